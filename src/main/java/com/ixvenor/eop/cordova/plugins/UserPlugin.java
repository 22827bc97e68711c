/*
 * Gives the web page native user, device and window features through Cordova: execute dispatches
 * on the action name and answers either at once through the callback or by posting UI-thread calls
 * to the hosting activity. Choosing people is asynchronous: execute stores the callback,
 * choosePerson starts the selector activity with a request code, and onActivityResult later reads
 * the selection from SelectManager, replies on the stored callback and releases the selection. The
 * stored callback is shared state that every execute call overwrites, so another call made before
 * the selector returns takes over that reply.
 */
package com.ixvenor.eop.cordova.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.activity.SelectActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.NetworkHttpManager;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;
import com.briroza.platform.h5web.WebNewActivity;
import com.ixvenor.eop.module.workbench.activity.WebActivity;
import com.ixvenor.eop.module.workbench.model.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户选择工具（cordova插件）
 */
public class UserPlugin extends CordovaPlugin {

    private static final String TAG = "UserPlugin";

    /**
     * 选择用户的请求码
     */
    private static final int REQUEST_CODE_CHOOSE_PERSON = 2333;

    /**
     * 此插件的回调
     */
    private CallbackContext mCallBackContext;

    /**
     * 启动选择用户界面 - js方法名
     */
    private static final String ACTION_CHOOSE_PERSON = "intoNativeChoosePerson";

    /**
     * 执行区分 - 获取用户id - js方法名
     */
    private static final String ACTION_GET_USERID = "nativeUserId";

    /**
     * 执行区分 - 退出 - js方法名
     */
    private static final String ACTION_FINISH = "backToNativeApp";

    /**
     * 执行区分 - 获取常用联系人 - js方法名
     */
    private static final String ACTION_ATTENTION_LIST = "attentionLists";

    /**
     * 执行区分 - 获取设备信息 - js方法名
     */
    private static final String ACTION_DEVICE_INFO = "nativeDeviceInfo";

    /**
     * 执行区分 - 设置界面标题 - js方法名
     */
    private static final String ACTION_TITLE = "nativeTitle";
    /**
     * 执行区分 - 设置文件预览界面水印 - js方法名
     */
    private static final String ACTION_WATERMARK = "nativeWatermark";

    /**
     * 执行区分 - 设置窗口菜单 - js方法名
     */
    private static final String ACTION_MENU = "nativeMenu";

