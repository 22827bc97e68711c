/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: one IM message.
 * The app stores the ordinals of Type, Direction and MessageStatus, so their orders are fixed.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ECMessage {

    public enum Type { NONE, TXT, VOICE, VIDEO, IMAGE, LOCATION, FILE, CALL, STATE, RICH_TEXT, CMD, FRIEND }

    public enum Direction { SEND, RECEIVE, DRAFT }

    public enum MessageStatus { SENDING, SUCCESS, FAILED, RECEIVE, READ }

    private String msgId;
    private Type type = Type.NONE;
    private String from;
    private String to;
    private String sessionId;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private long msgTime;
    private String userData;
    private ECMessageBody body;
    private boolean isRead;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The sender's account (the SDK spells it so). */
    public String getForm() {
        return from;
    }

    public void setForm(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /** The message as it goes over the wire to the stand-in server. */
    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("msgId", msgId);
        o.put("type", type.name());
        o.put("from", from);
        o.put("to", to);
        o.put("time", msgTime);
        o.put("userData", userData == null ? "" : userData);
        JSONObject b = new JSONObject();
        if (body instanceof ECTextMessageBody) {
            ECTextMessageBody t = (ECTextMessageBody) body;
            b.put("text", t.getMessage());
            b.put("isAt", t.isAt());
        } else if (body instanceof ECCmdMessageBody) {
            b.put("text", ((ECCmdMessageBody) body).getCmdMessage());
        } else if (body instanceof ECFileMessageBody) {
            ECFileMessageBody f = (ECFileMessageBody) body;
            b.put("fileName", f.getFileName());
            b.put("fileExt", f.getFileExt());
            b.put("remoteUrl", f.getRemoteUrl());
            b.put("length", f.getLength());
            if (body instanceof ECImageMessageBody) {
                b.put("thumbnailUrl", ((ECImageMessageBody) body).getThumbnailFileUrl());
                b.put("hdUrl", ((ECImageMessageBody) body).getHDImageURL());
            } else if (body instanceof ECVoiceMessageBody) {
                b.put("duration", ((ECVoiceMessageBody) body).getDuration());
            } else if (body instanceof ECVideoMessageBody) {
                b.put("thumbnailUrl", ((ECVideoMessageBody) body).getThumbnailUrl());
                b.put("duration", ((ECVideoMessageBody) body).getDuration());
            }
        }
        o.put("body", b);
        return o;
    }

    /** A message that arrived for the logged-in account. */
    static ECMessage fromJson(JSONObject o, String self) {
        ECMessage m = createECMessage(Type.valueOf(o.optString("type", "NONE")));
        m.msgId = o.optString("msgId");
        m.from = o.optString("from");
        m.to = o.optString("to");
        m.msgTime = o.optLong("time");
        m.userData = o.optString("userData");
        boolean toGroup = m.to != null && m.to.toLowerCase().startsWith("g");
        m.sessionId = toGroup ? m.to : m.from;
        m.direction = Direction.RECEIVE;
        m.msgStatus = MessageStatus.RECEIVE;
        JSONObject b = o.optJSONObject("body");
        if (b == null) b = new JSONObject();
        switch (m.type) {
            case TXT:
                ECTextMessageBody text = new ECTextMessageBody(b.optString("text"));
                text.setIsAt(b.optBoolean("isAt"));
                m.body = text;
                break;
            case CMD:
                m.body = new ECCmdMessageBody(b.optString("text"));
                break;
            case IMAGE:
                ECImageMessageBody image = new ECImageMessageBody();
                fill(image, b);
                image.setThumbnailFileUrl(b.optString("thumbnailUrl", null));
                image.setHDImageURL(b.isNull("hdUrl") ? null : b.optString("hdUrl", null));
                m.body = image;
                break;
            case VOICE:
                ECVoiceMessageBody voice = new ECVoiceMessageBody();
                fill(voice, b);
                voice.setDuration(b.optInt("duration"));
                m.body = voice;
                break;
            case VIDEO:
                ECVideoMessageBody video = new ECVideoMessageBody();
                fill(video, b);
                video.setThumbnailUrl(b.optString("thumbnailUrl", null));
                video.setDuration(b.optLong("duration"));
                m.body = video;
                break;
            case FILE:
                ECFileMessageBody file = new ECFileMessageBody();
                fill(file, b);
                m.body = file;
                break;
            default:
                break;
        }
        return m;
    }

    private static void fill(ECFileMessageBody f, JSONObject b) {
        f.setFileName(b.optString("fileName", null));
        f.setFileExt(b.optString("fileExt", null));
        f.setRemoteUrl(b.optString("remoteUrl", null));
        f.setLength(b.optLong("length"));
    }
}
