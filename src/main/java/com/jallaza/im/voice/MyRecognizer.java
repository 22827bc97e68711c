/*
 * Recognizes speech over HTTP. start takes a new run number and the current listener under the
 * lock, and a new thread then uploads the file in recognize(). The outcome is posted to the main
 * thread, where it reaches the listener only if no later start, cancel or release has changed
 * mRun. An answer counts as text only when its "code" is "success" and its "data" is a non-empty
 * array; every other outcome, exceptions included, becomes a RecogResult carrying ERROR_NO_MATCH
 * or ERROR_NETWORK.
 */
package com.jallaza.im.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallaza.im.voice.listener.MessageStatusRecogListener;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.utils.XLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The speech recognizer: sends one PCM recording ("infile" with its "pid" language model) to the
 * app server's speech service and reports the text to the listener on the main thread. One
 * recognition runs at a time; cancel drops the answer of the running one.
 */
public class MyRecognizer {
    private static final String TAG = "MyRecognizer";
    /** No answer from the speech service. */
    public static final int ERROR_NETWORK = 2;
    /** The service heard no words it knows. */
    public static final int ERROR_NO_MATCH = 7;

    private static volatile MyRecognizer sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MessageStatusRecogListener mListener;
    /** Increased by start and cancel; an answer of an older run is dropped. */
    private int mRun;

    /**
     * Double-checked locking on the volatile field; the context argument is not used.
     */
    public static MyRecognizer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MyRecognizer.class) {
                if (sInstance == null) {
                    sInstance = new MyRecognizer();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setEventListener(MessageStatusRecogListener listener) {
        mListener = listener;
    }

    public void start(Map<String, Object> params) {
        final Object file = params.get("infile");
        final Object pid = params.get("pid");
        final int run;
        final MessageStatusRecogListener listener;
        synchronized (this) {
            // With two quick starts, the first gets run 1 and the second run 2. When run 1's
            // answer arrives, mRun is 2, so it is dropped.
            run = ++mRun;
            // Taken now, so a later setEventListener does not redirect this run's answer.
            listener = mListener;
        }
        new Thread(() -> {
            // A missing "infile" becomes null, which recognize() reports as no match; a missing
            // "pid" becomes an empty string.
            RecogResult result = recognize(file == null ? null : file.toString(), pid == null ? "" : pid.toString());
            mMainHandler.post(() -> {
                synchronized (MyRecognizer.this) {
                    if (run != mRun || listener == null) {
                        return;
                    }
                }
                if (result.hasError()) {
                    listener.onAsrFinishError(result.getError(), 0, result.getDesc(), result);
                } else {
                    // The service answers once, so the same array is passed as both the partial
                    // and the final result.
                    listener.onAsrPartialResult(result.getResultsRecognition(), result);
                    listener.onAsrFinalResult(result.getResultsRecognition(), result);
                }
            });
        }, TAG).start();
    }

    private RecogResult recognize(String path, String pid) {
        // Returns without touching the network when there is no readable file.
        if (path == null || !new File(path).isFile()) {
            return new RecogResult(null, ERROR_NO_MATCH, "no audio");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerConfig.getBaseUrl() + "/server-app/im/asr?pid=" + pid).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Timeouts of 10 s to connect and 20 s to read. Going over either one throws, and the
            // error ends as ERROR_NETWORK.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "audio/pcm;rate=16000");
            // The whole body is written and the stream closed before the response is read.
            try (OutputStream os = connection.getOutputStream(); InputStream is = new FileInputStream(path)) {
                copy(is, os);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream is = connection.getInputStream()) {
                copy(is, answer);
            }
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            // On any other code, or when "data" is absent or empty, the server's "message" becomes
            // the description.
            JSONArray words = "success".equals(json.optString("code")) ? json.optJSONArray("data") : null;
            if (words == null || words.length() == 0) {
                return new RecogResult(null, ERROR_NO_MATCH, json.optString("message"));
            }
            String[] results = new String[words.length()];
            for (int i = 0; i < results.length; i++) {
                results[i] = words.getString(i);
            }
            return new RecogResult(results, 0, "");
        } catch (Exception e) {
            XLog.e(TAG, e);
            return new RecogResult(null, ERROR_NETWORK, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream is, OutputStream os) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) > 0) {
            os.write(buffer, 0, n);
        }
    }

    public synchronized void cancel() {
        mRun++;
    }

    /**
     * Clearing sInstance makes the next getInstance build a new recognizer. The increment drops
     * answers still in flight.
     */
    public synchronized void release() {
        mRun++;
        mListener = null;
        sInstance = null;
    }
}
