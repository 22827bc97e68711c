/*
 * Attaches SDK listeners to a conversation and turns their notifications into app state. The state
 * listener maps conversation states to MeetingConst codes, writes them into
 * MeetingParam.meetingState and posts them on EventBus, tearing the meeting down on IDLE. The
 * history listener adds the number of newly inserted text messages to MeetingParam.msgCount, and
 * the video listener only logs. Each register method stores its callback in a field so
 * unregisterAll can detach whichever ones were registered.
 */
package com.jallaza.meeting.gmeeting.sfb;

import android.util.Log;

import com.jallaza.meeting.gmeeting.events.PropertyChangeEvent;
import com.microsoft.office.sfb.appsdk.Conversation;
import com.microsoft.office.sfb.appsdk.ConversationActivityItem;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.ObservableList;
import com.microsoft.office.sfb.appsdk.VideoService;

import org.greenrobot.eventbus.EventBus;

public class SfbCallbackHelper {
    private static final String TAG = "SfbCallbackHelper";
    private ObservableList.OnListChangedCallback<ObservableList<ConversationActivityItem>> msgChangedCallback;
    private Observable.OnPropertyChangedCallback videoCallback;
    /**
     * Held as a field so unregisterAll removes exactly the instance that was added.
     */
    private ConversationStateListener conversationStateListener;

    public SfbCallbackHelper() {

    }

    public void registerMeetingStateCallback(Conversation currentConversation) {
        conversationStateListener = new ConversationStateListener();
        currentConversation.addOnPropertyChangedCallback(conversationStateListener);
    }

    public void registerVideoServerCallback(Conversation currentConversation) {
        videoCallback=new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                switch (i){
                    // can-set-paused property of the video service
                    case 4:
                        Log.d(TAG,"VideoServerCallback:CAN_SET_PAUSED_PROPERTY_ID");
                        break;
                }
            }
        };
        currentConversation.getVideoService().addOnPropertyChangedCallback(videoCallback);
    }

    public void registerMsgCallback(Conversation currentConversation) {
        // The history list comes from SfbManager's current conversation, not from the argument, so
        // registration must happen after SfbManager has set it.
        ObservableList<ConversationActivityItem> conversationActivityItems = SfbManager.getInstance().getCurrentConversation().getHistoryService().getConversationActivityItems();
        msgChangedCallback = new ObservableList.OnListChangedCallback<ObservableList<ConversationActivityItem>>() {
            @Override
            public void onItemRangeInserted(ObservableList<ConversationActivityItem> conversationActivityItems, int i, int i1) {
                // Only inserts are counted; removals and changes leave msgCount as it is.
                onNewMsgChanged(getMsgCount(conversationActivityItems, i, i1));
            }

            @Override
            public void onItemRangeMoved(ObservableList<ConversationActivityItem> conversationActivityItems, int i, int i1, int i2) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<ConversationActivityItem> conversationActivityItems, int i, int i1) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<ConversationActivityItem> conversationActivityItems, int i, int i1) {

            }

            @Override
            public void onChanged(ObservableList<ConversationActivityItem> conversationActivityItems) {

            }

        };
        conversationActivityItems.addOnListChangedCallback(msgChangedCallback);
    }


    private void onNewMsgChanged(int newMsg) {
        // Accumulates across the meeting; it returns to zero only when destroyMeeting replaces
        // MeetingParam.
        SfbManager.getInstance().getMeetingParam().msgCount = SfbManager.getInstance().getMeetingParam().msgCount + newMsg;
    }

    /**
     * Counts TEXTMESSAGE items in [start, start+rang). Example: three items inserted at index 10,
     * where items 10 and 12 are text messages, gives 2.
     */
    private int getMsgCount(ObservableList<ConversationActivityItem> conversationActivityItems, int start, int rang) {
        int newMsg = 0;
        for (int i = start; i < start + rang; i++) {
            ConversationActivityItem conversationActivityItem = conversationActivityItems.get(i);
            if (ConversationActivityItem.ActivityType.TEXTMESSAGE == conversationActivityItem.getType()) {
                newMsg++;
            }
        }
        return newMsg;
    }

    /**
     * A null conversation is a no-op, and each callback is removed only if its register method
     * ran.
     */
    public void unregisterAll(Conversation conversation) {
        if (conversation != null) {
            if (conversationStateListener != null) {
                conversation.removeOnPropertyChangedCallback(conversationStateListener);
            }
            if (videoCallback != null) {
                VideoService videoService = conversation.getVideoService();
                if (videoService != null) {
                    videoService.removeOnPropertyChangedCallback(videoCallback);
                }
            }
            if (msgChangedCallback != null) {
                ObservableList<ConversationActivityItem> conversationActivityItems = conversation.getHistoryService().getConversationActivityItems();
                conversationActivityItems.removeOnListChangedCallback(msgChangedCallback);
            }
        }
    }

    private void sendMeetingStateEvent(int pid) {
        PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent();
        propertyChangeEvent.setPropertyId(pid);
        EventBus.getDefault().post(propertyChangeEvent);
    }

    /**
     * Reacts only to property id 2, then reads the state from SfbManager's current conversation
     * rather than from sender.
     */
    private class ConversationStateListener extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            Log.e(TAG, "Conversation PropertyId:" + propertyId);
            // state property of the conversation
            if (propertyId == 2) {
                updateConversationState();
            }
        }

        public void updateConversationState() {

            Conversation.State state = SfbManager.getInstance().getCurrentConversation().getState();
            Log.d(TAG, "updateConversationState:" + state.name());
            // States not listed here are ignored, so meetingState keeps its previous value.
            switch (state) {
                case INLOBBY:
                    onChange(MeetingConst.INLOBBY);
                    break;
                case ESTABLISHING:
                    onChange(MeetingConst.ESTABLISHING);
                    break;
                case ESTABLISHED:
                    onChange(MeetingConst.ESTABLISHED);
                    break;
                case IDLE:
                    // destroyMeeting runs first and replaces MeetingParam, so onChange writes IDLE
                    // into the fresh MeetingParam and the IDLE event is posted after teardown.
                    SfbManager.getInstance().destroyMeeting();
                    onChange(MeetingConst.IDLE);
                    break;
            }
        }

        private void onChange(int state) {
            SfbManager.getInstance().getMeetingParam().meetingState = state;
            sendMeetingStateEvent(state);
        }

    }
}
