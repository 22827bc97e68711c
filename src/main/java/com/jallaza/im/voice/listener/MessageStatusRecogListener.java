package com.jallaza.im.voice.listener;

import com.jallaza.im.voice.RecogResult;

/**
 * Callbacks of one recognition; each does nothing unless overridden.
 */
public class MessageStatusRecogListener {

    /** Text recognized so far, while the audio is still being read. */
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    /** The final candidates; the first is the best. */
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
    }

    /** Recognition ended without a result. */
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
    }
}
