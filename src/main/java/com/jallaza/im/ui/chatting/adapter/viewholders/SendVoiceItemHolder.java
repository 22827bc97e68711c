/*
 * Draws a voice message sent by the current user, together with its speech recognition panel.
 * setContent binds the duration label, the setDuring length and the play toggle only when the
 * local audio file exists, and it restores the playing animation if this message is playing.
 * checkVoiceRecogniton chooses between the result panel and a hidden panel. The show and hide
 * methods each apply one fixed visibility combination to the panel's background, progress bar,
 * text, divider and tip.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MediaPlayTools;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.view.VoiceImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class SendVoiceItemHolder extends BaseVoiceItemHolder {
    public SendVoiceItemHolder(MessagesAdapter adapter, View item) {
        super(adapter, item);
    }

    @Override
    public void loadAvatar() {
        loadSelfAvatar(R.id.chatting_avatar_iv);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setContent() {
        //加载语音消息
        String localPath = mMessageData.getLocalPath();
        // Without a local file on disk nothing is bound, so the views keep whatever a recycled
        // holder showed before.
        if (localPath == null || !new File(localPath).exists()) {
            return;
        }
        mVoiceImageView = itemView.findViewById(R.id.chatting_voice_content);
        mDuration = itemView.findViewById(R.id.chatting_voice_time);
        int time = mMessageData.getDuration();
        // A duration of zero or less hides the label but still passes 30 to setDuring. A duration
        // of 60 or more is capped, so 95 becomes 60 for both the label text and setDuring.
        if (time <= 0) {
            mDuration.setVisibility(View.GONE);
            time = 30;
        } else {
            mDuration.setVisibility(View.VISIBLE);
            if (time >= 60) {
                time = 60;
            }
        }
        mDuration.setText(time + "\"");
        mVoiceImageView.setDuring(time);
        mVoiceImageView.setOnClickListener(view -> {
            togglePlayOrStop();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The animation runs only when this message is flagged as the playing audio and the shared
        // player is actually playing. Otherwise it is stopped, so a rebound holder does not keep
        // animating.
        if (mMessageData.isPlayAudio() && MediaPlayTools.getInstance().isPlaying()) {
            mVoiceImageView.startVoiceAnimation();
        } else {
            mVoiceImageView.stopVoiceAnimation();
        }


    }

    @Override
    public void checkVoiceRecogniton() {
        // When recognition is to be shown, a text that is empty after trimming sets the failed
        // state, and any other text sets the success state. Otherwise the whole panel is hidden.
        if (mMessageData.isShowVoiceRecognition()) {
            showRecognitionView();
            setRecognitionView(mMessageData.getVoiceRecognition());
            if (TextUtils.isEmpty(mMessageData.getVoiceRecognition().trim())) {
                setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_FAILED);
            } else {
                setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_SUCCESS);
            }
        } else {
            hideRecognitingView();
        }
    }

    @Override
    protected void showRecognitingView() {
        // In-progress combination: the panel, progress bar and divider are shown, while the text
        // and tip are hidden.
        View recognitionBackground = itemView.findViewById(R.id.voice_recognition_ll);
        View recognitionPb = itemView.findViewById(R.id.voice_recognition_pb);
        View recognitionText = itemView.findViewById(R.id.voice_recognition_tv);
        View diver = itemView.findViewById(R.id.v_diver);
        TextView tip = itemView.findViewById(R.id.voice_recognition_tip);
        recognitionBackground.setVisibility(View.VISIBLE);
        recognitionPb.setVisibility(View.VISIBLE);
        recognitionText.setVisibility(View.GONE);
        diver.setVisibility(View.VISIBLE);
        tip.setVisibility(View.GONE);
    }

    @Override
    protected void hideRecognitingView() {
        // Hides the panel background, divider and tip, and leaves the visibility of the progress
        // bar and text unchanged.
        View recognitionBackground = itemView.findViewById(R.id.voice_recognition_ll);
        View diver = itemView.findViewById(R.id.v_diver);
        TextView tip = itemView.findViewById(R.id.voice_recognition_tip);
        recognitionBackground.setVisibility(View.GONE);
        diver.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
    }

    @Override
    protected void showRecognitionView() {
        // Result combination: the panel, text, divider and tip are shown, and the progress bar is
        // hidden.
        View recognitionBackground = itemView.findViewById(R.id.voice_recognition_ll);
        View recognitionPb = itemView.findViewById(R.id.voice_recognition_pb);
        View recognitionText = itemView.findViewById(R.id.voice_recognition_tv);
        View diver = itemView.findViewById(R.id.v_diver);
        TextView tip = itemView.findViewById(R.id.voice_recognition_tip);
        recognitionBackground.setVisibility(View.VISIBLE);
        recognitionPb.setVisibility(View.GONE);
        recognitionText.setVisibility(View.VISIBLE);
        diver.setVisibility(View.VISIBLE);
        tip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showRecognitionTempView() {
        // Shows the panel and divider, hides the progress bar and tip, and leaves the text view's
        // visibility as it was.
        View recognitionBackground = itemView.findViewById(R.id.voice_recognition_ll);
        View recognitionText = itemView.findViewById(R.id.voice_recognition_pb);
        View diver = itemView.findViewById(R.id.v_diver);
        recognitionBackground.setVisibility(View.VISIBLE);
        recognitionText.setVisibility(View.GONE);
        View tip = itemView.findViewById(R.id.voice_recognition_tip);
        diver.setVisibility(View.VISIBLE);
        tip.setVisibility(View.GONE);
    }
}
