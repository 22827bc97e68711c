/*
 * Checks a server for a newer build of the installed app and prompts the user to download it.
 * checkAPKVersion sends the current versionCode and user id, and update turns the reply's version
 * range into the static flags sNeedUpdate and sForceUpdate plus sUrl and sNote, then sends
 * ACTION_UPGRADE as a local broadcast when an upgrade applies. showUpgradeDialog reads only those
 * statics, so it shows nothing until update has set sNeedUpdate. One CusDialog is kept between
 * calls until dismissUpgradeDialog drops it.
 */
package com.briroza.platform.framework.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.view.CusDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {
    public static final String ACTION_UPGRADE = "com.jallaza.oaapp.upgrage";
    public static boolean sNeedUpdate = false;
    public static String sUrl = "";
    public static String sNote = "";
    public static boolean sForceUpdate = false;
    private static CusDialog dialogUtil = null;

    public static void checkAPKVersion(final Context context, String userId){
        //获取当前版本号
        int version = 0;
        try {
            // If the package lookup fails, version stays 0 and the server is asked about version
            // 0.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // userId is appended without URL encoding, and String.concat throws NullPointerException
        // on a null userId, so callers must pass a non-null id.
        String updateUrl = CommConstants.DOWNLOAD_URL.concat("?type=")
                .concat("0").concat("&userId=")
                .concat(userId)
                .concat("&version=").concat(String.valueOf(version));
        // A failed request leaves the static upgrade state as it was.
        HttpManager.getJson(updateUrl, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) throws JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or false "ok" flag, or an absent objValue object, changes nothing;
                    // a non-boolean "ok" throws JSONException, which is caught below.
                    if (jsonObject.has("ok")) {
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            JSONObject result = jsonObject.optJSONObject("objValue");
                            if (result != null) {
                                update(result, context);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**升级检查
     *
     * @param jsonObject
     * @param context
     * @throws JSONException
     * @throws PackageManager.NameNotFoundException
     */
    public static void update(JSONObject jsonObject, Context context) throws JSONException, PackageManager.NameNotFoundException {
        // All five keys are required: getInt, getString and getBoolean throw JSONException before
        // any static field is written, so a bad payload leaves the previous state intact.
        int downVersion = jsonObject.getInt("downVersion");
        int upVersion = jsonObject.getInt("upVersion");
        String note = jsonObject.getString("note");
        String downloadUrl = jsonObject.getString("downloadUrl");
        boolean needUpgrade = jsonObject.getBoolean("needUpgrade");
        int appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        // With no download URL, both flags are cleared but sUrl and sNote keep their earlier
        // values.
        if (TextUtils.isEmpty(downloadUrl)) {
            sNeedUpdate= false;
            sForceUpdate= false;
        } else {
            sUrl= downloadUrl;
            if (TextUtils.isEmpty(note)) {
                sNote= "";
            } else {
                sNote= note;
            }
            if (needUpgrade) {
                // With downVersion 5 and upVersion 8, app 6 gets an optional upgrade, app 3 a
                // forced one, and app 8 none.
                if (appVersion < upVersion && appVersion >= downVersion) {
                    sNeedUpdate= true;
                    sForceUpdate= false;
                    startUpgrade(context);
                } else if (appVersion < downVersion) {
                    sNeedUpdate= true;
                    sForceUpdate= true;
                    startUpgrade(context);
                } else {
                    sNeedUpdate= false;
                    sForceUpdate= false;
                }
            } else {
                sNeedUpdate= false;
                sForceUpdate= false;
            }
        }
    }

    public static void startUpgrade(Context context) {
        // The intent carries no extras, so receivers must read the static fields that update has
        // just set.
        Intent intent = new Intent(ACTION_UPGRADE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void showUpgradeDialog(final Context context, boolean ignoreTime) {
        if (sNeedUpdate) {
            // Forced upgrades and callers passing ignoreTime skip the once-a-day limit.
            if (!sForceUpdate && !ignoreTime) {
                long last = MFSPHelper.getLong("upgrade");
                // 86400000 ms is 24 hours; the timestamp is stored only when the prompt gets
                // through, so the next optional prompt waits a full day.
                if (System.currentTimeMillis() - last < 86400000L)
                    return;
                else
                    MFSPHelper.setLong("upgrade", System.currentTimeMillis());
            }
            // The dialog is built with the first caller's context and reused by later calls until
            // dismissUpgradeDialog clears it.
            if (dialogUtil == null) {
                dialogUtil= new CusDialog(context);
            }
            dialogUtil.showVersionDialog();
            dialogUtil.setUpdateDialog(sNote, sForceUpdate);
            dialogUtil.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores 0 under IGNORE_CHECK_VERSION_CODE before the download of sUrl starts.
                    MFSPHelper.setInteger(CommConstants.IGNORE_CHECK_VERSION_CODE, 0);
                    EOPManager.downloadAPP(context, sUrl);
                }
            });
            // Cancel only hides the dialog and keeps the cached instance for the next call.
            dialogUtil.setCancleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消
                    dialogUtil.dismiss();
                }
            });
        }
    }

    public static void dismissUpgradeDialog(){
        if (dialogUtil != null) {
            dialogUtil.dismiss();
            // Dropping the reference makes the next showUpgradeDialog build a fresh dialog with
            // its own context.
            dialogUtil= null;
        }
    }
}