    /**
     * Returns true once an action is handled, and false for an unknown action or a missing first
     * argument, which Cordova reports to the page as an invalid action; missing JSON keys throw
     * JSONException out of this method.
     */
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        XLog.i(TAG, "action:" + action);
        // Stored before dispatch because choosePerson, getDeviceInfo and onActivityResult reply
        // through this field rather than the parameter.
        mCallBackContext = callbackContext;
        if (ACTION_GET_USERID.equals(action)) { //获取用户ID
            // Replies with an empty string when no "empAdname" preference is saved.
            String userId = MFSPHelper.getString("empAdname", "");
            XLog.i(TAG, "name" + userId);
            callbackContext.success(userId);
        } else if (ACTION_CHOOSE_PERSON.equals(action)) { // 跳转选择用户列表
            // Without arguments this returns false and sends no reply of its own; with arguments
            // no reply is sent here either, since the selection is returned later from
            // onActivityResult.
            if (data.length() > 0) {
                JSONObject params = data.getJSONObject(0);
                int max = params.getInt("maxNumber");
                XLog.i(TAG, "max" + max);
                choosePerson(max);
            } else {
                return false;
            }
        } else if (ACTION_FINISH.equals(action)) {
            finish();
        } else if (ACTION_ATTENTION_LIST.equals(action)) {
            callbackContext.success(attentionLists());
        } else if (ACTION_DEVICE_INFO.equals(action)) {
            // Relies on the callback stored above, since getDeviceInfo has no callback parameter.
            getDeviceInfo();
        } else if (ACTION_TITLE.equals(action)) {
            if (data.length() > 0) {
                JSONObject params = data.getJSONObject(0);
                String title = params.getString("title");
                XLog.i(TAG, "title" + title);
                // Requires the hosting activity to be a WebNewActivity; the title is set later on
                // the UI thread, so success reaches the page before the title changes.
                cordova.getActivity().runOnUiThread(() -> ((WebNewActivity) cordova.getActivity()).setWebTitle(title));
                callbackContext.success();
            } else {
                XLog.i(TAG, "title没有传参数");
                callbackContext.error("没有传参数");
                return false;
            }
        } else if (ACTION_WATERMARK.equals(action)) {
            if (data.length() > 0) {
                JSONObject params = data.getJSONObject(0);
                boolean visible = params.getBoolean("visible");
                XLog.i(TAG, "visible" + visible);
                // Requires the hosting activity to be a WebActivity, as the menu action below
                // does.
                cordova.getActivity().runOnUiThread(() -> ((WebActivity) cordova.getActivity()).setWatermark(visible));
                callbackContext.success();
            } else {
                XLog.i(TAG, "visible没有传参数");
                callbackContext.error("没有传参数");
                return false;
            }
        } else if (ACTION_MENU.equals(action)) {
            if (data.length() > 0) {
                int size = data.length();
                List<Menu> menu = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    // Extra entries are dropped: with three entries, indexes 0 and 1 are built and
                    // the loop stops at i = 2. Each kept entry needs img, text and method, or
                    // getString throws.
                    if (i >= 2) {//只取两个菜单项
                        break;
                    }
                    Menu item = new Menu();
                    JSONObject params = data.getJSONObject(i);
                    String img = params.getString("img");
                    item.setImg(img);
                    String text = params.getString("text");
                    item.setText(text);
                    String method = params.getString("method");
                    item.setMethod(method);
                    menu.add(item);
                }
                // The list is filled on the calling thread and only handed to the UI thread once
                // complete.
                cordova.getActivity().runOnUiThread(() -> ((WebActivity) cordova.getActivity()).setMenu(menu));
                callbackContext.success();
            } else {
                XLog.i(TAG, "visible没有传参数");
                callbackContext.error("没有传参数");
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //选择用户的回调
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PERSON) {
                //得到选中的人
                Set<SelectUser> selectUserList = SelectManager.getSelects();
                JSONArray array = new JSONArray();
                try {
                    for (SelectUser user : selectUserList) {
                        JSONObject json = new JSONObject();
                        String adname = user.getAdName();
                        String cname = user.getCnName();
                        String departmentName = user.getDepartment();
                        String avatar = user.getAvatar();
                        XLog.i(TAG, "adname:" + adname + "cname:" + cname + "dep:" + departmentName + "avatar" + avatar);
                        // Null selector fields become empty strings, so the page always sees all
                        // four keys.
                        json.put("adname", adname == null ? "" : adname);
                        json.put("cname", cname == null ? "" : cname);
                        json.put("departmentName", departmentName == null ? "" : departmentName);
                        json.put("avatar", avatar == null ? "" : avatar);
                        array.put(json);
                    }
                    mCallBackContext.success(array);
                } catch (JSONException e) {
                    XLog.e(TAG, e);
                    mCallBackContext.success(new JSONArray());
                }

                // Released on both the OK and non-OK paths, only after the reply has been sent.
                SelectManager.release();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_PERSON) {
            mCallBackContext.success(new JSONArray());
            SelectManager.release();
        }
    }

    /**
     * 选择用户
     */
    private void choosePerson(int max) {
        Selector.Builder builder = new Selector.Builder();
        // Maps the page's number to selector limits: 0 means unlimited (Integer.MAX_VALUE), 1
        // means single select, and any other value, e.g. 5, caps the selection at 5.
        if (max == 0) {// 多选不限数
            builder.setMaxMembers(Integer.MAX_VALUE);
        } else if (max == 1) {//单选
            builder.singleSelect(true);
        } else {// 多选但是有限制
            builder.setMaxMembers(max);
        }
        Intent intent = new Intent(cordova.getActivity(), SelectActivity.class);
        intent.putExtra("SELECT_PARAM", builder.build());
        // Passing this plugin to Cordova's startActivityForResult routes the result back to this
        // plugin's onActivityResult.
        cordova.startActivityForResult(this, intent, REQUEST_CODE_CHOOSE_PERSON);
    }

    /**
     * 获取常用联系人
     */
    private JSONArray attentionLists() {
        // Looks up each stored employee id in UserDao and skips ids with no node; unlike
        // onActivityResult, null fields are put as-is, and org.json drops a key whose value is
        // null.
        ArrayList<String> attentionPO = CommonHelper.getLoginConfig().getmUserInfo().getAttentionPO();
        UserDao userDao = UserDao.getInstance(cordova.getActivity());
        JSONArray array = new JSONArray();
        for (int i = 0; i < attentionPO.size(); i++) {
            Node u = userDao.getUserNodeByEmpid(attentionPO.get(i));
            if (u != null) {
                try {
                    JSONObject json = new JSONObject();

                    String adname = u.getEmpAdname();
                    String cname = u.getEmpCname();
                    String departmentName = u.getObjname();
                    String avatar = u.getAvatar();
                    XLog.i(TAG, "adname:" + adname + "cname:" + cname + "dep:" + departmentName + "avatar" + avatar);
                    json.put("adname", adname);
                    json.put("cname", cname);
                    json.put("departmentName", departmentName);
                    json.put("avatar", avatar);
                    array.put(json);
                } catch (JSONException e) {
                    // A failed entry is only logged, so the remaining contacts are still returned.
                    XLog.e(TAG, e);
                }
            }
        }
        return array;
    }

    private void getDeviceInfo() {
        JSONObject newData = new JSONObject();
        try {
            // Brand and version are joined with no separator; systemVersion joins release and SDK
            // level, e.g. "13" and 33 give "13_33".
            newData.put("deviceName", "Android_" + DeviceUtil.getPhoneBrand() + DeviceUtil.getPhoneVersion());
            newData.put("deviceNet", NetworkHttpManager.getAPNTypeStr(cordova.getActivity()));
            newData.put("systemVersion", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            mCallBackContext.success(newData);
        } catch (JSONException e) {
            XLog.e(TAG, e);
            mCallBackContext.error("获取设备信息失败");
        }
    }

    /**
     * Closes the hosting activity; the page's callback receives no reply.
     */
    private void finish() {
        XLog.i(TAG, "finish");
        cordova.getActivity().finish();
    }
}
