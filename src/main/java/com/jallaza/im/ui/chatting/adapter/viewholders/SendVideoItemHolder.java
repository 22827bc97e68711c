/*
 * Binds a video message sent by the current user. The thumbnail, own avatar and upload state are
 * all set before super.bindTo runs. A tap on the thumbnail opens the video preview.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class SendVideoItemHolder extends BaseVideoItemHolder {

    public SendVideoItemHolder(MessagesAdapter adapter, View item) {
        super(adapter, item);
    }

    @Override
    public void bindTo(Message msgData) {
        showTimeLine();
        showUnReadLine();
        setContent();
        loadAvatar();
        setSendMsgState(msgData.getState(), R.id.uploading_pb, R.id.chatting_state_iv);
        super.bindTo(msgData);
    }


    public void loadAvatar() {
        loadSelfAvatar(R.id.chatting_avatar_iv);
    }

    private void setContent() {
        ImageView imgContent = itemView.findViewById(R.id.chatting_content_iv);
        String bigImgUrl = "file://" + mMessageData.getThumbImgPath();
        String thumbLocal = mMessageData.getThumbImgPath();
        String bigPath = mMessageData.getBigImgPath();
        if (thumbLocal != null && new File(thumbLocal).exists()) {
            MFImageHelper.setAdjustImage2(bigImgUrl, imgContent, R.drawable.video_item_default_thumb);
        } else {
            MFImageHelper.setAdjustImage2(bigPath, imgContent, R.drawable.video_item_default_thumb);
        }
        TextView tvDuration = itemView.findViewById(R.id.video_duration);
        // The duration label is filled from the message duration but stays hidden.
        tvDuration.setVisibility(View.GONE);
        tvDuration.setText(TimeUtil.getTime(mMessageData.getDuration()));

        // Each tap opens the preview and then reports the click to the Sensors Data analytics SDK.
        imgContent.setOnClickListener(view -> {
            previewVideo();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

}
