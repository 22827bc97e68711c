/*
 * Turns a parsed ImDataConfig plus an extra-data string into a Message that SendMessageUtil can
 * save or send. toMessage chooses a builder by message type: custom notice, P2P video call or
 * all-notice. Any other type yields null. Each builder first maps config fields onto a bean for
 * that type. If the config is marked as signaling, the built message's type is then replaced with
 * the command type. The remaining methods pass text, save and send requests straight to
 * SendMessageUtil.
 */
package com.jallaza.im.data.business;

import android.content.Context;
import android.text.TextUtils;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.NoticeInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.P2PVideoCallInfoBean;
import com.jallaza.im.ui.chatting.model.ImTextMessage;
import com.google.gson.Gson;
import com.briroza.platform.framework.utils.XLog;

public class BusinessDataReceiver {
    private static final String TAG = "BusinessDataReceiver";


    /**
     * config must be non-null, because getMgsType is read before any helper's own null check.
     * extraData is passed through to the custom-notice and video-call beans.
     */
    public Message toMessage(Context context, ImDataConfig config, String extraData) {
        Message message = null;
        switch (config.getMgsType()) {
            // The custom-notice bean comes from toGroupVideoCall.
            case Contants.MSG_TYPE_CUSTOM_NOTICE:
                CustomNoticeInfoBean customNoticeInfoBean = toGroupVideoCall(config, extraData);
                message = SendMessageUtil.getInstance(context).getNewSendCustomNoticeMessage(config.getReceiver(), config.getOldDisplay(), customNoticeInfoBean);
                break;
            case Contants.MSG_TYPE_P2P_VIDEO_CALL:
                P2PVideoCallInfoBean infoBean = toP2PVideoCall(config, extraData);
                message = SendMessageUtil.getInstance(context).getNewSendP2PVideoCallMessage(config.getReceiver(), config.getOldDisplay(), infoBean);
                break;
            case Contants.MSG_TYPE_ALL_NOTICE:
                // noticeInfoBean is null here when userData is empty or not valid JSON, and it is
                // still handed on to the builder.
                NoticeInfoBean noticeInfoBean = toNotice(config, extraData);
                message = SendMessageUtil.getInstance(context).getNewSendAllNoticeMessage(config.getReceiver(), noticeInfoBean);
                break;
            default:
                message = null;
        }
        // signaling messages are sent with message type 10
        if (config.isSignaling() && message != null) {
            message.setMsgType(Contants.MSG_TYPE_CMD);
        }
        return message;
    }

    /**
     * Maps config fields onto the call bean under different names: iconType becomes the
     * communicate type, displayType the status, duration the time, and insertDB the display flag.
     * For example, iconType 1 with duration 30 gives communicateType 1 and time 30.
     */
    private P2PVideoCallInfoBean toP2PVideoCall(ImDataConfig config, String extraData) {

        if (config == null) {
            return null;
        }

        P2PVideoCallInfoBean p2PVideoCallInfoBean = new P2PVideoCallInfoBean();
        p2PVideoCallInfoBean.setBlockId(config.getBlockId());
        p2PVideoCallInfoBean.setCommunicateType(config.getIconType());
        p2PVideoCallInfoBean.setStatus(config.getDisplayType());
        p2PVideoCallInfoBean.setTime(config.getDuration());
        p2PVideoCallInfoBean.setDisplay(config.isInsertDB());
        p2PVideoCallInfoBean.setWeight(config.getWeight());

        p2PVideoCallInfoBean.setExtraData(extraData);

        return p2PVideoCallInfoBean;
    }

    /**
     * moduleId becomes the notice type and insertDB the display flag. showOutView is always false.
     */
    private CustomNoticeInfoBean toGroupVideoCall(ImDataConfig config, String extraData) {

        if (config == null) {
            return null;
        }

        CustomNoticeInfoBean customNoticeInfoBean = new CustomNoticeInfoBean();
        customNoticeInfoBean.setBlockId(config.getBlockId());
        customNoticeInfoBean.setExtraData(extraData);
        customNoticeInfoBean.setBody(config.getBody());
        customNoticeInfoBean.setDisplay(config.isInsertDB());
        customNoticeInfoBean.setNoticeType(config.getModuleId());
        customNoticeInfoBean.setShowOutView(false);

        return customNoticeInfoBean;
    }

    /**
     * The notice bean is parsed directly from the config's userData JSON. If userData is empty the
     * result is null; if parsing throws, the error is logged and null is returned.
     */
    private NoticeInfoBean toNotice(ImDataConfig config, String extraData) {
        if (config == null) {
            return null;
        }
        String userData = config.getUserData();
        if (TextUtils.isEmpty(userData)) {
            return null;
        }
        NoticeInfoBean noticeInfoBean = null;

        try {
            noticeInfoBean = new Gson().fromJson(userData, NoticeInfoBean.class);
        } catch (Exception e) {
            XLog.e("BusinessDataReceiver", e);
        }
        return noticeInfoBean;

    }


    /**
     * Builds the text part from the config's mention array and body.
     */
    public ImTextMessage toImTextMessage(Context context, ImDataConfig config) {
        return SendMessageUtil.getInstance(context).getImTextMessage(config.getAtArray(), config.getBody());
    }

    /**
     * Stores the message locally through SendMessageUtil without sending it.
     */
    public void saveMessage(Context context, Message message) {
        SendMessageUtil.getInstance(context).saveMessage(message);
    }

    public void sendMessage(Context context, Message message, ImTextMessage imTextMessage) {
        SendMessageUtil.getInstance(context).sendMessage(message, imTextMessage);
    }

}
