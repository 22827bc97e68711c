package com.briroza.platform.framework.manager.audiocamera;

/**
 * 类描述：回调
 */
public interface AudioCameraCallback {
    /**
     * 中断事件
     */
    void interrupted();

    /**
     * 允许使用
     */
    void granted();

    /**
     * 拒绝使用后 回调此方法
     * @param errorMessage
     */
    void denied(String errorMessage);
}
