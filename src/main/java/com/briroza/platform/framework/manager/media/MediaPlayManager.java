/*
 * Plays one local audio file at a time through a single shared MediaPlayer, asks for audio focus
 * before each play, and reports play, pause and stop to one listener. play stores the listener and
 * asks AudioFocusManager for focus. The focus start callback runs doPlayVoice, and the focus pause
 * callback runs pause. mFilePath holds the path now playing and works as a toggle, so asking for
 * the same path again pauses instead of restarting. stop releases focus and the player, and
 * doPlayVoice later builds a new player with both listeners attached again.
 */
package com.briroza.platform.framework.manager.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.briroza.platform.common.utils.AudioFocusManager;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;

public class MediaPlayManager {
    private static final String TAG = MediaPlayManager.class.getSimpleName();
    /**
     * Single instance, created on the first getInstance call.
     */
    private static MediaPlayManager mInstance;
    /**
     * Path of the file now playing, or empty when nothing plays. pause, stop, errors and
     * completion all clear it, so a later play of the same path starts fresh instead of toggling.
     */
    private String mFilePath = "";
    private OnVoicePlayListener mListener;
    private AudioFocusManager mAudioFocusManager = new AudioFocusManager();
    /**
     * 音频播放器
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * The field initializer builds the first player, so its listeners are attached here.
     * doPlayVoice does the same for each new player built after stop nulls the field.
     */
    private MediaPlayManager() {
        setOnCompletionListener();
        setOnErrorListener();
    }

    public static MediaPlayManager getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayManager();
        }
        return mInstance;
    }

    /**
     * 播放语音
     */
    public void play(Context context, final String filePath, OnVoicePlayListener listener) {
        // The listener is replaced before focus is requested, so callbacks from an earlier play
        // now go to this listener.
        mListener = listener;
        mAudioFocusManager.requestTheAudioFocus(context, new AudioFocusManager.AudioListener() {
            @Override
            public void start() {
                // 进行播放语音
                doPlayVoice(filePath);
            }

            @Override
            public void pause() {
                // 进行暂停播放语音
                MediaPlayManager.this.pause();
            }
        });
    }

    private void doPlayVoice(String filePath) { //使用try/catch 避免文件不存在或路径为空
        // An empty or missing path returns without any callback and leaves mFilePath unchanged.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            //可以抛个异常
            return;
        }

        // Example: play("a.amr") starts a.amr. A second play("a.amr") pauses it and clears
        // mFilePath. A third call reaches the else branch, resets the player and starts a.amr from
        // the beginning.
        if (mFilePath.equals(filePath)) { //如果是播放相同路径的文件
            //暂停播放
            pause();
        } else {
            // stop releases and nulls the player, so a new one is built here and both listeners
            // are attached to it.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                setOnCompletionListener();
                setOnErrorListener();
            }
            try {
                // Set before prepare, so if prepare fails the catch below puts it back to empty.
                mFilePath = filePath;
                // reset returns the player to idle from any state, so setDataSource is allowed
                // even while a previous file is loaded or playing.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(filePath);
                // prepare is synchronous and blocks the calling thread until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
                if (mListener != null) {
                    //开始播放
                    mListener.onPlayVoice();
                }
            } catch (Exception e) {
                //停止播放
                mFilePath = "";
                // A failure reaches the listener as onPauseVoice, not as a separate error
                // callback.
                XLog.e("msg:" + e.getMessage());
                if (mListener != null) {
                    mListener.onPauseVoice();
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Clearing the path means the next play of any path, this one included, restarts from the
        // beginning instead of resuming.
        mFilePath = "";
        if (mListener != null) {
            mListener.onPauseVoice();
        }
        // mediaPlayer is null after stop, and pause is only called while the player is actually
        // playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        mFilePath = "";
        if (mListener != null) {
            mListener.onStopVoice();
        }
        try {
            // Focus is released before the player. Any IllegalStateException from the player calls
            // below is logged and swallowed.
            mAudioFocusManager.releaseTheAudioFocus();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // release frees the native player, and the field is nulled so no later call
                // reaches the released instance.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            XLog.e("msg:" + e.getMessage());
        }
    }

    private void setOnCompletionListener() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the natural end of a file, focus is released. pause then clears the path and
                // calls onPauseVoice, so listeners see the end of playback as a pause.
                mAudioFocusManager.releaseTheAudioFocus();

                // 非循环模式下播放结束
                pause();
            }
        });
    }

    private void setOnErrorListener() {
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mAudioFocusManager.releaseTheAudioFocus();
                pause();
                // Returning false makes MediaPlayer also call the completion listener, which
                // releases focus and calls pause a second time.
                return false;
            }
        });
    }

    /**
     * Writes the same field that play overwrites on every call.
     */
    public void setOnVoicePlayListener(OnVoicePlayListener listener) {
        mListener = listener;
    }

    public interface OnVoicePlayListener {
        /**
         * 声音播放
         */
        void onPlayVoice();

        /**
         * 声音停止
         */
        void onStopVoice();

        /**
         * 声音暂停
         */
        void onPauseVoice();
    }

}
