/*
 * Stand-in for GSYVideoPlayer's player listener (com.shuyu.gsyvideoplayer, not served by Maven Central):
 * what the shared media player reports back to the view that is playing.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onError(int what, int extra);

    void onVideoPause();

    void onVideoResume();
}
