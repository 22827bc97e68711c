/*
 * Holds one custom chat notice as mapped from JSON by Gson: an int notice type, the session it
 * belongs to, a body string, a list of route entries, visibility flags, a status and free-form
 * extra data. The int constants name the codes these fields may carry, grouped under the section
 * headers, and a code is read against the group that fits the field it came from. The getters and
 * setters do no checks, so null lists and strings pass through unchanged.
 */
package com.jallaza.im.ui.chatting.entities.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomNoticeInfoBean {

    /****************模块类型**************/
    //群投票
    public final static int MODULE_GROUP_VOTE = 1;
    //语音通话
    public final static int MODULE_VOICE_CALL = 2;
    //语音转文字
    public final static int MODULE_VOICE_2_TEXT = 3;


    /***************具体事件**************/
    //群投票参与信息
    public final static int MODULE_GROUP_VOTE_JOIN = 1;
    //群投票全量参与情况
    public final static int MODULE_GROUP_VOTE_ALL_JOIN = 2;
    //参与成员封闭，投票结束
    public final static int MODULE_GROUP_VOTE_END = 3;


    /**************提示类型**************/
    //语音通话开始
    public final static int MODULE_VOICE_CALL_START = 1;
    //语音通话结束
    public final static int MODULE_VOICE_CALL_END = 2;

    /**************路由事件**************/
    //不需要做事情
    public final static int ROUTER_NONE = 0;
    //进入用户详情页面
    public final static int ROUTER_USER_DETAIL = 1;
    //跳转HTML
    public final static int ROUTER_GOTO_HTML = 2;

    /**
     * Values repeat across groups: MODULE_GROUP_VOTE and MODULE_GROUP_VOTE_JOIN are both 1, and
     * this constant is 3 like MODULE_VOICE_2_TEXT and MODULE_VOICE_2_TEXT_ROUTER. A code therefore
     * only has meaning next to the field it was read from.
     */
    public final static int CLEARALLUNREADMESSAGE = 3;
    //更多面板语音转文字
    public final static int MODULE_VOICE_2_TEXT_ROUTER = 3;


    private int noticeType;

    private String sessionId;

    private String body;

    /**
     * Route entries in JSON order; each DataBean carries a router code, which the ROUTER_
     * constants name, plus a URL and remarks.
     */
    private List<DataBean> routes;

    /**
     * Gson fills this field from the JSON key "homeId", so renaming the field leaves the wire name
     * unchanged.
     */
    @SerializedName("homeId")
    private String blockId;

    /**
     * Read from the "showOutView" key. The getter and setter drop the "is" prefix, so the accessor
     * names follow the JSON key rather than the field name.
     */
    @SerializedName("showOutView")
    private boolean isShowOutView;

    private boolean display;

    private int status;

    private String extraData;

    public int getNoticeType() {
        return noticeType;
    }

    public boolean isShowOutView() {
        return isShowOutView;
    }

    public boolean isDisplay() {
        return display;
    }


    public String getSessionId() {
        return sessionId;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getBody() {
        return body;
    }

    public int getStatus() {
        return status;
    }

    public List<DataBean> getRoutes() {
        return routes;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setShowOutView(boolean showOutView) {
        isShowOutView = showOutView;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRoutes(List<DataBean> routes) {
        this.routes = routes;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * One route entry of a notice. The comment below mirrors its JSON keys: router is an int, and
     * the other two are strings.
     */
    public static class DataBean {
        /**
         * router : 1
         * routerUrl :
         * remarks :
         */

        private int router;
        private String routerUrl;
        private String remarks;

        public int getRouter() {
            return router;
        }

        public String getRouterUrl() {
            return routerUrl;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRouter(int router) {
            this.router = router;
        }

        public void setRouterUrl(String routerUrl) {
            this.routerUrl = routerUrl;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
