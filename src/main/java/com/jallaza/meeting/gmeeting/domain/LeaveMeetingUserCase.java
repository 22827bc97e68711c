/*
 * Posts the request as JSON with the token to signOutMeeting, with this object as its callback.
 * Unlike the other requests here, the reply reaches no listener: onResponse only writes the raw
 * body to the debug log, and onError does nothing.
 */
package com.jallaza.meeting.gmeeting.domain;

import android.util.Log;

import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting.mo.LeaveMeetingReq;
import com.jallaza.meeting2.mo.RemoteResponseDO;
import com.jallaza.meeting2.util.JsonUtil;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.utils.XLog;

import okhttp3.Call;

import org.json.JSONException;

public class LeaveMeetingUserCase extends StringCallback {
    private static final String TAG = "LeaveMeetingUserCase";

    public final void leaveMeetingRemote(LeaveMeetingReq requstDO) {
        String url = MeetingUtil.BASE_URL + "/oaim/skype/signOutMeeting";
        String content = JsonUtil.object2Json(requstDO);
        HttpManager.postJsonWithToken(url, content, this);
    }


    private void sentEvent(RemoteResponseDO<String> remoteMethodEvent) {
        Log.e(TAG, "response" + JsonUtil.object2Json(remoteMethodEvent));
        if ("success".equals(remoteMethodEvent.getCode())) {
            HttpConst.sendHttpResponseEvent(322);
        } else {
            HttpConst.sendErrorResponseEvent(148, 322);
        }
    }


    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(String response) throws JSONException {
        // The body is logged as text and not parsed, so a malformed reply raises nothing here.
        XLog.d(TAG,"response"+response);
    }
}
