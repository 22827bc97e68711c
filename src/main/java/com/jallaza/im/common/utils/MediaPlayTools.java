/*
 * Plays voice-message audio files through one shared MediaPlayer, tracking a small state machine
 * (stop, playing, pause, error) in the status field. playVoice first asks for audio focus. Once
 * focus is granted, it marks the Message as playing, notifies the listener and plays the message's
 * local path; losing focus pauses playback. stop, pause, resume and the completion callback move
 * status between states and clear the current Message's playing flag. A new play is accepted only
 * while status is STATUS_STOP. setSpeakerOn restarts the same file at its current position on the
 * other output stream.
 */
package com.jallaza.im.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.jallaza.im.data.persistence.Message;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.AudioFocusManager;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;

public class MediaPlayTools {

    private static final String TAG = "MediaPlayTools";

    private AudioManager mAudioManager;

    private OnVoicePlayCompletionListener mListener;

    private AudioFocusManager mAudioFocusManager;

    private static MediaPlayTools mInstance = null;

    /**
     * Creates the single instance on first call and returns it on later calls, so every caller
     * shares one player, one status and one current message.
     */
    public static MediaPlayTools getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayTools();
        }
        return mInstance;
    }

    // 状态定义 Status
    private static final int STATUS_STOP = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_ERROR = -1;

    /**
     * Gates each transition: play needs STATUS_STOP, pause needs STATUS_PLAYING, resume needs
     * STATUS_PAUSE, and stop needs playing or paused. From STATUS_ERROR none of these apply; only
     * the completion callback writes STATUS_STOP again.
     */
    private int status = STATUS_STOP;

    private MediaPlayer mediaPlayer;

    /**
     * Path passed to the last play call; setSpeakerOn replays it and the log messages include it.
     */
    private String urlPath = "";

    /**
     * While true, setSpeakerOn does nothing.
     */
    private boolean calling = false;

    /**
     * Message attached to the current playback. Its playing flag is cleared when another message
     * starts, on stop and on completion, and it is the argument of every listener callback.
     */
    private Message mMessage;

    /**
     * The AudioManager comes from the application context, and the first player is built here with
     * the completion listener already attached.
     */
    private MediaPlayTools() {
        mAudioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusManager = new AudioFocusManager();
        mediaPlayer = new MediaPlayer();
        setOnCompletionListener();
        setOnErrorListener();
    }

    /**
     *
     * @param earPhoneModeEnable
     *            true: 使用听筒播放 flase: 不使用听筒播放(使用扬声器播放)
     * @param seekTime
     *            起始播放位置
     */
    private void play(boolean earPhoneModeEnable, int seekTime) {
        // An empty path or a file that is not on disk plays nothing and throws.
        if (!TextUtils.isEmpty(urlPath) && new File(urlPath).exists()) {

            // STREAM_VOICE_CALL routes sound to the earpiece and STREAM_MUSIC to the loudspeaker.
            int type = earPhoneModeEnable ? AudioManager.STREAM_VOICE_CALL
                    : AudioManager.STREAM_MUSIC;
            // stop releases the player and sets it to null, so a fresh one is built here and its
            // listeners are attached again before use.
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
                setOnCompletionListener();
                setOnErrorListener();
            }

            try {
                // reset returns the player to idle so a new data source can be set, whether it
                // last played, paused or completed.
                mediaPlayer.reset();

                // Set audio stream type
                mediaPlayer.setAudioStreamType(type);

                // Set data source
                mediaPlayer.setDataSource(urlPath);

                // prepare blocks until the file is ready; seekTo and start are only valid after
                // it.
                mediaPlayer.prepare();

                // Seek to
                if (seekTime > 0) {
                    // seekTime is in milliseconds; a value of 0 or less starts from the beginning.
                    mediaPlayer.seekTo(seekTime);
                }

                // Play
                mediaPlayer.start();
            } catch (Exception e) {
                // Failures are logged and rethrown so the caller does not mark playback as started.
                XLog.e("msg:" + e.getMessage());
                XLog.v(TAG, "[MediaPlayTools - play ] playImp : fail, exception = " + e.getMessage());
                throw new IllegalStateException(e);
            }
        } else {
            throw new IllegalStateException("[MediaPlayTools - play ] file not found: " + urlPath);
        }
    }

    /**
     * Refuses unless stopped, then stores the path and tries the requested output. If that throws,
     * it retries once on the earpiece stream before reporting failure. Example: a missing file
     * throws in both attempts, so the method returns false and status stays STATUS_STOP.
     */
    private boolean play(final String mediaPath, final boolean earPhoneModeEnable,
                         final int seekTime) {
        if (status != STATUS_STOP) {
            XLog.e(TAG, "[MediaPlayTools - play ] startPlay error status:" + status);
            return false;
        }

        urlPath = mediaPath;

        boolean playFlag;
        try {
            play(earPhoneModeEnable, seekTime);

            status = STATUS_PLAYING;
            playFlag = true;
        } catch (Exception e) {
            XLog.e("msg:" + e.getMessage());
            try {
                // The retry always uses the earpiece, whatever the caller asked for.
                play(true, seekTime);

                status = STATUS_PLAYING;
                playFlag = true;
            } catch (Exception e1) {
                XLog.v(TAG, "[MediaPlayTools - play ] startPlay File[" + urlPath + "] failed");
                playFlag = false;
            }
        }
        return playFlag;
    }




    /**
     * Playback starts only from the focus callback's start, so a denied request plays nothing.
     * When focus is taken away, the player is paused rather than stopped.
     */
    public void playVoice(final Context context, final Message message, final boolean isEarpiece, final boolean noticeListener){
        mAudioFocusManager.requestTheAudioFocus(context, new AudioFocusManager.AudioListener() {
            @Override
            public void start() {
                doPlayVoice(message,isEarpiece,noticeListener);
            }

            @Override
            public void pause() {
                MediaPlayTools.this.pause();
            }
        });


    }

    /**
     * Clears the previous message's flag before flagging the new one, so at most one message
     * tracked here shows as playing. Returns false for a null message; otherwise returns the
     * result of playVoice.
     */
    private boolean doPlayVoice(Message message,boolean isEarpiece ,boolean noticeListener) {
        if (message == null) {
            return false;
        }
        if (mMessage != null && mMessage.isPlayAudio()) {
            mMessage.setPlayAudio(false);
        }

        message.setPlayAudio(true);

        if (mListener != null && noticeListener) {
            mListener.onPlayVoice(message);
        }
        mMessage = message;
        return playVoice(message.getLocalPath(),isEarpiece);
    }

    /**
     * Always starts from position 0.
     */
    public boolean playVoice(final String mediaPath, boolean isEarpiece) {
        return play(mediaPath,isEarpiece, 0);
    }

    /**
     * Continues the paused player without preparing it again. An IllegalStateException from start
     * sets STATUS_ERROR and returns false.
     */
    public boolean resume() {
        if (status != STATUS_PAUSE) {
            XLog.e(TAG,"[MediaPlayTools - resume ] resume not STATUS_PAUSE error status:" + status);
            return false;
        }

        boolean playFlag;
        try {
            mediaPlayer.start();

            status = STATUS_PLAYING;
            playFlag = true;

        } catch (IllegalStateException e) {
            XLog.e("msg:" + e.getMessage());
            XLog.e(TAG, "[MediaPlayTools - resume ] resume File[" + urlPath + "] ErrMsg["
                    + e.getStackTrace() + "]");
            status = STATUS_ERROR;
            playFlag = false;
        }
        return playFlag;
    }

    public String getUrlPath() {
        return urlPath;
    }

    /**
     * Releasing focus, clearing the flag and notifying the listener all happen before the status
     * check. They therefore run even when nothing is playing and the method returns false. On
     * success the player is released and set to null, so the next play builds a new one.
     */
    public boolean stop(boolean noticeListener) {
        mAudioFocusManager.releaseTheAudioFocus();

        if (mMessage != null) {
            mMessage.setPlayAudio(false);
        }
        if (mListener != null && noticeListener) {
            mListener.onStopVoice(mMessage);
        }

        boolean stopFlag;
        if (status != STATUS_PLAYING && status != STATUS_PAUSE) {
            XLog.d(TAG,"[MediaPlayTools - stop] stop not STATUS_PLAYING or STATUS_PAUSE error status:" + status);
            return false;
        }

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;

            }

            status = STATUS_STOP;

            stopFlag = true;
        } catch (IllegalStateException e) {
            XLog.e("msg:" + e.getMessage());
            XLog.v(TAG, "[MediaPlayTools - stop]stop File[" + urlPath + "] ErrMsg["
                    + e.getStackTrace() + "]");

            status = STATUS_ERROR;
            stopFlag = false;
        }
        return stopFlag;
    }

    /**
     * Stops, then replays the same path from the saved position, using the earpiece when the
     * speaker is off. Example: at 3200 ms with speakerOn false, playback restarts on
     * STREAM_VOICE_CALL at 3200 ms.
     */
    public void setSpeakerOn(boolean speakerOn, boolean noticeListener) {
        XLog.v(TAG, "[MediaPlayTools - setSpeakerOn] setSpeakerOn=" + speakerOn);
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        if (!calling) {
            // The position is read before stop, because stop releases the player.
            int currentPosition = mediaPlayer.getCurrentPosition();
            stop(noticeListener);
            if (mediaPlayer != null) {
                setOnCompletionListener();
                setOnErrorListener();
            }
            play(urlPath, !speakerOn, currentPosition);
        }
    }

    /**
     * As in stop, focus is released and onPauseVoice fires before the status check, even when
     * nothing is playing.
     */
    public boolean pause() {
        mAudioFocusManager.releaseTheAudioFocus();
        if (mListener != null) {
            mListener.onPauseVoice(mMessage);
        }
        boolean pauseFlag;
        if (status != STATUS_PLAYING) {
            XLog.e(TAG,"[MediaPlayTools - pause]pause not STATUS_PLAYING error status:" + status);
            return false;
        }

        try {
            mediaPlayer.pause();

            status = STATUS_PAUSE;

            pauseFlag = true;
        } catch (Exception e) {
            XLog.e("msg:" + e.getMessage());
            XLog.v(TAG, "[MediaPlayTools - pause] pause File[" + urlPath + "] ErrMsg["
                    + e.getStackTrace() + "]");

            status = STATUS_ERROR;
            pauseFlag = false;
        }
        return pauseFlag;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPlaying(){
        return status == STATUS_PLAYING;
    }

    public Message getMessage() {
        return mMessage;
    }


    /**
     * When a file ends, status returns to STATUS_STOP without releasing the player. The next play
     * reuses that player after reset.
     */
    private void setOnCompletionListener() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mAudioFocusManager.releaseTheAudioFocus();
                XLog.d(TAG,"[MediaPlayTools - setOnCompletionListener] Play file["
                        + urlPath + "] com");

                status = STATUS_STOP;
                if (mMessage != null) {
                    mMessage.setPlayAudio(false);
                }
                if (mListener != null) {
                    mListener.onStopVoice(mMessage);
                }
            }
        });
    }

    /**
     * Speaker on sets normal mode. Speaker off sets communication mode, or call mode below
     * Lollipop, and raises the voice-call stream to its maximum volume.
     */
    private void setSpeakerPhoneOn(boolean on) {
        if (on) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    0);
        } else {
            mAudioManager.setSpeakerphoneOn(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.STREAM_VOICE_CALL);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.STREAM_VOICE_CALL);
            }
        }
    }

    /**
     * With no error listener registered, MediaPlayer reports playback errors through the
     * completion listener, so an error also sets status to STATUS_STOP.
     */
    private void setOnErrorListener() {
        mediaPlayer.setOnErrorListener(null);
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        this.mListener = listener;
    }

    /**
     * stop and pause pass the current message, which is null if nothing has been played yet.
     */
    public interface OnVoicePlayCompletionListener {
        void onPlayVoice(Message message);
        void onStopVoice(Message message);
        void onPauseVoice(Message message);
    }

}
