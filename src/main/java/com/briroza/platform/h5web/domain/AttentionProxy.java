/*
 * Answers a web-page request with the people in the logged-in user's attention list, which it
 * reads from getAttentionPO on the login config's user info. handle stores the callback in a field
 * and calls attentionLists. attentionLists resolves each employee id through UserDao and reports
 * the collected JSON array through that stored callback, synchronously and without starting any
 * activity.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionProxy implements WebProxy {

    private static final String TAG = "AttentionProxy";
    /**
     * Set on each handle call and read inside attentionLists, so attentionLists must only run
     * after handle has stored it.
     */
    private CallbackContext mCallbackContext;

    @Override
    public void handle(
            Dispatcher dispatcher,
            CordovaPlugin plugin,
            CordovaInterface cordova,
            String action,
            JSONArray args,
            CallbackContext callbackContext) {
        mCallbackContext = callbackContext;
        attentionLists(cordova);
    }

    /**
     * The output order follows the id list. Ids with no matching user node are skipped, so three
     * ids of which one is unknown yield a two-element array, and an empty list yields an empty
     * array that is still sent as success.
     */
    private JSONArray attentionLists(CordovaInterface cordova) {
        ArrayList<String> empIds = CommonHelper.getLoginConfig().getmUserInfo().getAttentionPO();
        UserDao instance = UserDao.getInstance(cordova.getActivity());
        JSONArray array = new JSONArray();
        Node userNodeById;
        for (int i = 0; i < empIds.size(); i++) {
            userNodeById = instance.getUserNodeByEmpid(empIds.get(i));
            JSONObject object;
            if (userNodeById != null) {
                try {
                    object = new JSONObject();
                    String adName = userNodeById.getEmpAdname();
                    String cnName = userNodeById.getEmpCname();
                    String department = userNodeById.getObjname();
                    String avatar = userNodeById.getAvatar();
                    XLog.i(TAG, "adname:" + adName + "cname:" + cnName + "dep:" + department + "avatar" + avatar);
                    object.put("adname", adName);
                    object.put("cname", cnName);
                    object.put("departmentName", department);
                    object.put("avatar", avatar);
                    array.put(object);
                } catch (JSONException e) {
                    XLog.e(TAG, e);
                    mCallbackContext.error(e.getMessage());
                }
            }
        }
        mCallbackContext.success(array);
        return array;
    }

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
