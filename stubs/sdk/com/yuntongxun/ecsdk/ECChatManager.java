/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: sending, revoking,
 * reading and downloading messages, pinned conversations and voice recording. Requests go to the
 * stand-in server; results come back on the main thread.
 */
package com.yuntongxun.ecsdk;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class ECChatManager {

    /** Longest voice message, in milliseconds. */
    private static final long MAX_RECORD_TIME = 60 * 1000;

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnRevokeMessageListener {
        void onRevokeMessage(ECError error, ECMessage message);
    }

    public interface OnReadMessageListener {
        void onReadMessageResult(ECError error, ECMessage message);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnSetContactToTopListener {
        void onSetContactResult(ECError error, String contact);
    }

    public interface OnGetSessionsOfTopListener {
        void onGetSessionsOfTopResult(ECError error, String[] sessions);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    private MediaRecorder mRecorder;
    private ECVoiceMessageBody mRecordBody;
    private long mRecordStart;
    private Runnable mRecordTimeout;

    ECChatManager() {
    }

    /** A request carrying this login's session. */
    static JSONObject request() {
        JSONObject o = new JSONObject();
        try {
            o.put("session", ECDevice.session());
        } catch (JSONException ignored) {
        }
        return o;
    }

    /**
     * Sends a message; a file body's local file is uploaded first. Returns the message id at once,
     * the result arrives at the listener.
     */
    public String sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        if (message.getMsgId() == null || message.getMsgId().isEmpty()) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        message.setForm(ECDevice.userId());
        message.setDirection(ECMessage.Direction.SEND);
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        if (message.getSessionId() == null) {
            message.setSessionId(message.getTo());
        }
        new Thread(() -> {
            ECError error;
            try {
                ECMessageBody body = message.getBody();
                if (body instanceof ECFileMessageBody) {
                    ECFileMessageBody file = (ECFileMessageBody) body;
                    if (file.getRemoteUrl() == null && file.getLocalUrl() != null) {
                        File local = new File(file.getLocalUrl());
                        file.setRemoteUrl(ECClient.upload(ECDevice.session(), local));
                        file.setLength(local.length());
                        if (body instanceof ECImageMessageBody && ((ECImageMessageBody) body).getThumbnailFileUrl() == null) {
                            ((ECImageMessageBody) body).setThumbnailFileUrl(file.getRemoteUrl());
                        }
                        if (body instanceof ECVideoMessageBody && ((ECVideoMessageBody) body).getLocalThumbnailUrl() != null) {
                            ((ECVideoMessageBody) body).setThumbnailUrl(ECClient.upload(ECDevice.session(),
                                    new File(((ECVideoMessageBody) body).getLocalThumbnailUrl())));
                        }
                    }
                    if (listener != null) {
                        final long length = file.getLength();
                        ECDevice.post(() -> listener.onProgress(message.getMsgId(), (int) length, (int) length));
                    }
                }
                JSONObject request = request();
                request.put("message", message.toJson());
                JSONObject answer = ECClient.call("/im/send", request);
                error = new ECError(answer.optInt("code", ECClient.NETWORK_ERROR), answer.optString("msg"));
            } catch (IOException | JSONException e) {
                error = new ECError(ECClient.NETWORK_ERROR, String.valueOf(e.getMessage()));
            }
            message.setMsgStatus(error.errorCode == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
            final ECError result = error;
            if (listener != null) {
                ECDevice.post(() -> listener.onSendMessageComplete(result, message));
            }
        }, "ECChatManager-send").start();
        return message.getMsgId();
    }

    /** Revokes a message this account sent; its receivers get a revoke notice. */
    public void revokeMessage(final ECMessage message, final OnRevokeMessageListener listener) {
        JSONObject request = request();
        try {
            request.put("msgId", message.getMsgId());
        } catch (JSONException ignored) {
        }
        call("/im/revoke", request, error -> {
            if (listener != null) listener.onRevokeMessage(error, message);
        });
    }

    /** Marks a received message read; its sender gets a read notice. */
    public void readMessage(final ECMessage message, final OnReadMessageListener listener) {
        JSONObject request = request();
        try {
            request.put("msgId", message.getMsgId());
        } catch (JSONException ignored) {
        }
        call("/im/read", request, error -> {
            if (listener != null) listener.onReadMessageResult(error, message);
        });
    }

    /** Downloads a file body's remote file into its local path. */
    public void downloadMediaMessage(final ECMessage message, final OnDownloadMessageListener listener) {
        download(message, listener, false);
    }

    /** Downloads the thumbnail of an image or video (the file itself when there is none). */
    public void downloadThumbnailMessage(final ECMessage message, final OnDownloadMessageListener listener) {
        download(message, listener, true);
    }

    private void download(final ECMessage message, final OnDownloadMessageListener listener, boolean thumbnail) {
        new Thread(() -> {
            ECError error = new ECError(200, "");
            if (message.getBody() instanceof ECFileMessageBody) {
                ECFileMessageBody body = (ECFileMessageBody) message.getBody();
                String url = body.getRemoteUrl();
                if (thumbnail && body instanceof ECImageMessageBody && ((ECImageMessageBody) body).getThumbnailFileUrl() != null) {
                    url = ((ECImageMessageBody) body).getThumbnailFileUrl();
                }
                try {
                    if (url == null || body.getLocalUrl() == null) {
                        throw new IOException("nothing to download");
                    }
                    ECClient.download(url, new File(body.getLocalUrl()));
                } catch (IOException e) {
                    error = new ECError(ECClient.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }
            final ECError result = error;
            if (listener != null) {
                ECDevice.post(() -> listener.onDownloadMessageComplete(result, message));
            }
        }, "ECChatManager-download").start();
    }

    /** Pins (true) or unpins a conversation for this account at the server. */
    public void setSessionToTop(final String sessionId, boolean top, final OnSetContactToTopListener listener) {
        JSONObject request = request();
        try {
            request.put("sessionId", sessionId);
            request.put("top", top);
        } catch (JSONException ignored) {
        }
        call("/im/top/set", request, error -> {
            if (listener != null) listener.onSetContactResult(error, sessionId);
        });
    }

    /** The conversations this account pinned. */
    public void getSessionsOfTop(final OnGetSessionsOfTopListener listener) {
        final JSONObject request = request();
        new Thread(() -> {
            JSONObject answer = ECClient.call("/im/top/list", request);
            ECError error = new ECError(answer.optInt("code", ECClient.NETWORK_ERROR), answer.optString("msg"));
            JSONArray list = answer.optJSONArray("sessions");
            String[] sessions = new String[list == null ? 0 : list.length()];
            for (int i = 0; i < sessions.length; i++) sessions[i] = list.optString(i);
            ECDevice.post(() -> listener.onGetSessionsOfTopResult(error, sessions));
        }, "ECChatManager-top").start();
    }

    /** Records AMR voice into the body's local file, at most 60 seconds. */
    public void startVoiceRecording(ECVoiceMessageBody body, final OnRecordTimeoutListener listener) {
        stopRecorder();
        mRecordBody = body;
        mRecordStart = SystemClock.elapsedRealtime();
        try {
            File file = new File(body.getLocalUrl());
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            MediaRecorder recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
        } catch (IOException | RuntimeException e) {
            mRecorder = null;
        }
        mRecordTimeout = () -> {
            if (listener != null) listener.onRecordingTimeOut(MAX_RECORD_TIME);
        };
        ECDevice.postDelayed(mRecordTimeout, MAX_RECORD_TIME);
    }

    /** Stops recording and fills the body's duration and length. */
    public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        ECVoiceMessageBody body = mRecordBody;
        long elapsed = SystemClock.elapsedRealtime() - mRecordStart;
        stopRecorder();
        if (body != null) {
            body.setDuration((int) Math.min(MAX_RECORD_TIME / 1000, Math.max(1, elapsed / 1000)));
            File file = new File(body.getLocalUrl());
            body.setLength(file.length());
        }
        if (listener != null) {
            ECDevice.post(listener::onRecordingComplete);
        }
    }

    private void stopRecorder() {
        if (mRecordTimeout != null) {
            ECDevice.removeCallbacks(mRecordTimeout);
            mRecordTimeout = null;
        }
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            mRecorder.release();
            mRecorder = null;
        }
        mRecordBody = null;
    }

    interface Result {
        void done(ECError error);
    }

    static void call(final String path, final JSONObject request, final Result result) {
        new Thread(() -> {
            JSONObject answer = ECClient.call(path, request);
            ECError error = new ECError(answer.optInt("code", ECClient.NETWORK_ERROR), answer.optString("msg"));
            ECDevice.post(() -> result.done(error));
        }, "ECChatManager-call").start();
    }
}
