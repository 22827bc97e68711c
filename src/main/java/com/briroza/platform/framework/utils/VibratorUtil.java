package com.briroza.platform.framework.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * @param activity 上下文
     * @param milliseconds 持续振动时长，毫秒级
     * @category 禁止使用过频繁的震动频率以免影响用户体验
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }


    /**
     * @param activity 上下文
     * @param pattern 自定义震动模式
     * @param isRepeat 是否反复震动
     */

    public static void vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 1 loops from pattern[1] until close() is called, and -1 plays the pattern
        // once. For example, {0, 200, 100} waits 0 ms, vibrates 200 ms, pauses 100 ms, then
        // repeats from the 200 ms step.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }



    /**
     * @param activity 上下文
     */
    public static void close(Activity activity) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.cancel();
    }

}
