/*
 * Shows an image message the user sent. The image, own avatar and send-state views are all set
 * before the base binding. The image path comes from MessageUtil.getImageUri, and tapping the
 * image opens previewImage.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SendImageItemHolder extends BaseImageItemHolder {

    public SendImageItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        showTimeLine();
        showUnReadLine();
        setContent();
        loadAvatar();
        setSendMsgState(message.getState(), R.id.uploading_pb, R.id.chatting_state_iv);
        XLog.d("========message3.url="+message.getLocalPath());
        super.bindTo(message);
    }

    private void loadAvatar() {
        loadSelfAvatar(R.id.chatting_avatar_iv);
    }

    private void setContent() {
        ImageView ivContent = itemView.findViewById(R.id.chatting_content_iv);
        String imgPath = MessageUtil.getImageUri(mMessageData);
        // TextUtils.isEmpty treats null and an empty path the same, so either one shows the
        // default image.
        if (!TextUtils.isEmpty(imgPath)) {
            showImage(imgPath, ivContent);
        } else {
            showDefaultImage();
        }
        // The tap is also passed to the analytics click tracker after the preview opens.
        ivContent.setOnClickListener(v -> {
            previewImage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void clear() {

    }
}
