package com.ixvenor.eop.module.home.data;

/**
 * EventBus event posted when a banner request ends: 200 when the cache was refilled, 400 on error.
 */
public class Banner {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
