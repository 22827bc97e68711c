package com.briroza.platform.framework.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's video player: the standard GSY player with shortcuts for its controls.
 */
public class GeelyVideoView extends StandardGSYVideoPlayer {

    public GeelyVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GeelyVideoView(Context context) {
        super(context);
    }

    public GeelyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts, pauses or resumes, as a tap on the start button does. */
    public void playAndStop() {
        clickStartIcon();
    }

    /** Hides every control; a touch brings them back. */
    public void hideController() {
        hideAllWidget();
    }

    /** Hides every control but the start button. */
    public void hideAllWidgetBesidePlay() {
        hideAllWidget();
        setViewShowState(mStartButton, VISIBLE);
    }
}
