/*
 * Queues voice messages and transcribes them one at a time. Each request is added to a shared
 * list. The head of the list is converted to a timestamped .pcm file, then sent to the recognizer.
 * The recognizer's final-result or error callback deletes that file, clears the busy flag, removes
 * the head and schedules the next entry one second later. A single shared instance holds the queue
 * and the flag, so requests made while one is running simply wait in the list.
 */
package com.jallaza.im.voice;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.voice.listener.MessageStatusRecogListener;
import com.briroza.platform.framework.utils.XLog;

import ffmpeglib.utils.FFmpegKit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音识别的工具类
 */
public class VoiceRecognitionUtil {

    /**
     * Pending requests in arrival order; index 0 is the one being recognized and stays in the list
     * until its callback removes it.
     */
    private List<Pair<VoiceRecognitionListener, Message>> mListenerList;
    private Context mContext;
    private MyRecognizer mMyRecognizer;
    private static final String TAG = "VoiceRecognitionUtil";
    private static volatile VoiceRecognitionUtil sRecognitionUtil;
    /**
     * True from when the head request starts until its final-result or error callback; while set,
     * doVoiceRecognition returns without starting anything.
     */
    private boolean isRecognit;


    public static VoiceRecognitionUtil getInstance(Context context) {
        if (sRecognitionUtil == null) {
            synchronized (VoiceRecognitionUtil.class) {
                if (sRecognitionUtil == null) {
                    sRecognitionUtil = new VoiceRecognitionUtil(context);
                }
            }
        }
        return sRecognitionUtil;
    }


    private VoiceRecognitionUtil(Context context) {
        this.mContext = context;
        mListenerList = new ArrayList<>();
    }


    /**
     * 设置sdk的参数。
     * 所有语音请求的参数，都是通过这个方法查找填写的
     */
    private Map<String, Object> fetchParams(String filePath) {
        Map<String, Object> params = new HashMap<String, Object>();
        // For a null or empty path the map comes back empty, with no input file set.
        if (!TextUtils.isEmpty(filePath)) {
            params.put("infile", filePath);
            params.put("vad.endpoint-timeout", 2000);
            params.put("pid", 15362);
            params.put("accept-audio-volume",false);
        }

        return params;
    }


    public void voiceRecognition(Message message, VoiceRecognitionListener listener) {

        // Rejects the request before queueing when the listener, message or local path is missing,
        // or the file does not exist; onFail is called only when there is a listener to call.
        if (listener == null || message == null || TextUtils.isEmpty(message.getLocalPath()) || !new File(message.getLocalPath()).exists()) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }

        //添加到队列
        mListenerList.add(android.util.Pair.create(listener, message));

        doVoiceRecognition(mListenerList);

    }

    private void doVoiceRecognition(List<Pair<VoiceRecognitionListener, Message>> list) {
        // This guard makes requests run strictly one after another; a new request made during
        // recognition only joins the queue.
        if (isRecognit||list == null || list.isEmpty()) {
            return;
        }
        isRecognit = true;
        // The head is read but not removed, so the callbacks' remove(0) must match exactly this
        // entry.
        android.util.Pair<VoiceRecognitionListener, Message> m = list.get(0);
        final VoiceRecognitionListener listener = m.first;
        XLog.d(TAG, "===doVoiceRecognition.listener=" + listener.toString());

        final Message message = m.second;
        doVoiceRecognition(list);

        final String inFile = message.getLocalPath();
        // The current time in milliseconds names the temporary .pcm file, which is deleted once
        // recognition ends.
        final String outFile = FileAccessor.getVoicePathName().getAbsolutePath() + "/" + System.currentTimeMillis() + ".pcm";

        VoiceFormat.translate(inFile, outFile, new FFmpegKit.KitInterface() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onEnd(int resultCode) {
                // Recognition starts after the conversion ends, whatever resultCode is.
                startRecogniting(outFile, listener);

            }
        });


    }

    /**
     * 引擎识别
     *
     * @param outputPath    转换成.pcm的音频
     */
    private void startRecogniting(final String outputPath, final VoiceRecognitionListener listener) {

        final StringBuilder stringBuilder = new StringBuilder();

        Map<String, Object> params = fetchParams(outputPath);
        mMyRecognizer = MyRecognizer.getInstance(mContext);
        // Cancels any running session on the shared recognizer before replacing its listener and
        // starting again.
        mMyRecognizer.cancel();
        mMyRecognizer.setEventListener(new MessageStatusRecogListener() {
            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                // Only the first candidate of the final results is kept.
                stringBuilder.append(results[0]);
                listener.onSuccess(stringBuilder.toString());
                XLog.d(TAG, "===onAsrFinalResult.s=" + stringBuilder.toString());
                new File(outputPath).delete();
                // The flag is cleared before the head is removed so the delayed call in dealy can
                // start the next request.
                isRecognit = false;

                //移除
                if (mListenerList != null) {
                    mListenerList.remove(0);
                    dealy();
                }

            }

            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
                XLog.d(TAG, "===onAsrFinishError=");
                new File(outputPath).delete();
                listener.onFail();
                isRecognit = false;

                //移除
                if (mListenerList != null) {
                    mListenerList.remove(0);
                    dealy();
                }

            }

            @Override
            public void onAsrPartialResult(String[] results, RecogResult recogResult) {
                super.onAsrPartialResult(results, recogResult);
                // The partial text is joined onto the builder's contents without changing the
                // builder, so partial results never build up in it.
                XLog.d(TAG, "===onAsrPartialResult=" + stringBuilder.toString().concat(results[0]));
                listener.onProgress(stringBuilder.toString().concat(results[0]));
            }


        }); // 设置回调
        mMyRecognizer.start(params);

    }

    private void dealy(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doVoiceRecognition(mListenerList);
            }
        };
        // A Handler built with no arguments uses the calling thread's Looper, so the next request
        // starts on that thread 1000 ms later.
        new Handler().postDelayed(runnable,1000);
    }


    /**
     * 语音识别结果的回调
     */
    public interface VoiceRecognitionListener {


        /**
         * 成功的时候
         */
        void onSuccess(String result);

        /**
         * 失败的时候
         */
        void onFail();

        /**
         * 识别的过程中返回以识别的文字
         */
        void onProgress(String result);
    }


    /**
     * 释放资源
     */
    public void release() {
        // Clearing the static reference makes the next getInstance call build a new instance with
        // an empty queue.
        if (sRecognitionUtil != null) {
            sRecognitionUtil = null;
        }

        if (mMyRecognizer != null){
            mMyRecognizer.release();
        }

        if (mListenerList != null) {
            mListenerList = null;
        }

        isRecognit = false;

    }
}
