/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: a command body
 * (invisible control messages between clients).
 */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECCmdMessageBody extends ECMessageBody {

    public enum OFFLINE_RULE { NO_PUSH, OFFLINE_PUSH }

    private String cmdMessage;
    private OFFLINE_RULE offLineRule = OFFLINE_RULE.NO_PUSH;
    private boolean isSave;

    public ECCmdMessageBody(String cmdMessage) {
        this.cmdMessage = cmdMessage;
    }

    public String getCmdMessage() {
        return cmdMessage;
    }

    public void setOffLineRule(OFFLINE_RULE offLineRule) {
        this.offLineRule = offLineRule;
    }

    public OFFLINE_RULE getOffLineRule() {
        return offLineRule;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public boolean isSave() {
        return isSave;
    }
}
