/*
 * Shows a call record as a bubble sent by the current user. bindTo runs the base binding and then
 * sets the delivery indicator. setContent and setIcon are overrides that receive values from the
 * base class: setContent picks a label from the send_status string array, and setIcon picks the
 * voice or video drawable. The state override replaces the stored message state with one fixed
 * state.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.data.business.ImDataConfig;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.briroza.platform.common.utils.TimeUtils;

public class SendP2PVideoCallItemHolder extends BaseP2PVideoCallItemHolder {

    public SendP2PVideoCallItemHolder(MessagesAdapter adapter, View item) {
        super(adapter, item);
    }

    @Override
    public void bindTo(Message msgData) {
        super.bindTo(msgData);
        setSendMsgState(msgData.getState(), R.id.uploading_pb, R.id.chatting_state_iv);
    }

    @Override
    protected void setContent(int status) {
        TextView chattingContent = itemView.findViewById(R.id.chatting_content);
        Context context = itemView.getContext();
        String[] sendStatusArray = context.getResources().getStringArray(R.array.send_status);
        // Only an index inside the send_status array gets a label. A negative or too-large status
        // hides the text, so the array is never read out of bounds.
        if (status < sendStatusArray.length && status >= 0) {
            chattingContent.setVisibility(View.VISIBLE);
            // status 5 also shows the call duration
            if (status == 5) {
                String time = sendStatusArray[status];
                // For example, with status 5 and mTime of 65 seconds, the text is the label at
                // index 5, a space, then TimeUtils.secToTime(65).
                String content = time + " " + TimeUtils.secToTime(mTime);
                chattingContent.setText(content);
            } else {
                chattingContent.setText(sendStatusArray[status]);
            }
        } else {
            chattingContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setIcon(int type) {
        ImageView chattingIcon = itemView.findViewById(R.id.chatting_icon);
        switch (type) {
            case ImDataConfig.ICON_VOICE_CALL:
                chattingIcon.setImageResource(R.drawable.send_voice_call);
                break;
            case ImDataConfig.ICON_VIDEO_CALL:
                chattingIcon.setImageResource(R.drawable.send_video_call);
                break;
            // Any other type leaves the icon untouched, so a recycled view keeps whatever image it
            // showed before.
            default:
                break;
        }
    }

    @Override
    protected void setSendMsgState(int state, int updateIpt, int updateState) {
        // call records are always shown with state 1, whatever the message state is
        super.setSendMsgState(1, updateIpt, updateState);
    }

    @Override
    public void loadAvatar() {
        loadSelfAvatar(R.id.chatting_avatar_iv);
    }
}
