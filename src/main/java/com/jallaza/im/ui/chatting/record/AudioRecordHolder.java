/*
 * Turns a press-and-hold TextView into a voice-message recorder. Pressing asks the shared audio
 * device arbiter for the microphone, probes the record permission and takes audio focus. It then
 * starts SDK recording into a new .amr file, shows a dialog with a seconds counter and arms a
 * one-second timer. Sliding the finger up marks the take as canceled. Releasing, losing focus, the
 * 60-second timer and the SDK timeout all end in onTouchUp, which closes the dialog and either
 * hands the ECMessage to the RecordListener or stops recording and deletes the file; recordState
 * (OFF, ON, OVER), isCanceled and recodeTime decide which ending applies.
 */
package com.jallaza.im.ui.chatting.record;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.TimeUtil;
import com.briroza.platform.common.utils.AudioFocusManager;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioRecordHolder implements View.OnTouchListener {

    private static final String TAG = "AudioRecordHolder";
    private TextView mHostView;
    private RecordListener mRecordListener;
    /**
     * Y of the touch when recording started; onTouchMove measures upward travel from it.
     */
    private float downY;
    private String mRecipient;
    private String mVoicePath;
    private Dialog mRecordDialog;
    private TextView mHintText;
    private TextView mTimeCounter;
    private Activity mContext;
    /**
     * Whole seconds elapsed, raised by the timer; below MIN_RECORD_TIME a take counts as too
     * short.
     */
    private volatile int recodeTime;
    private static final int MIN_RECORD_TIME = 1;
    private static final int RECORD_OFF = 0;
    private static final int RECORD_ON = 1;
    /**
     * Set when the SDK reports a recording time-out; closeRecord then passes the message on
     * without calling stopVoiceRecording.
     */
    private static final int RECORD_OVER = 2;
    private volatile int recordState = RECORD_OFF;
    /**
     * Handle to the running seconds timer, kept so closeTimer can end it.
     */
    private Disposable mTimeCloser;
    /**
     * True while the finger is slid far enough up; read by the closing steps of onTouchUp before
     * being reset.
     */
    private volatile boolean isCanceled = false;
    private AudioCameraObservable mAudioObservable;
    private AudioFocusManager mAudioFocusManager = new AudioFocusManager();


    /**
     * Voice message of the current take, created in ready() and either passed to the listener or
     * deleted with its file at the end.
     */
    private ECMessage mPreMessage;

    public RecordListener getRecordListener() {
        return mRecordListener;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.mRecordListener = recordListener;
    }

    public AudioRecordHolder(Activity context, TextView view, String recipient, String voicePath) {
        mHostView = view;
        mContext = context;
        mRecipient = recipient;
        mVoicePath = voicePath;
        init();
    }

    /**
     * Must run before start(), which reads this message's body. The file name is the MD5 of the
     * current time in milliseconds, so each take gets a fresh file under mVoicePath, and the body
     * starts with a duration of 0.
     */
    public void ready() {
        //读取当前的Message
        mPreMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);
        mPreMessage.setTo(mRecipient);
        //加载声音文件
        ECVoiceMessageBody body = new ECVoiceMessageBody(new File(mVoicePath, MD5.md5(String.valueOf(System.currentTimeMillis())) + ".amr"), 0);
        mPreMessage.setBody(body);
    }


    public void start() {
        //通过ECChatManager管理声音文件
        ECDevice.getECChatManager().startVoiceRecording(
                (ECVoiceMessageBody) mPreMessage.getBody(), new ECChatManager.OnRecordTimeoutListener() {
                    @Override
                    public void onRecordingTimeOut(long existTime) {
                        XLog.d(TAG, TimeUtil.formatTimeNormal(System.currentTimeMillis()));
                        // Only a running take is ended here; if the finger was already lifted the
                        // state is OFF and the callback does nothing.
                        if (recordState == RECORD_ON) {
                            recordState = RECORD_OVER;
                            onTouchUp();
                        }
                    }

                    @Override
                    public void onRecordingAmplitude(double v) {

                    }
                });
    }

    /**
     * Stops SDK recording. Once the SDK reports the stop, the message goes to the listener when
     * saving was asked for and a listener exists. In every other case the recorded file is
     * deleted, including a save request with no listener.
     */
    public void stop(boolean isSave) {
        ECDevice.getECChatManager().stopVoiceRecording(() -> {
            if (mRecordListener != null && isSave) {
                mRecordListener.recordEnd(mPreMessage);
            } else if (mPreMessage != null) {
                deleteAudioFile(((ECVoiceMessageBody) mPreMessage.getBody()).getLocalUrl());
            }
        });
    }

    private void deleteAudioFile(final String localUrl) {
        // Runs on the io scheduler; an empty path or a file that is already gone counts as
        // success, and the result is only logged.
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            if (TextUtils.isEmpty(localUrl)) {
                emitter.onSuccess(true);
                return;
            }
            final File file = new File(localUrl);
            if (file.exists()) {
                emitter.onSuccess(file.delete());
            } else {
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).subscribe(aBoolean -> XLog.i(TAG, "deleteAudioFile"));
    }

    private void init() {
        mHostView.setOnTouchListener(this);
        // The dialog's labels are still null at this point, so only the host text changes.
        nonState();
    }

    private void nonState() {
        // The null checks matter because the counter and hint views exist only after the dialog is
        // first shown.
        if (mTimeCounter != null) {
            mTimeCounter.setText("00:00");
        }
        if (mHostView != null) {
            mHostView.setText(R.string.chat_push_say);
        }
        if (mHintText != null) {
            mHintText.setText(R.string.chat_sound_cancel);
        }
    }

    private void recordState() {
        if (mHostView != null) {
            mHostView.setText(R.string.chat_sound_end);
        }
        if (mHintText != null) {
            mHintText.setText(R.string.chat_sound_cancel);
        }
    }

    private void cancelState() {
        if (mHostView != null) {
            mHostView.setText(R.string.chat_sound_cancel_send);
        }
        if (mHintText != null) {
            mHintText.setText(R.string.chat_sound_cancel_send);
        }
    }

    private void shortState() {
        if (mHostView != null) {
            mHostView.setText(R.string.chat_sound_end);
        }
        if (mHintText != null) {
            mHintText.setText(R.string.chat_sound_too_short);
        }
    }

    private void showVoiceDialog() {
        // The dialog and its labels are created once and reused for later takes.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(mContext, R.style.dialog_record_audio);
            mRecordDialog.setContentView(R.layout.dialog_record_audio);
            mTimeCounter = mRecordDialog.findViewById(R.id.record_dialog_time);
            mHintText = mRecordDialog.findViewById(R.id.record_dialog_hint);
        }
        mRecordDialog.show();
    }

    /**
     * Reached only after a take started in doStartRecord, which shows the dialog, so mRecordDialog
     * is set by then.
     */
    private void dismissDialog() {
        nonState();
        if (mRecordDialog.isShowing()) {
            mRecordDialog.dismiss();
        }
    }

    private void openTimer() {
        recodeTime = 0;
        // The first tick comes after one second and each tick runs on the main thread, so the
        // counter views are updated from the UI thread. Ticks 1 to 59 update the counter, and tick
        // 60 ends the take.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mTimeCloser = d;
            }

            @Override
            public void onNext(Long aLong) {
                recodeTime++;
                // At 60 seconds the timer stops itself and the take ends while still in the ON
                // state, so closeRecord goes through stop(true).
                if (recodeTime >= 60) {
                    closeTimer();
                    onOverTime();
                } else {
                    onRecordTime();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void closeTimer() {
        if (mTimeCloser != null && !mTimeCloser.isDisposed()) {
            mTimeCloser.dispose();
        }
    }

    private void onRecordTime() {
        // mTimeCounter is set by showVoiceDialog, which doStartRecord calls before openTimer.
        mTimeCounter.setText(TimeUtils.secToTime(recodeTime));
    }


    private void onOverTime() {
        onTouchUp();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                XLog.d(TAG, TimeUtil.formatTimeNormal(System.currentTimeMillis()));
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                onTouchUp();
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events of this gesture coming to this view;
        // ACTION_CANCEL ends the take the same way as lifting the finger.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        mHostView.setBackground(mHostView.getContext().getResources().getDrawable(R.drawable.chatting_voice_bg_pre));
        // A press during a running take does not register again. The microphone request is
        // asynchronous, so recording begins only in the focus callback, using the down event
        // captured here.
        if (recordState != RECORD_ON) {
            mAudioObservable = AudioCameraObservable.register(AudioCameraType.AUDIO, AudioCameraPriority.LOW_PRIORITY)
                    .subscribe(new AudioCameraCallback() {
                        @Override
                        public void granted() {
                            // Even after the arbiter grants the device, an actual AudioRecord
                            // probe decides whether the record permission is present; without it
                            // the permission dialog is shown.
                            if (isHasPermission()) {
                                mAudioFocusManager.requestTheAudioFocus(mContext, new AudioFocusManager.AudioListener() {
                                    @Override
                                    public void start() {
                                        doStartRecord(event);
                                        BaiduStatistics.onEvent("chat_dialog_voicehold", "消息_单聊_语音按住");
                                    }

                                    @Override
                                    public void pause() {
                                        // Losing audio focus ends the take as if the finger were
                                        // lifted.
                                        onTouchUp();
                                    }
                                });
                            } else {
                                showPermissionDialog();
                            }

                        }

                        @Override
                        public void denied(String msg) {
                            ToastUtils.showToast(msg);
                            if (mAudioObservable != null) {
                                mAudioObservable.unsubscribe();
                            }
                        }

                        @Override
                        public void interrupted() {
                            // Another user took over the microphone, so recording stops and its
                            // file is deleted.
                            stop(false);
                            if (mAudioObservable != null) {
                                mAudioObservable.unsubscribe();
                            }
                        }
                    });
        }
    }

    private void showPermissionDialog() {
        PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.permission_open_audio));
    }

    private void doStartRecord(MotionEvent event) {
        // Guards against starting twice when focus is granted again during a take.
        if (recordState != RECORD_ON) {
            recordState = RECORD_ON;
            downY = event.getY();
            ready();
            start();
            showVoiceDialog();
            openTimer();
        }
    }

    private void onTouchMove(MotionEvent event) {
        float moveY = event.getY();
        // Screen y grows downwards, so a positive value is upward travel in pixels. Above 50 the
        // take is marked canceled, below 20 it is live again, and in between the last state holds.
        // For example, a press at 300 moved to 240 gives 60 and cancels; moving back to 290 gives
        // 10 and resumes.
        float written = downY - moveY;
        if (written > 50) {
            //上滑超过阈值，取消发送
            isCanceled = true;
            cancelState();
        }
        if (written < 20) {
            //重新说
            isCanceled = false;
            recordState();
        }
    }

    private void onTouchUp() {
        mHostView.setBackground(mHostView.getContext().getResources().getDrawable(R.drawable.chatting_voice_bg_nor));
        // The timer is stopped first so a late tick cannot update the counter or end the take
        // again.
        closeTimer();
        // Only a started take is closed; a release before the permission callbacks arrive just
        // resets the state. The closing steps read isCanceled and recodeTime, so the resets must
        // come after them.
        if (recordState == RECORD_ON || recordState == RECORD_OVER) {
            closeRecordDialog();
            closeRecord();
        }
        recordState = RECORD_OFF;
        isCanceled = false;
        if (mAudioObservable != null) {
            mAudioObservable.unsubscribe();
        }
    }

    private void closeRecordDialog() {
        if (isCanceled) {
            nonState();
            dismissDialog();
        } else {
            // A take released before the first tick has recodeTime 0 and counts as too short; the
            // hint stays for 500 ms before the dialog closes.
            if (recodeTime < MIN_RECORD_TIME) {
                shortState();
                Completable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> dismissDialog());
            } else {
                nonState();
                dismissDialog();
            }
        }
    }

    private void closeRecord() {
        mAudioFocusManager.releaseTheAudioFocus();
        // Audio focus is given back in every case. Canceled and too-short takes are stopped and
        // their file deleted. A timed-out take (OVER) goes straight to the listener, and a normal
        // release saves through stop(true).
        if (isCanceled) {
            stop(false);
        } else {
            if (recodeTime < MIN_RECORD_TIME) {
                stop(false);

            } else if (recordState == RECORD_OVER) {
                if (mRecordListener != null) {
                    mRecordListener.recordEnd(mPreMessage);
                }
            } else {
                stop(true);
            }
        }
    }

    private static final int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private static final int audioSource = MediaRecorder.AudioSource.MIC;//音频采集来源
    private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private static final int sampleRateInHz = 44100;
    /**
     * Shared by every call because the probe is static; reset to 0 before each measurement.
     */
    private static int bufferSizeInBytes = 0;

    /**
     * 检测是否有录音权限
     */
    public static boolean isHasPermission() {
        // Probes by opening the microphone at 44100 Hz, stereo, 16-bit PCM and starting a
        // recording. A recorder that does not reach the recording state, or any exception along
        // the way, means no permission. The recorder is released on every path so the probe does
        // not keep the microphone.
        AudioRecord audioRecord = null;
        try {
            bufferSizeInBytes = 0;
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            audioRecord = new AudioRecord(audioSource,
                    sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
            //开始录制音频
            audioRecord.startRecording();

            //未进入录音状态则判定没有录音权限
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.release();
                return false;
            }

            audioRecord.stop();
            audioRecord.release();
            return true;
        } catch (Exception e) {
            XLog.e("msg:" + e.getMessage());
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }



    /**
     * Receives the finished voice message, whose body points at the recorded file.
     */
    public interface RecordListener {
        void recordEnd(ECMessage message);
    }
}
