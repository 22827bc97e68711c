/*
 * Posts the request JSON with the token to allUserMute and handles the reply itself under event id
 * 320. The code "success" yields a response event, any other code an error event with 148, and a
 * failed call an error event with 147.
 */
package com.jallaza.meeting.gmeeting.domain;

import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting.mo.MuteAllReq;
import com.jallaza.meeting2.mo.RemoteResponseDO;
import com.jallaza.meeting2.util.JsonUtil;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

public class MuteAllUserCase extends StringCallback {

    public final void muteAllRemote(MuteAllReq requstDO) {
        String url = MeetingUtil.BASE_URL + "/oaim/skype/allUserMute";

        String content = JsonUtil.object2Json(requstDO);
        HttpManager.postJsonWithToken(url, content, this);
    }


    private void sentEvent(RemoteResponseDO<String> remoteMethodEvent) {
        // Putting the literal first keeps a null code on the error branch instead of throwing.
        if ("success".equals(remoteMethodEvent.getCode())) {
            HttpConst.sendHttpResponseEvent(320);
        } else {
            HttpConst.sendErrorResponseEvent(148, 320);
        }
    }


    @Override
    public void onError(Call call, Exception e) {
        // The exception is dropped; listeners learn only 147 and the id 320.
        HttpConst.sendErrorResponseEvent(147, 320);
    }

    @Override
    public void onResponse(String response) throws JSONException {
        RemoteResponseDO<String> responseDO = JsonUtil.json2Object(response, String.class);
        sentEvent(responseDO);
    }
}
