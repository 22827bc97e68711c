/*
 * Plays a looping ringtone from an app asset on the voice-call stream, and starts playback only
 * once audio focus is granted. start() puts the system audio into communication mode, loads the
 * asset into the shared MediaPlayer, then requests focus; the focus listener starts or pauses that
 * player. stop() stops and resets the player and releases focus, which leaves the player idle for
 * the next start().
 */
package com.jallaza.oaapp.call.service.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jallaza.oaapp.call.service.IRing;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.AudioFocusManager;
import com.briroza.platform.framework.utils.XLog;

import java.io.IOException;

public class RingManager implements IRing {

    private static final String TAG = "RingManager";
    /**
     * Set on the first getInstance() call and returned by every later call.
     */
    private static IRing sRing;
    /**
     * One player is created with the object and reused for every ring; stop() resets it instead of
     * releasing it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private AudioFocusManager audioFocusManager = new AudioFocusManager();

    private RingManager() {
    }

    public static IRing getInstance() {
        if (sRing == null) {
            synchronized (RingManager.class) {
                sRing = new RingManager();
            }
        }
        return sRing;
    }

    @Override
    public void start() {
        XLog.i(TAG, "start");
        AssetManager assetManager = BaseApplication.getInstance().getAssets();
        AssetFileDescriptor fileDescriptor;
        try {
            fileDescriptor = assetManager.openFd("geely_music.wav");
            AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Returning false tells MediaPlayer the error was not handled, so its completion
            // listener is called next.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                XLog.e(TAG, "what:" + what + "extra:" + extra);
                return false;
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            // reset() returns the player to the Idle state from prepared, playing or stopped,
            // which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The caller may close the asset descriptor once setDataSource has returned, because
            // the player has already taken the data source.
            fileDescriptor.close();
            mediaPlayer.setLooping(true);
            // prepare() blocks until the player is ready, so playback can start as soon as focus
            // arrives.
            mediaPlayer.prepare();
        } catch (IOException e) {
            XLog.e(e);
        }
        // Playback is left to the focus callbacks, so the ring pauses while another app holds
        // focus and resumes when focus comes back.
        audioFocusManager.requestTheAudioFocus(BaseApplication.getInstance(), new AudioFocusManager.AudioListener() {
            @Override
            public void start() {
                mediaPlayer.start();
            }

            @Override
            public void pause() {
                mediaPlayer.pause();
            }
        });
    }

    @Override
    public void stop() {
        XLog.i(TAG, "stop");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
    }
}
