/*
 * Shows a received video message as a still preview with its duration label hidden. bindTo draws
 * the time line, the unread line, the preview, the sender name and the avatar before the base
 * binding runs. Tapping the preview first asks the adapter to mark the message read and then opens
 * the preview. Each preview also reports a click for the message URL through countSubscribeClick.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ReceiveVideoItemHolder extends BaseVideoItemHolder {

    public ReceiveVideoItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        showTimeLine(message.getCreateTime(), message.isShowTime(), R.id.chatting_time_line);
        showUnReadLine(message.isUnReadLine(), message.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
        setContent();
        showUserName(R.id.chatting_name,message.getSender());
        loadParticipantAvatar(message.getSender(), R.id.chatting_avatar_iv);
        super.bindTo(message);
    }

    @Override
    protected void previewVideo() {
        super.previewVideo();
        countSubscribeClick(mMessageData.getUrl());
    }

    /**
     * 设置视频缩略图，并隐藏时长
     */
    private void setContent() {
        ImageView ivContent = itemView.findViewById(R.id.chatting_content_iv);
        String localPath = mMessageData.getBigImgPath();// 视频的预览图优先显示大图
        if (!TextUtils.isEmpty(localPath)) {
            MFImageHelper.setAdjustImage2(localPath, ivContent, R.drawable.video_item_default_thumb);
        } else {
            localPath = mMessageData.getThumbImgPath();// 其次尝试缩略图
            if (mMessageData.getState() == Contants.MSG_STATE_SUCCESS) {
                MFImageHelper.setAdjustImage2("file://" + localPath, ivContent, R.drawable.video_item_default_thumb);
            }
        }
        TextView tvDuration = itemView.findViewById(R.id.video_duration);
        tvDuration.setVisibility(View.GONE);
        // The tap is also passed to the analytics click tracker after the preview opens.
        ivContent.setOnClickListener(v -> {
            videoClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 点击视频，预览
     */
    private void videoClick() {
        mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
        previewVideo();
    }
}
