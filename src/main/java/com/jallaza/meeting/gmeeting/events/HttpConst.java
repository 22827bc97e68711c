/*
 * Defines the action codes that tag which request an event answers, and posts result events on the
 * default EventBus. Use cases call these helpers when a reply arrives. Presenters registered on
 * the bus switch on the action code to choose a view callback. Success is sent as a
 * BaseResponseEvent or an InvitedPersonEvent, and failure as a RequestError that carries both an
 * error type and the action.
 */
package com.jallaza.meeting.gmeeting.events;

import com.jallaza.meeting.mo.InvitedPerson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HttpConst {
    public static final int ACTION_MUTE_ALL = 320;
    public static final int ACTION_UNMUTE_ALL = 321;
    public static final int ACTION_FINISH_MEETING = 322;
    public static final int ACTION_MUTE_ONE = 323;
    public static final int ACTION_UNMUTE_ONE = 324;
    public static final int ACTION_REMOVE_PARTICIPANTS = 325;
    public static final int ACTION_INVITE_MOBILES = 326;
    public static final int ACTION_INVITE_EMAILS = 327;
    public static final int ACTION_REMOVE_DEAD_SELF = 328;
    public static final int ACTION_MEETING_INVITED_LIST = 329;

    /**
     * Compared with the code field of a parsed server reply to decide between success and error
     * events.
     */
    public static final String REQUEST_SUCCESS = "success";

    public static void sendHttpResponseEvent(int actionType) {
        BaseResponseEvent remoteMethodEvent = new BaseResponseEvent();
        remoteMethodEvent.setActionType(actionType);
        EventBus.getDefault().post(remoteMethodEvent);
    }

    /**
     * InvitedPersonEvent extends BaseResponseEvent, so with EventBus's default event inheritance,
     * subscribers to BaseResponseEvent also receive it.
     */
    public static void sendInvitedListEvent(int actionType, List<InvitedPerson> data) {
        InvitedPersonEvent remoteMethodEvent = new InvitedPersonEvent();
        remoteMethodEvent.setActionType(actionType);
        remoteMethodEvent.setData(data);
        EventBus.getDefault().post(remoteMethodEvent);
    }

    /**
     * type tells the failure kinds apart, for example 147 for a transport error against 148 for a
     * non-success reply in UnmuteOneUserCase; actionType names the request.
     */
    public static void sendErrorResponseEvent(int type, int actionType) {
        RequestError error = new RequestError();
        error.setType(type);
        error.setAction(actionType);
        EventBus.getDefault().post(error);
    }
}
