/*
 * Posts the request JSON with the token to addInvitationMobile and handles the reply itself,
 * reporting under event id 326. A "success" code gives a response event; every other code gives an
 * error event with 148, and a call that fails outright gives one with 147.
 */
package com.jallaza.meeting.gmeeting.domain;

import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting.mo.InviteMobilesReq;
import com.jallaza.meeting2.mo.RemoteResponseDO;
import com.jallaza.meeting2.util.JsonUtil;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

public class InviteMobilesUserCase extends StringCallback {


    public final void inviteMobiles(InviteMobilesReq requestDO) {
        String url = MeetingUtil.BASE_URL + "/oaim/skype/addInvitationMobile";

        String content = JsonUtil.object2Json(requestDO);
        HttpManager.postJsonWithToken(url, content, this);
    }


    private void sentEvent(RemoteResponseDO<String> remoteMethodEvent) {
        if ("success".equals(remoteMethodEvent.getCode())) {
            HttpConst.sendHttpResponseEvent(326);
        } else {
            // A null or unexpected code also lands here, because "success".equals is false for it.
            HttpConst.sendErrorResponseEvent(148, 326);
        }
    }


    @Override
    public void onError(Call call, Exception e) {
        HttpConst.sendErrorResponseEvent(147, 326);
    }

    @Override
    public void onResponse(String response) throws JSONException {
        RemoteResponseDO<String> responseDO = JsonUtil.json2Object(response, String.class);
        sentEvent(responseDO);
    }
}
