// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api.entity.push), which no registry
// serves: the answer to a push token request (the token itself arrives at the PushReceiver).
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final int retCode;
    private final String token;

    public TokenResp(int retCode, String token) {
        this.retCode = retCode;
        this.token = token;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getToken() {
        return token;
    }
}
