/*
 * Shows short-lived messages when participants join or leave, and a speaker label driven by
 * MeetingActivity. attach2Meeting subscribes to the current conversation's activity list, and each
 * insertion passes only the newest item to newMsg. Join and leave items are turned into a name
 * plus a cached suffix. When the display name is not yet loaded, a property callback is registered
 * and tracked in pendingNameCallbacks, so release can detach it with the list callback and the
 * pending hide task.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.microsoft.office.sfb.appsdk.ConversationActivityItem;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.ObservableList;
import com.microsoft.office.sfb.appsdk.ParticipantActivityItem;
import com.microsoft.office.sfb.appsdk.Person;

import java.util.HashMap;
import java.util.Map;

public class MsgPlaneHolder {
    private LinearLayout rootView;
    private TextView msgTV, speakerTv;
    private ObservableList<ConversationActivityItem> conversationActivityItemList;
    private ObservableList.OnListChangedCallback<ObservableList<ConversationActivityItem>> listChangedCallback;
    private MeetingActivity meetingActivity;
    /**
     * Handler for the delayed hide of the message line.
     */
    private Handler hiddenHandler;
    private Runnable hideMsgTvRunnable = new Runnable() {
        @Override
        public void run() {
            msgTV.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Lazily cached suffixes, each with a leading space, appended to a participant's display name.
     */
    private String enterMeeting, leaveMeeting;
    /**
     * Maps each waiting name callback to the person it is registered on, so release can unregister
     * callbacks that never fired.
     */
    private final Map<Observable.OnPropertyChangedCallback, Person> pendingNameCallbacks = new HashMap<>();

    public MsgPlaneHolder(LinearLayout msgLayer) {
        rootView = msgLayer;
        msgTV = rootView.findViewById(R.id.gm_msg);
        speakerTv = rootView.findViewById(R.id.gm_speaker);
        // The cast requires the layout to be inflated by MeetingActivity; any other context throws
        // ClassCastException.
        meetingActivity = (MeetingActivity) rootView.getContext();
        hiddenHandler = new Handler();
    }

    public void attach2Meeting() {
        // Requires an active conversation in SfbManager, so this runs only from
        // MeetingActivity.attach2Meeting, after joining or rejoining.
        conversationActivityItemList = SfbManager.getInstance().getCurrentConversation().getHistoryService().getConversationActivityItems();
        registerListChangedCallback();
    }

    private void registerListChangedCallback() {
        listChangedCallback = new ObservableList.OnListChangedCallback<ObservableList<ConversationActivityItem>>() {
            @Override
            public void onChanged(ObservableList<ConversationActivityItem> conversationActivityItems) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<ConversationActivityItem> conversationActivityItems, int positionStart, int itemCount) {

            }

            @Override
            public void onItemRangeInserted(ObservableList<ConversationActivityItem> conversationActivityItems, int positionStart, int rang) {
                // Only the last item of an inserted range is shown. For example, positionStart 4
                // with 3 items shows index 6 and skips indexes 4 and 5.
                newMsg(conversationActivityItems.get(positionStart + rang - 1));
            }

            @Override
            public void onItemRangeMoved(ObservableList<ConversationActivityItem> conversationActivityItems, int fromPosition, int toPosition, int itemCount) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<ConversationActivityItem> conversationActivityItems, int positionStart, int itemCount) {

            }
        };
        conversationActivityItemList.addOnListChangedCallback(listChangedCallback);
    }

    /**
     * Other activity types fall through to default and are ignored.
     */
    public void newMsg(ConversationActivityItem activityItem) {
        final ConversationActivityItem.ActivityType activityType = activityItem.getType();
        switch (activityType) {
            case PARTICIPANTJOINED:
            case PARTICIPANTLEFT:
                final ParticipantActivityItem participantActivityItem = (ParticipantActivityItem) activityItem;
                final String stateMsg;
                if (activityType == ConversationActivityItem.ActivityType.PARTICIPANTJOINED) {
                    stateMsg = getEnterString();
                } else {
                    stateMsg = getLeaveString();
                }
                final Person person = participantActivityItem.getPerson();
                if (TextUtils.isEmpty(person.getDisplayName())) {
                    final String stateMessage = stateMsg;
                    // wait until the display name has been loaded
                    Observable.OnPropertyChangedCallback nameCallback = new Observable.OnPropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(Observable observable, int propertyId) {
                            // Only property id 1 triggers the update. The callback then
                            // unregisters itself and drops its map entry, so each pending name
                            // produces at most one message.
                            if (propertyId == 1) {
                                String participantName = person.getDisplayName();
                                updateUi(participantName, stateMessage);
                                person.removeOnPropertyChangedCallback(this);
                                pendingNameCallbacks.remove(this);
                            }
                        }
                    };
                    pendingNameCallbacks.put(nameCallback, person);
                    person.addOnPropertyChangedCallback(nameCallback);
                } else {
                    updateUi(person.getDisplayName(), stateMsg);
                }
                break;

            default:
                break;
        }
    }

    private String getEnterString() {
        if(enterMeeting == null){
            // Resolved on first use, then reused for every later message.
            enterMeeting = " "+meetingActivity.getString(R.string.gm_pt_join_msg);
        }
        return enterMeeting;
    }

    private String getLeaveString(){
        if(leaveMeeting == null){
            leaveMeeting = " "+meetingActivity.getString(R.string.gm_pt_leave_msg);
        }
        return leaveMeeting;
    }

    private void updateUi(String participantName, final String stateMsg) {
        // Names starting with "appmeeting" produce no message.
        if (!participantName.startsWith("appmeeting")) {
            if (msgTV.getVisibility() != View.VISIBLE) {
                msgTV.setVisibility(View.VISIBLE);
            }
            // Each new message restarts the five-second countdown, so the line stays visible until
            // 5 s after the latest join or leave.
            hiddenHandler.removeCallbacks(hideMsgTvRunnable);
            hiddenHandler.postDelayed(hideMsgTvRunnable, 5000);
            msgTV.setText(participantName + stateMsg);
        }
    }

    public void release() {
        // Null when attach2Meeting never ran, for example when the screen closed before the join
        // completed.
        if (conversationActivityItemList != null)
            conversationActivityItemList.removeOnListChangedCallback(listChangedCallback);
        // Detaches name callbacks whose property change never arrived, so they do not update this
        // released panel later.
        for (Map.Entry<Observable.OnPropertyChangedCallback, Person> entry : pendingNameCallbacks.entrySet()) {
            entry.getValue().removeOnPropertyChangedCallback(entry.getKey());
        }
        pendingNameCallbacks.clear();
        hiddenHandler.removeCallbacks(hideMsgTvRunnable);
    }

    public void speakerChanged(String who) {
        if (speakerTv.getVisibility() != View.VISIBLE) {
            speakerTv.setVisibility(View.VISIBLE);
        }
        // An empty or null name hides the label; otherwise the name is followed directly by the
        // speaking text, with no separator added.
        if (TextUtils.isEmpty(who)) {
            speakerTv.setVisibility(View.INVISIBLE);
        } else {
            speakerTv.setVisibility(View.VISIBLE);
            speakerTv.setText(who + "" + meetingActivity.getString(R.string.gm_speaking));
        }
    }
}
