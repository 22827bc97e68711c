/*
 * Stand-in for GSYVideoPlayer's bridge between a player view and its manager (com.shuyu.gsyvideoplayer,
 * not served by Maven Central): one shared media player, driven by the view that is playing.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void prepare(String url, boolean looping);

    void setDisplay(Surface surface);

    void start();

    void pause();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void releaseMediaPlayer();

    int getPlayPosition();

    void setPlayPosition(int playPosition);
}
