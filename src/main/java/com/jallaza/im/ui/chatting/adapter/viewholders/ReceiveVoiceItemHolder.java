/*
 * Shows a received voice message: its duration label, unread dot, play control and speech-to-text
 * area. setContent sets up playback only when the state is MSG_STATE_SUCCESS and the local file
 * exists; any other state gets a click that only shows a toast. checkVoiceRecogniton chooses
 * between showing a stored recognition result, handing off to the base class when the voice_2_text
 * preference is on, and hiding the area. The four recognition view methods toggle the same group
 * of child views.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MediaPlayTools;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class ReceiveVoiceItemHolder extends BaseVoiceItemHolder {
    private static final String TAG = "ReceiveVoiceItemHolder";

    public ReceiveVoiceItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void loadAvatar() {
        loadParticipantAvatar(mMessageData.getSender(), R.id.chatting_avatar_iv);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setContent(){
        mDuration = itemView.findViewById(R.id.chatting_voice_time);
        mVoiceImageView = itemView.findViewById(R.id.chatting_voice_content);
        mReadState = itemView.findViewById(R.id.chatting_read_state);
        // The views are looked up on every call because the holder is reused. If the path is null
        // or the file is missing, the label, dot and click listener are left as they were.
        if (mMessageData.getState() == Contants.MSG_STATE_SUCCESS) {
            String localPath = mMessageData.getLocalPath();
            if (localPath == null) {
                return;
            }
            File voiceFile = new File(localPath);
            if (voiceFile.exists()) {
                // The unread dot follows the read status and is set again on every bind.
                if (mMessageData.getReadStatus() == Contants.MSG_UNREAD) {
                    mReadState.setVisibility(View.VISIBLE);
                } else {
                    mReadState.setVisibility(View.GONE);
                }
                int time = mMessageData.getDuration();
                mDuration.setVisibility(View.VISIBLE);
                // The duration is clamped for display. A value of 0 or less hides the label and
                // passes 30 to the voice view, and 60 or more caps at 60. So a 75-second clip
                // reads 60" and a 12-second clip reads 12".
                if (time <= 0) {
                    mDuration.setVisibility(View.GONE);
                    time = 30; // 异常情况
                } else if (time >= 60) {
                    time = 60;
                }
                mDuration.setText(time + "\"");
                mVoiceImageView.setDuring(time);
                // A tap asks the adapter to mark the message read, with a callback that only logs.
                // It then toggles playback, which also reports a click for the message URL.
                mVoiceImageView.setOnClickListener(v -> {
                    mMessagesAdapter.readMessage(mMessageData, false, () -> {
                        XLog.d(TAG, "read success");
                    });
                    togglePlayOrStop();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // The animation runs only when this message is flagged as playing and the shared
                // player is actually playing.
                if (mMessageData.isPlayAudio() && MediaPlayTools.getInstance().isPlaying()) {
                    mVoiceImageView.startVoiceAnimation();
                } else {
                    mVoiceImageView.stopVoiceAnimation();
                }
            }
        } else {
            // The download is not finished or has failed. The label is cleared, and a tap shows a
            // toast only for the receiving or failed state.
            mDuration.setText("");
            mVoiceImageView.setOnClickListener(v -> {
                if (mMessageData.getState() == Contants.MSG_STATE_RECEIVE) {
                    ToastUtils.showToast(itemView.getContext(), "正在接受请稍后再试！");
                } else if (mMessageData.getState() == Contants.MSG_STATE_FAILED) {
                    ToastUtils.showToast(itemView.getContext(), "声音下载失败，长按重下");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /***
     * 显示语音转文字
     */
    @Override
    public void checkVoiceRecogniton() {
        if (mMessageData.getState() == Contants.MSG_STATE_SUCCESS) {
            String localPath = mMessageData.getLocalPath();
            if (localPath == null) {
                return;
            }
            File voiceFile = new File(localPath);
            if (voiceFile.exists()) {
                // The preference is false when it has never been set.
                boolean enable = MFSPHelper.getBoolean("voice_2_text", false);
                // When isTakeUpVoiceRecognition is set, the area is hidden whatever the stored
                // result or the preference.
                if (!mMessageData.isTakeUpVoiceRecognition()) {
                    if (mMessageData.isShowVoiceRecognition()) {
                        showRecognitionView();
                        setRecognitionView(mMessageData.getVoiceRecognition());
                        XLog.d(TAG, "===checkVoiceRecogniton.s=" + mMessageData.getVoiceRecognition());
                        // 识别结果只有空白字符时单独处理
                        if (!TextUtils.isEmpty(mMessageData.getVoiceRecognition())
                                && TextUtils.isEmpty(mMessageData.getVoiceRecognition().trim())) {
                            // A result such as "  " is non-empty but trims to empty, so it is
                            // shown as failed. A null result or real text takes the success
                            // branch.
                            setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_FAILED);
                        } else {
                            setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_SUCCESS);
                        }
                    } else if (enable) {
                        // With no stored result shown and the preference on, control passes to the
                        // base class's showVoiceRecognition.
                        showVoiceRecognition();
                    } else {
                        hideRecognitingView();
                    }
                } else {
                    hideRecognitingView();
                }
            }
        }
    }

    @Override
    protected void togglePlayOrStop() {
        super.togglePlayOrStop();
        countSubscribeClick(mMessageData.getUrl());
    }

    @Override
    protected void showRecognitingView() {
        // Progress state: the container, bar and divider are shown, while the text and the tip are
        // hidden.
        itemView.findViewById(R.id.voice_recognition_ll).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.voice_recognition_pb).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.voice_recognition_tv).setVisibility(View.GONE);
        itemView.findViewById(R.id.v_diver).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.voice_recognition_tip).setVisibility(View.GONE);
    }

    @Override
    protected void hideRecognitingView() {
        itemView.findViewById(R.id.voice_recognition_ll).setVisibility(View.GONE);
        itemView.findViewById(R.id.v_diver).setVisibility(View.GONE);
        itemView.findViewById(R.id.voice_recognition_tip).setVisibility(View.GONE);
    }

    @Override
    protected void showRecognitionView() {
        itemView.findViewById(R.id.voice_recognition_ll).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.voice_recognition_pb).setVisibility(View.GONE);
        itemView.findViewById(R.id.voice_recognition_tv).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.v_diver).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.voice_recognition_tip).setVisibility(View.VISIBLE);
    }

    @Override
    protected void showRecognitionTempView() {
        // The temporary state sets only the container, divider and tip; the progress bar and text
        // keep their last visibility.
        itemView.findViewById(R.id.voice_recognition_ll).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.v_diver).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.voice_recognition_tip).setVisibility(View.GONE);
    }

    private void checkAutoVoice2() {
    }
}
