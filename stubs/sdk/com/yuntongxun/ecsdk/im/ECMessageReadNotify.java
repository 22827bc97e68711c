/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: the receiver read a
 * message this account sent.
 */
package com.yuntongxun.ecsdk.im;

public class ECMessageReadNotify extends ECMessageNotify {
    public ECMessageReadNotify() {
        super(NotifyType.READ);
    }
}
