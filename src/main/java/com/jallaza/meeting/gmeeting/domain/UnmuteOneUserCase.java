/*
 * Sends a request to unmute one participant and turns the server's reply into an EventBus event
 * tagged ACTION_UNMUTE_ONE. unmuteOneRemote serializes the request to JSON and posts it, passing
 * this object as the callback. The reply then comes back to onResponse or onError on the same
 * instance. onResponse parses the body and hands it to sentEvent, which posts a success event or
 * an error event of type 148. A transport failure in onError posts error type 147 instead, so the
 * two kinds of failure stay apart.
 */
package com.jallaza.meeting.gmeeting.domain;

import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting2.mo.RemoteResponseDO;
import com.jallaza.meeting.mo.UnMuteUserReq;
import com.jallaza.meeting2.util.JsonUtil;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

public class UnmuteOneUserCase extends StringCallback {

    public UnmuteOneUserCase() {
        super();
    }

    public final void unmuteOneRemote(UnMuteUserReq requestDO) {
        String url = MeetingUtil.BASE_URL + "/oaim/skype/oneUserUnMute";
        String content = JsonUtil.object2Json(requestDO);
        // A new instance is created for each request in the presenter, so every call has its own
        // callback and no reply is shared between requests.
        HttpManager.postJsonWithToken(url, content, this);
    }

    private void sentEvent(RemoteResponseDO<String> remoteMethodEvent) {
        // The constant is on the left of equals, so a null code in the reply goes to the error
        // branch rather than throwing.
        if(HttpConst.REQUEST_SUCCESS.equals(remoteMethodEvent.getCode())) {
            HttpConst.sendHttpResponseEvent(HttpConst.ACTION_UNMUTE_ONE);
        } else {
            HttpConst.sendErrorResponseEvent(148, HttpConst.ACTION_UNMUTE_ONE);
        }
    }

    @Override
    public void onError(Call request, Exception e) {
        HttpConst.sendErrorResponseEvent(147, HttpConst.ACTION_UNMUTE_ONE);
    }

    @Override
    public void onResponse(String data) throws JSONException {
        RemoteResponseDO<String> remoteMethodEvent = JsonUtil.json2Object(data, String.class);
        sentEvent(remoteMethodEvent);
    }
}
