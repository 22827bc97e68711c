/*
 * Lets a web page pick employees in the native selector screen and returns the chosen people as
 * JSON. handle registers the proxy with the Dispatcher, preloads any ids from "empIds" into
 * SelectManager's static selection, and launches SelectActivity for result with a Selector built
 * from "maxNumber" and "canSelectSelf". When the matching request code comes back,
 * onActivityResult reads that same SelectManager selection and sends it to the stored callback. It
 * then releases the selection and unregisters. handle must run before onActivityResult, because it
 * sets both fields the result path uses.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.briroza.platform.common.module.selector.activity.SelectActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.framework.utils.XLog;

import java.util.List;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员
 */


public class ChoosePersonProxy implements WebProxy {

    private static final String TAG = "ChoosePersonProxy";

    /**
     * Request code that onActivityResult matches to tell this selector's result apart from other
     * results it receives.
     */
    private static final int REQUEST_CODE_CHOOSE_PERSON = 2333;
    private CallbackContext mCallBackContext;
    private Dispatcher mDispatcher;

    @Override
    public void handle(
            Dispatcher dispatcher,
            CordovaPlugin plugin,
            CordovaInterface cordova,
            String action,
            JSONArray args,
            CallbackContext callbackContext){
        //注册结果监听
        dispatcher.register(this);
        mCallBackContext = callbackContext;
        mDispatcher = dispatcher;
        // With an empty args array nothing is launched and no callback is sent.
        if (args.length() > 0) {
            try {
                JSONObject object = args.getJSONObject(0);
                // maxNumber is required: a missing or non-integer value throws JSONException,
                // which reports an error and unregisters without opening the selector.
                int max = object.getInt("maxNumber");
                XLog.i(TAG, "max" + max);
                if (object.has("empIds")) {
                    // The empIds value is read through getString and parsed by fastjson as a list
                    // of strings. Each id becomes a preselected SelectUser carrying only its
                    // employee id.
                    List<String> userList = JSON.parseArray(object.getString("empIds"), String.class);
                    if (userList != null && !userList.isEmpty()) {
                        for (String userId : userList) {
                            SelectUser user = new SelectUser();
                            user.setEmpId(userId);
                            SelectManager.addSelect(user);
                        }
                    }
                }
                boolean canSelectSelf = false;
                if (object.has("canSelectSelf")) {
                    canSelectSelf = object.getBoolean("canSelectSelf");
                }

                choosePerson(cordova, plugin, max, canSelectSelf);
            } catch (JSONException e) {
                callbackContext.error(e.getMessage());
                dispatcher.unregister(this);
            }
        }
    }

    private void choosePerson(CordovaInterface cordova, CordovaPlugin plugin, int max, boolean canSelectSelf) {
        Selector.Builder builder = new Selector.Builder();
        // maxNumber 0 means no limit (Integer.MAX_VALUE), 1 switches to single-select mode, and
        // any other value, e.g. 5, becomes the member cap.
        if (max == 0) {
            builder.setMaxMembers(Integer.MAX_VALUE);
        }
        else if (max == 1) {
            builder.singleSelect(true);
        }
        else {
            builder.setMaxMembers(max);
        }
        builder.canSelectMe(canSelectSelf);
        Intent intent = new Intent(cordova.getActivity(), SelectActivity.class);
        intent.putExtra("SELECT_PARAM", builder.build());
        cordova.startActivityForResult(plugin, intent, REQUEST_CODE_CHOOSE_PERSON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_PERSON) {
            // The result is built from SelectManager's shared selection, not from the returned
            // Intent, and resultCode is not checked. Whatever the selection holds when the screen
            // closes is therefore what gets returned.
            Set<SelectUser> selectedList = SelectManager.getSelects();
            JSONArray array = new JSONArray();
            try {
                for (SelectUser user : selectedList) {
                    JSONObject object = new JSONObject();
                    String adName = user.getAdName();
                    String empName = user.getCnName();
                    String department = user.getDepartment();
                    String avatar = user.getAvatar();
                    String empId = user.getEmpId();
                    XLog.i(TAG, "adname:" + adName
                            + "cname:" + empName
                            + "dep:" + department
                            + "avatar" + avatar
                            + " empid:" + empId);
                    // Null fields become empty strings because JSONObject.put with a null value
                    // removes the key; this keeps all five keys on every item.
                    if (adName == null) {
                        adName = "";
                    }
                    object.put("adname", adName);

                    if (empName == null) {
                        empName = "";
                    }
                    object.put("cname", empName);

                    if (department == null) {
                        department = "";
                    }
                    object.put("departmentName", department);

                    if (avatar == null) {
                        avatar = "";
                    }
                    object.put("avatar", avatar);

                    if (empId == null) {
                        empId = "";
                    }
                    object.put("empId", empId);

                    array.put(object);
                }
                mCallBackContext.success(array);
            } catch (JSONException e) {
                XLog.e(TAG, e);
                // A JSON failure while building items still reports success, but with an empty
                // array.
                mCallBackContext.success(new JSONArray());
            }

            // The release runs after the callback, so the items above are read before the shared
            // selection is let go. Unregistering stops further results from reaching this proxy.
            SelectManager.release();
            mDispatcher.unregister(this);
        }
    }

    @Override
    public void clear() {

    }
}
