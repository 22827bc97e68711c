package com.briroza.platform.common.constants;

/**
 * SharePreference 存储常量
 */
public class SpConstants {
    /**
     * 是否已语音转文字提示
     */
    public static final String IM_IS_OPENED_VOICE_2_TEXT_TIP = "voice_2_text_tip";
    /**
     * 是否开启语音转文字
     */
    public static final String IM_IS_OPENED_VOICE_2_TEXT = "voice_2_text";
    /**
     * 是否开启扬声器
     */
    public static final String IM_IS_OPENED_SPEAKER = "speaker_opened";
}
