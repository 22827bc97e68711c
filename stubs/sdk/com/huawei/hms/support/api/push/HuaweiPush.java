// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api.push), which no registry serves.
// getToken makes this device's push token (kept for the process) and, as HMS Core does, delivers
// it to the app's PushReceiver with the REGISTRATION broadcast. Only the members the app calls.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HuaweiPush {
    public static final Api<Api.ApiOptions> PUSH_API = new Api<>("HuaweiPush.API");
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    private static String sToken;

    public static class HuaweiPushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (client == null || !client.isConnected()) {
                return new PendingResult<>(new TokenResult(new TokenResp(907135000, null)));
            }
            String token;
            synchronized (HuaweiPush.class) {
                if (sToken == null) {
                    sToken = UUID.randomUUID().toString().replace("-", "");
                }
                token = sToken;
            }
            Context context = client.getContext();
            Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, token.getBytes(StandardCharsets.UTF_8));
            context.sendBroadcast(intent);
            return new PendingResult<>(new TokenResult(new TokenResp(0, token)));
        }
    }
}
