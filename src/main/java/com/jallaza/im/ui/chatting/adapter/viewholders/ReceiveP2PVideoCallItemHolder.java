/*
 * Renders a received one-to-one call record in the chat list. The base holder binds the message
 * first, then this holder adds the sender's name and asks the adapter to mark the message read,
 * with signReadState as the callback. The base class calls setContent and setIcon with a call
 * type, and these fill in the status text and the call icon.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.data.business.ImDataConfig;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.briroza.platform.common.utils.TimeUtils;

public class ReceiveP2PVideoCallItemHolder extends BaseP2PVideoCallItemHolder {

    public ReceiveP2PVideoCallItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        super.bindTo(message);
        showUserName(R.id.chatting_name, message.getSender());
        mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
    }

    @Override
    protected void setContent(int type) {
        TextView tvContent = itemView.findViewById(R.id.chatting_content);
        String[] status = itemView.getContext().getResources().getStringArray(R.array.receive_status);
        // The type is an index into the receive_status string array, so a negative type or one at
        // or past the array's length hides the text instead of throwing.
        if (type < status.length && type >= 0) {
            tvContent.setVisibility(View.VISIBLE);
            String content = status[type];
            // Only type 5 appends the call length, which TimeUtils.secToTime formats from mTime,
            // after a space.
            if (type == 5) {
                content = content + " " + TimeUtils.secToTime(mTime);
            }
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setIcon(int type) {
        ImageView imageView = itemView.findViewById(R.id.chatting_icon);
        // Any type other than the two icon constants leaves the image as it was, which on a reused
        // view is the last icon set.
        switch (type) {
            case ImDataConfig.ICON_VOICE_CALL:
                imageView.setImageResource(R.drawable.receive_voice_call);
                break;
            case ImDataConfig.ICON_VIDEO_CALL:
                imageView.setImageResource(R.drawable.receive_video_call);
                break;
        }
    }

    @Override
    public void loadAvatar() {
        loadParticipantAvatar(mMessageData.getSender(), R.id.chatting_avatar_iv);
    }
}
