package com.briroza.platform.common.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes the audio focus before playing or recording, and gives it back afterwards.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager mAudioManager;
    private AudioListener mListener;

    /**
     * start() runs at once when the focus is granted; pause() runs when another app takes it.
     * Without the focus, nothing is called.
     */
    @SuppressWarnings("deprecation")
    public void requestTheAudioFocus(Context context, AudioListener listener) {
        mListener = listener;
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && mListener != null) {
            mListener.start();
        }
    }

    @SuppressWarnings("deprecation")
    public void releaseTheAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mListener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            mListener.pause();
        }
    }

    public interface AudioListener {
        void start();

        void pause();
    }
}
