/*
 * Holds the options for one business message, filled from JSON by Gson through field names.
 * fromMessage parses the string and rewrites a non-empty receiver through UserTypeUtil.toImId.
 * BusinessDataReceiver reads the fields to choose and fill the message, and IMRouterServiceProxy
 * reads send. Because the class has a default constructor, Gson keeps field initializers:
 * {"mgsType":5} yields insertDB and send true, signaling false and other numbers 0.
 */
package com.jallaza.im.data.business;

import android.text.TextUtils;

import com.jallaza.im.common.utils.UserTypeUtil;
import com.google.gson.Gson;
import com.briroza.platform.framework.utils.XLog;

public class ImDataConfig {
    public static final int ICON_VOICE_CALL = 0;
    public static final int ICON_VIDEO_CALL = 1;
    /**
     * Selects which builder BusinessDataReceiver uses. Unsupported values produce no message.
     */
    private int mgsType;
    private boolean signaling;
    private String receiver;
    private int weight;
    private String blockId;
    private int moduleId;
    private String oldDisplay;
    private String body;
    private String[] atArray;
    private String path;
    private long duration;
    // 是否需要存数据库
    private boolean insertDB = true;
    /**
     * When true, IMRouterServiceProxy sends the message. When false, it only saves it locally
     * under a new random id.
     */
    private boolean send = true;
    private int iconType;
    private int displayType;

    /**
     * JSON text of a NoticeInfoBean, read only for the all-notice type.
     */
    private String userData;

    /**
     * Returns null for empty input or when parsing throws. A JSON null parses to a null object
     * whose getReceiver call throws, and the catch turns that into a logged null result as well.
     */
    public static ImDataConfig fromMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        ImDataConfig imDataConfig = null;
        Gson gson = new Gson();
        try {
            imDataConfig = gson.fromJson(message, ImDataConfig.class);
            // Only a non-empty receiver is converted, so an absent one stays null.
            if(!TextUtils.isEmpty(imDataConfig.getReceiver())){
                imDataConfig.setReceiver(UserTypeUtil.toImId(imDataConfig.getReceiver(),1));
            }
        } catch (Exception e) {
          XLog.e(e);
        }

        if (imDataConfig == null) {
            return null;
        }
        return imDataConfig;
    }


    public String getReceiver() {
        return receiver;
    }

    public int getMgsType() {
        return mgsType;
    }

    public boolean isSignaling() {
        return signaling;
    }

    public int getWeight() {
        return weight;
    }

    public String getBody() {
        return body;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getOldDisplay() {
        return oldDisplay;
    }

    public String[] getAtArray() {
        return atArray;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isInsertDB() {
        return insertDB;
    }

    public boolean isSend() {
        return send;
    }

    public int getIconType() {
        return iconType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMgsType(int mgsType) {
        this.mgsType = mgsType;
    }

    public void setSignaling(boolean signaling) {
        this.signaling = signaling;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setOldDisplay(String oldDisplay) {
        this.oldDisplay = oldDisplay;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAtArray(String[] atArray) {
        this.atArray = atArray;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInsertDB(boolean insertDB) {
        this.insertDB = insertDB;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getUserData() {
        return userData;
    }
}
