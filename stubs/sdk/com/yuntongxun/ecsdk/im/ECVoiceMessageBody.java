/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: a voice body
 * (duration in seconds).
 */
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {
    private int duration;

    public ECVoiceMessageBody() {
    }

    public ECVoiceMessageBody(File file, int duration) {
        super(file, file == null ? 0 : file.length());
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
