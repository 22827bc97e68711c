/*
 * Runs the meeting screen's top bar: camera switch, minimise, a participant list with a count
 * badge, and chat with an unread badge. It must be given a root view whose context is the
 * MeetingActivity. attach2Meeting wires the clicks and subscribes to the conversation's history
 * list so that new items refresh the unread badge. It also shows both counts and then sets
 * isAttach, so participantsChanged updates the badge only after attach. The unread count lives in
 * the shared meeting param msgCount, which this class zeroes when chat is opened. release
 * unsubscribes from the history list.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.contacts.activity.MeetingChatActivity;
import com.jallaza.meeting.contacts.activity.MeetingParticipantActivitiy;
import com.jallaza.meeting.gmeeting.exceptions.GeelyMeetingException;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.microsoft.office.sfb.appsdk.ConversationActivityItem;
import com.microsoft.office.sfb.appsdk.ObservableList;
import com.briroza.platform.common.utils.Statistics;

public class TopOperationPlaneHolder implements View.OnClickListener {

    private MeetingActivity mActivity;
    /**
     * 未读消息
     */
    private TextView msgTv;

    private TextView participantsTv;

    private ViewGroup rootView;

    private ObservableList<ConversationActivityItem> conversationActivityItems;

    private ObservableList.OnListChangedCallback<ObservableList<ConversationActivityItem>> msgChangedCallback;

    private boolean isAttach;

    /**
     * Set when chat is opened, so the next onStart zeroes the shared unread count once more.
     */
    private boolean resetMsgCount;

    public TopOperationPlaneHolder(ViewGroup rootView) {
        this.rootView = rootView;
        // The cast throws ClassCastException if the root view was inflated with any other context.
        mActivity = (MeetingActivity) rootView.getContext();
    }

    public void attach2Meeting() {
        initSwitchCamera();
        msgTv = (TextView) rootView.findViewById(R.id.gm_unread_msg);
        participantsTv = (TextView) rootView.findViewById(R.id.gm_pt_num);
        rootView.findViewById(R.id.gm_opt_closeView).setOnClickListener(this);
        rootView.findViewById(R.id.gm_opt_ptList).setOnClickListener(this);
        rootView.findViewById(R.id.gm_opt_msgList).setOnClickListener(this);
        // A click listener on the bar itself makes it clickable, so taps on its background are
        // consumed here and do not reach the views below.
        rootView.setOnClickListener(this);
        initCallBack();
        onNewMsgChanged();
        // Set last, so participantsChanged cannot reach showPtCount before participantsTv and the
        // counts are set up.
        isAttach = true;
    }

    private void initSwitchCamera() {
        View cameraView = rootView.findViewById(R.id.gm_opt_switchCamera);
        cameraView.setOnClickListener(this);
        // The switch-camera button is hidden when fewer than two cameras are reported.
        if (SfbManager.getInstance().getCameraCount() < 2) {
            cameraView.setVisibility(View.GONE);
        }
    }

    public void onStart() {
        // Zeroes the shared unread count when the screen returns from chat, then clears the flag
        // so later starts leave it alone; the badge view itself is not refreshed here.
        if (resetMsgCount) {
            resetMsgCount = false;
            SfbManager.getInstance().getMeetingParam().msgCount = 0;
        }
    }

    public void participantsChanged() {
        if (isAttach)
            showPtCount();
    }

    private void initCallBack() {
        // Requires a current conversation with a history service; the list is kept so release can
        // remove the same callback.
        conversationActivityItems = SfbManager.getInstance().getCurrentConversation().getHistoryService().getConversationActivityItems();
        msgChangedCallback = new ObservableList.OnListChangedCallback<ObservableList<ConversationActivityItem>>() {
            @Override
            public void onChanged(ObservableList<ConversationActivityItem> sender) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<ConversationActivityItem> sender, int positionStart, int itemCount) {

            }

            @Override
            public void onItemRangeInserted(ObservableList<ConversationActivityItem> sender, int positionStart, int itemCount) {
                // Only insertions refresh the badge, and the badge reads the shared msgCount
                // rather than counting the inserted items.
                onNewMsgChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<ConversationActivityItem> sender, int fromPosition, int toPosition, int itemCount) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<ConversationActivityItem> sender, int positionStart, int itemCount) {

            }
        };
        conversationActivityItems.addOnListChangedCallback(msgChangedCallback);
        showPtCount();
    }

    private void showPtCount() {
        // One is added to the count from SfbManager, so 3 shows a badge of 4.
        int ptCount = SfbManager.getInstance().getParticipantCount() + 1;
        if (ptCount > 0) {
            participantsTv.setVisibility(View.VISIBLE);
            participantsTv.setText(ptCount + "");
        } else {
            participantsTv.setVisibility(View.GONE);
        }
    }

    private void onNewMsgChanged() {
        int msgCount = SfbManager.getInstance().getMeetingParam().msgCount;
        if (msgCount > 0) {
            msgTv.setVisibility(View.VISIBLE);
            msgTv.setText(msgCount + "");
        } else {
            msgTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gm_opt_switchCamera) {
            switchCamera();
        } else if (id == R.id.gm_opt_closeView) {
            closeUi();

        } else if (id == R.id.gm_opt_ptList) {
            // Flags the activity before leaving it for the participant list, passing the meeting's
            // current all-mute state.
            mActivity.isNotStartFloatBtn = true;
            MeetingParticipantActivitiy.start(rootView.getContext(), SfbManager.getInstance().getMeetingParam().isAllMute);
            Statistics.onEvent(mActivity, "meeting_participants");
        } else if (id == R.id.gm_opt_msgList) {
            mActivity.isNotStartFloatBtn = true;
            // Zeroes the count and hides the badge at once, and flags onStart to zero it again on
            // return, before launching chat for the current conversation.
            resetMsgCount = true;
            SfbManager.getInstance().getMeetingParam().msgCount = 0;
            msgTv.setVisibility(View.GONE);
            Statistics.onEvent(mActivity, "meeting_IM");
            MeetingChatActivity.start(SfbManager.getInstance().getCurrentConversation(), rootView.getContext());

        }
    }

    private void closeUi() {
        Statistics.onEvent(mActivity, "meeting_miniMeeting");
        mActivity.closeActivity();
    }

    private void switchCamera() {
        try {
            SfbManager.getInstance().switchCamera();
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Guarded so that calling release before attach2Meeting does nothing.
        if (conversationActivityItems != null && msgChangedCallback != null)
            conversationActivityItems.removeOnListChangedCallback(msgChangedCallback);
    }
}
