/*
 * Posts the request as JSON with the token to finishMeeting and acts as its own callback, turning
 * the reply into an event with id 322. A reply whose code is "success" sends a response event, any
 * other code sends an error event with 148, and a transport failure sends one with 147.
 */
package com.jallaza.meeting.gmeeting.domain;

import android.util.Log;

import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting.mo.BaseReqDO;
import com.jallaza.meeting2.mo.RemoteResponseDO;
import com.jallaza.meeting2.util.JsonUtil;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

public class FinishMeetingUserCase extends StringCallback {
    private static final String TAG = "FinishMeetingUserCase";

    public final void finishMeetingRemote(BaseReqDO requstDO) {
        String url = MeetingUtil.BASE_URL + "/oaim/skype/finishMeeting";

        String content = JsonUtil.object2Json(requstDO);
        HttpManager.postJsonWithToken(url, content, this);
    }


    private void sentEvent(RemoteResponseDO<String> remoteMethodEvent) {
        Log.e(TAG, "response" + JsonUtil.object2Json(remoteMethodEvent));
        // The literal comes first, so a null code takes the error branch instead of throwing.
        if ("success".equals(remoteMethodEvent.getCode())) {
            // LeaveMeetingUserCase.sentEvent uses this same id 322.
            HttpConst.sendHttpResponseEvent(322);
        } else {
            HttpConst.sendErrorResponseEvent(148, 322);
        }
    }


    @Override
    public void onError(Call call, Exception e) {
        HttpConst.sendErrorResponseEvent(147, 322);
    }

    @Override
    public void onResponse(String response) throws JSONException {
        RemoteResponseDO<String> responseDO = JsonUtil.json2Object(response, String.class);
        sentEvent(responseDO);
    }
}
