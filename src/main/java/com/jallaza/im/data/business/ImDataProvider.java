/*
 * Carries the summary of a received message that BusinessDataMonitor serializes to JSON as the
 * first element of each emitted pair. Field names serve as JSON keys, so fromMessage can parse
 * that string back. Empty input or a parse error makes fromMessage return null.
 */
package com.jallaza.im.data.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.briroza.platform.framework.utils.XLog;

public class ImDataProvider {
    private String messageId;
    //消息类型
    private int mgsType;
    //发送者
    private String sender;
    //创建时间
    private long createTime;
    //消息盒子类型
    private int boxType;

    /**
     * Any exception Gson throws is logged and turned into a null result.
     */
    public static ImDataProvider fromMessage(String message){
        if (TextUtils.isEmpty(message)){
            return null;
        }

        ImDataProvider imDataConfig = null;
        Gson gson = new Gson();
        try{
            imDataConfig = gson.fromJson(message, ImDataProvider.class);
        }catch (Exception e){
            XLog.e(e);
        }

        if (imDataConfig == null){
            return null;
        }
        return imDataConfig;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMgsType() {
        return mgsType;
    }

    public String getSender() {
        return sender;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMgsType(int mgsType) {
        this.mgsType = mgsType;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

}
