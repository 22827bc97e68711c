/*
 * Fetches a meeting's joiners by posting the request JSON with the token to getMeetingJoiner and
 * handling the reply itself. The body is parsed as a list response of InvitedPerson; a "success"
 * code forwards its data list in an event with id 329, any other code sends an error event with
 * 148, and a failed call sends one with 147.
 */
package com.jallaza.meeting.gmeeting.domain;

import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting2.mo.BaseListRsp;
import com.jallaza.meeting.mo.InvitedListReqDO;
import com.jallaza.meeting.mo.InvitedPerson;
import com.jallaza.meeting2.util.JsonUtil;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

public class InvitedListUserCase extends StringCallback {
    
    public final void getInvitedList(InvitedListReqDO requestDO) {
        String url = MeetingUtil.BASE_URL + "/oaim/skype/getMeetingJoiner";
    
        String content = JsonUtil.object2Json(requestDO);
        HttpManager.postJsonWithToken(url, content, this);
    }
    
    
    private void sentEvent(BaseListRsp<InvitedPerson> remoteMethodEvent) {
        if ("success".equals(remoteMethodEvent.getCode())) {
            HttpConst.sendInvitedListEvent(329, remoteMethodEvent.getData());
        } else {
            HttpConst.sendErrorResponseEvent(148, 329);
        }
    }
    
    
    @Override
    public void onError(Call call, Exception e) {
        HttpConst.sendErrorResponseEvent(147, 329);
    }
    
    @Override
    public void onResponse(String response) throws JSONException {
        // Parsed with json2List so that getData yields the InvitedPerson list passed on in the
        // event.
        BaseListRsp<InvitedPerson> responseDO = JsonUtil.json2List(response, InvitedPerson.class);
        sentEvent(responseDO);
    }
}
