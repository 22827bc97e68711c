/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: the sender revoked a
 * message this account received.
 */
package com.yuntongxun.ecsdk.im;

public class ECMessageRevokeNotify extends ECMessageNotify {
    public ECMessageRevokeNotify() {
        super(NotifyType.REVOKE);
    }
}
