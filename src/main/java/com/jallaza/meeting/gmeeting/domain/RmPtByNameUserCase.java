/*
 * Posts the request JSON with the token to removeJoinerByDisName and reports the reply under event
 * id 328. A "success" code sends a response event, any other code an error event with 148, and a
 * failed call an error event with 147.
 */
package com.jallaza.meeting.gmeeting.domain;

import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting2.mo.RemoteResponseDO;
import com.jallaza.meeting.mo.RmPtByNameReq;
import com.jallaza.meeting2.util.JsonUtil;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

public class RmPtByNameUserCase extends StringCallback {


    public final void removeRemote(RmPtByNameReq requestDO) {
        String url = MeetingUtil.BASE_URL + "/oaim/skype/removeJoinerByDisName";

        String content = JsonUtil.object2Json(requestDO);
        // The only request here that passes the extra argument 10000 to postJsonWithToken.
        HttpManager.postJsonWithToken(url, content, 10000, this);
    }


    private void sentEvent(RemoteResponseDO<String> remoteMethodEvent) {
        // With the literal on the left, a null code is treated as failure instead of throwing.
        if ("success".equals(remoteMethodEvent.getCode())) {
            HttpConst.sendHttpResponseEvent(328);
        } else {
            HttpConst.sendErrorResponseEvent(148, 328);
        }
    }


    @Override
    public void onError(Call call, Exception e) {
        HttpConst.sendErrorResponseEvent(147, 328);
    }

    @Override
    public void onResponse(String response) throws JSONException {
        RemoteResponseDO<String> responseDO = JsonUtil.json2Object(response, String.class);
        sentEvent(responseDO);
    }
}
