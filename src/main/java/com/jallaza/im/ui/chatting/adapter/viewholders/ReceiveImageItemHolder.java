/*
 * Binds an incoming image message. It draws the time and unread lines, the picture, the sender
 * name and the avatar, then calls the base bindTo. The stored image is shown only when the state
 * is MSG_STATE_SUCCESS and MessageUtil returns a non-empty URI; otherwise the default image
 * appears. A spinner shows while the state is MSG_STATE_RECEIVE. A tap previews the image, and
 * each bind asks the adapter to mark the message read.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ReceiveImageItemHolder extends BaseImageItemHolder {

    public ReceiveImageItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        showTimeLine(message.getCreateTime(), message.isShowTime(), R.id.chatting_time_line);
        showUnReadLine(message.isUnReadLine(), message.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
        setContent();
        showUserName(R.id.chatting_name, message.getSender());
        loadParticipantAvatar(message.getSender(), R.id.chatting_avatar_iv);
        super.bindTo(message);
    }

    private void setContent() {
        ImageView contentView = itemView.findViewById(R.id.chatting_content_iv);

        // Any state other than success, including one that is still downloading, falls back to the
        // default image.
        if (mMessageData.getState() != Contants.MSG_STATE_SUCCESS) {
            showDefaultImage();
        } else {
            showImageOnSuccess();
        }
        showState();
        // The listener is replaced on every bind, so a tap always previews the message bound last.
        // The tap is also reported to the analytics click tracker.
        contentView.setOnClickListener(view -> {
            previewImage();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
    }

    private void showState() {
        ProgressBar downloadingProgressBar = itemView.findViewById(R.id.downloading_pb);
        // state 3: still downloading
        if (mMessageData.getState() == Contants.MSG_STATE_RECEIVE) {
            downloadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            downloadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URI from MessageUtil shows the default image rather than loading nothing.
     */
    public void showImageOnSuccess() {
        ImageView contentView = itemView.findViewById(R.id.chatting_content_iv);
        String fileUri = MessageUtil.getImageUri(mMessageData);
        if (!TextUtils.isEmpty(fileUri)) {
            showImage(fileUri, contentView);
        } else {
            showDefaultImage();
        }
    }

    @Override
    public void clear() {

    }

}
