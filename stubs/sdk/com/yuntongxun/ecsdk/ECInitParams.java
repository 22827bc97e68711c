/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: login parameters.
 */
package com.yuntongxun.ecsdk;

import java.util.HashMap;
import java.util.Map;

public class ECInitParams {

    public enum LoginMode { AUTO, FORCE_LOGIN }

    public enum LoginAuthType { NORMAL_AUTH, PASSWORD_AUTH }

    private String userId;
    private String appKey;
    private String token;
    private String password;
    private LoginMode mode = LoginMode.AUTO;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;
    private final Map<String, String> initParams = new HashMap<>();

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void reset() {
        userId = null;
        appKey = null;
        token = null;
        password = null;
        mode = LoginMode.AUTO;
        authType = LoginAuthType.NORMAL_AUTH;
        initParams.clear();
    }

    /** The parameters as the SDK sends them. */
    public Map<String, String> getInitParams() {
        return initParams;
    }

    /** Account, app key and token (password for PASSWORD_AUTH) are needed. */
    public boolean validate() {
        boolean ok = notEmpty(userId) && notEmpty(appKey)
                && (authType == LoginAuthType.PASSWORD_AUTH ? notEmpty(password) : notEmpty(token));
        if (ok) {
            initParams.put("userid", userId);
            initParams.put("appKey", appKey);
            initParams.put("token", token == null ? "" : token);
            initParams.put("mode", mode.name());
        }
        return ok;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPwd(String password) {
        this.password = password;
    }

    public LoginMode getMode() {
        return mode;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }
}
