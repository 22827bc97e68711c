/*
 * Stand-in for GSYVideoPlayer's base manager (com.shuyu.gsyvideoplayer, not served by Maven Central):
 * one android.media.MediaPlayer shared by the player views; it tells the view that started it (the
 * listener) when the video is prepared, completed or failed.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    protected MediaPlayer mediaPlayer;
    protected GSYMediaPlayerListener listener;
    protected int playPosition = -22;
    private Surface surface;

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares on the calling thread with Android's own MediaPlayer, whereas the library's manager
     * hands this to its player engine, IJK by default, on a handler thread of its own.
     */
    @Override
    public void prepare(String url, boolean looping) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onAutoCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** Tells the playing view to go back to its normal state, then frees the player. */
    protected void releaseAll() {
        if (listener != null) {
            GSYMediaPlayerListener l = listener;
            listener = null;
            l.onVideoPause();
            if (l instanceof com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) {
                ((com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) l).onVideoReset();
            }
        }
        releaseMediaPlayer();
        playPosition = -22;
    }
}
