/*
 * Stand-in for GSYVideoPlayer's default manager (com.shuyu.gsyvideoplayer, not served by Maven Central):
 * the one shared player of the standard views, with the static calls the app makes on it.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager extends GSYVideoBaseManager {
    public static final int FULLSCREEN_ID = 0x7f0a1001;
    public static final int SMALL_ID = 0x7f0a1002;

    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Stops whatever plays and frees the player. */
    public static void releaseAllVideos() {
        instance().releaseAll();
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume();
        }
    }

    /** No window-full mode here: nothing to go back from. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
