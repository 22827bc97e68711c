package com.jallaza.im.video;

import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The IM viewers' own shared player, apart from the app's other players; it also holds the video
 * downloads started by ImVideoView, which end when the videos are released.
 */
public class ImVideoManager extends GSYVideoBaseManager {
    public static final int FULLSCREEN_ID = 0x7f0a1011;
    public static final int SMALL_ID = 0x7f0a1012;

    private static ImVideoManager videoManager;
    private static final CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized ImVideoManager instance() {
        if (videoManager == null) {
            videoManager = new ImVideoManager();
        }
        return videoManager;
    }

    public static void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Stops the playing video and any running download. */
    public static void releaseAllVideos() {
        disposables.clear();
        instance().releaseAll();
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    /** The viewers play in place, so there is no full-screen window to leave. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
