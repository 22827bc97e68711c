/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: the result code of
 * an SDK call (200 is success).
 */
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    static ECError ok() {
        return new ECError(200, "");
    }

    @Override
    public String toString() {
        return "ECError{" + errorCode + ", " + errorMsg + "}";
    }
}
