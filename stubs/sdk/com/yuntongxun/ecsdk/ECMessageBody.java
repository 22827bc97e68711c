/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: the body of a message.
 */
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
