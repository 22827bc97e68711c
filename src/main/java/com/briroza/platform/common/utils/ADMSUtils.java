/*
 * Fetches and caches the attachment token for the logged-in account, keeping the token and its
 * fetch time in MFSPHelper storage and treating it as valid for 50 minutes. initToken posts the
 * saved credentials and stores whatever token the reply yields. The getToken and updateToken
 * variants check validity first and start a fetch only when the cache is stale or empty. Callers
 * that pass a Handler receive a Message whose arg1 is TOKEN_GET_SUCCESS with the token under
 * BUNDLE_TOKEN, or TOKEN_GET_FAILED.
 */
package com.briroza.platform.common.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.Obj2JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class ADMSUtils {
    public static int TOKEN_GET_FAILED = 0;
    public static int TOKEN_GET_SUCCESS = 1;
    public static String BUNDLE_TOKEN = "token";
    /**
     * Token lifetime in milliseconds: 50 * 60 * 1000 = 3,000,000.
     */
    private static long TOKEN_INVALID = (50 * 60 * 1000);

    public static final void initToken(String username, String password, final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // Credentials are sent as a JSON object with username and password keys. The handler may
        // be null, in which case the result is only cached.
        HttpManager.postJsonWithToken(CommConstants.URL_GET_ADMS_TOKEN, Obj2JsonUtils.map2json(params), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MFSPHelper.setString("admsToken", "");
                if (handler != null) {
                    handleFailed(handler);
                }
            }

            @Override
            public void onResponse(String response) {
                String admsToken = parseToken(response);
                // The token is stored with a fresh timestamp even when empty, but isValide rejects
                // an empty token, so the next check fetches again.
                MFSPHelper.setString("admsToken", admsToken);
                MFSPHelper.setLong("admsTokenTime", System.currentTimeMillis());
                if (handler != null) {
                    if(TextUtils.isEmpty(admsToken)){
                        handleFailed(handler);
                    }else{
                        handleSuccess(handler, admsToken);
                    }
                }
            }
        });
    }

    /**
     * 更新附件token
     */
    public static final void updateToken() {
        // Without a Handler the fetch runs in the background, and its result is seen only by later
        // reads of the cache.
        if (!isValide()) {
            String username = MFSPHelper.getString("username");
            String password = MFSPHelper.getString("password_aes");
            initToken(username, password, null);
        }
    }

    private static boolean isValide() {
        boolean isValide = false;
        long time = MFSPHelper.getLong("admsTokenTime");
        String token = MFSPHelper.getString("admsToken");
        // A time of -1 marks a cleared token. Otherwise a token fetched 3,000,000 ms ago is still
        // valid, while at 3,000,001 ms it is invalid and the stored token is wiped here.
        if (time != -1 && (System.currentTimeMillis() - time <= TOKEN_INVALID)) {
            if (!TextUtils.isEmpty(token)){
                isValide = true;
            }
        } else {
            MFSPHelper.setString("admsToken", "");
        }
        return isValide;
    }

    public static String getToken() {
        String token = "";
        // When the token is stale, a refresh is started, but this call still returns an empty
        // string, so callers must handle "" and ask again later.
        if (isValide()) {
            token = MFSPHelper.getString("admsToken");
        } else {
            updateToken();
        }
        return token;
    }

    /*
    * 获取token
    * */
    public static void getToken(Handler handler) {
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            handleSuccess(handler, token);
        } else {
            updateToken(handler);
        }
    }

    /**
     * 更新附件token
     */
    public static final void updateToken(final Handler handler) {
        if(isValide()) {
            handleFailed(handler);
        }else{
            String username = MFSPHelper.getString("username");
            String password = MFSPHelper.getString("password_aes");
            initToken(username, password, handler);
        }
    }

    public void clearToken(){
        MFSPHelper.setString("admsToken","");
        MFSPHelper.setLong("admsTokenTime",-1);
    }

    private static void handleSuccess(final Handler handler, String token) {
        Message message = new Message();
        message.arg1 = TOKEN_GET_SUCCESS;
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TOKEN, token);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private static void handleFailed(final Handler handler) {
        Message message = new Message();
        message.arg1 = TOKEN_GET_FAILED;
        handler.sendMessage(message);
    }

    private static String parseToken(String response) {
        String admsToken = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a true "ok" yields objValue; a false flag or any JSON error leaves the empty
            // string.
            boolean ok = jsonObject.getBoolean("ok");
            if (ok) {
                admsToken = jsonObject.getString("objValue");
            } else {
                admsToken = "";
            }
        } catch (JSONException e) {
        }
        return admsToken;
    }
}
