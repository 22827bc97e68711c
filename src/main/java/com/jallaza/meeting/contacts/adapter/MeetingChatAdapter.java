/*
 * Renders a conversation's history in a RecyclerView as join and leave notices and as incoming or
 * outgoing text bubbles, all from one row layout whose sections are shown or hidden per item. The
 * constructor registers a ListChangeListener on the SDK's history list, and release() must later
 * remove it. Binding a join row records the person in joinPersonMap. Binding an incoming message
 * resolves the sender through getUserInfo and checkInfo, which search the conversation's remote
 * participants and then that map. Outgoing rows use the logged-in user's profile instead, and
 * tapping either avatar opens the user detail screen.
 */
package com.jallaza.meeting.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.contacts.domain.ListChangeListener;
import com.jallaza.meeting.util.MeetingUtil;
import com.microsoft.office.sfb.appsdk.Conversation;
import com.microsoft.office.sfb.appsdk.ConversationActivityItem;
import com.microsoft.office.sfb.appsdk.MessageActivityItem;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.ObservableList;
import com.microsoft.office.sfb.appsdk.Participant;
import com.microsoft.office.sfb.appsdk.ParticipantActivityItem;
import com.microsoft.office.sfb.appsdk.Person;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class MeetingChatAdapter extends RecyclerView.Adapter<MeetingChatAdapter.ChatHolder> {

    private Context mContext;
    /**
     * Live history list taken from the conversation. Adapter positions index straight into it, so
     * it is the only source for both binding and counting.
     */
    private ObservableList<ConversationActivityItem> conversationActivityItemList = null;
    private Conversation conversation = null;
    private ListChangeListener listChangeListener = null;
    private String TAG = "MeetingChatAdapter";
    /**
     * Maps a participant's SIP URI to the display name seen on a PARTICIPANTJOINED row. It holds
     * only people whose join rows have been bound so far, and a later join for the same URI
     * overwrites the earlier name.
     */
    private HashMap<String, String> joinPersonMap = new HashMap<>();
    /**
     * Reassigned on every bind from the current locale; only the join or leave row at position 0
     * reads it.
     */
    private SimpleDateFormat format;

    /**
     * The listener is attached here, before any binding, so changes to the history list reach this
     * adapter from the start. The list is read from the conversation once and never replaced.
     */
    public MeetingChatAdapter(Conversation con, Context context) {
        conversation = con;
        conversationActivityItemList = con.getHistoryService().getConversationActivityItems();
        listChangeListener = new ListChangeListener(this);
        conversationActivityItemList.addOnListChangedCallback(listChangeListener);

        joinPersonMap.clear();

        mContext = context;
    }

    /**
     * Every item type inflates the same layout; onBindViewHolder then decides which of its
     * sections are visible.
     */
    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.meeting_chat_list_item, parent, false);
        return new ChatHolder(view, conversation);
    }

    /**
     * Each branch sets the visibility of all four sections explicitly, because a recycled holder
     * can arrive still showing the sections of a different item type.
     */
    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        ConversationActivityItem conversationActivityItem = conversationActivityItemList.get(position);
        ConversationActivityItem.ActivityType type = conversationActivityItem.getType();
        Date timestamp = conversationActivityItem.getTimestamp();

        // Only an exact Simplified Chinese locale gets the Chinese-style pattern. Every other
        // locale, other Chinese variants included, gets a numeric year-month-day pattern with a
        // 24-hour time.
        if (mContext.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            format = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        }
        switch (type) {
            // Join and leave rows share one branch. Only position 0 also shows the full date and
            // time above the notice; every later notice shows just the name line.
            case PARTICIPANTJOINED:
            case PARTICIPANTLEFT:
                //decide show
                if (position == 0) {
                    //title
                    holder.rlChatLeft.setVisibility(View.GONE);
                    holder.rlChatRight.setVisibility(View.GONE);
                    holder.tvJoinTime.setVisibility(View.VISIBLE);
                    holder.tvJoinPerson.setVisibility(View.VISIBLE);
                    holder.tvJoinTime.setText(format.format(timestamp));
                } else {
                    holder.rlChatLeft.setVisibility(View.GONE);
                    holder.rlChatRight.setVisibility(View.GONE);
                    holder.tvJoinTime.setVisibility(View.GONE);
                    holder.tvJoinPerson.setVisibility(View.VISIBLE);
                }
                //set info
                ParticipantActivityItem participantActivityItem = (ParticipantActivityItem) conversationActivityItem;

                // The suffix comes from string resources, so the row reads as the display name,
                // two spaces, then the localized joined or left word.
                String s = (type == ConversationActivityItem.ActivityType.PARTICIPANTJOINED) ?
                        mContext.getResources().getString(R.string.joined) : mContext.getResources().getString(R.string.left);
                // Only joins are recorded. A leave row does not remove the entry, so checkInfo can
                // still match someone who has already left.
                if (type == ConversationActivityItem.ActivityType.PARTICIPANTJOINED) {
                    joinPersonMap.put(participantActivityItem.getPerson().getSipUri(), participantActivityItem.getPerson().getDisplayName());
                }
                String name = participantActivityItem.getPerson().getDisplayName();
                holder.tvJoinPerson.setText(name + "  " + s);

                break;
            // Message rows are split by direction: INCOMING is drawn on the left with the sender's
            // details, and any other direction is drawn on the right with the logged-in user's
            // details.
            case TEXTMESSAGE:
                MessageActivityItem messageActivityItem = (MessageActivityItem) conversationActivityItem;

                String text = messageActivityItem.getText();
                // Only a trailing CRLF triggers this, and then only that final CRLF is removed.
                // For example, "a\r\nb\r\n" becomes "a\r\nb", while "a\r\nb" is left whole.
                if (text.endsWith("\r\n")) {
                    text = text.substring(0, text.length() - 2);
                }
                if (messageActivityItem.getDirection() == MessageActivityItem.MessageDirection.INCOMING) {
                    // A short "HH:mm" time header appears only at every tenth position, counted
                    // over all history items rather than over messages alone. Positions 0, 10 and
                    // 20 show it; positions 11 to 19 do not.
                    if (position % 10 == 0) {
                        //title
                        holder.rlChatLeft.setVisibility(View.VISIBLE);
                        holder.rlChatRight.setVisibility(View.GONE);
                        holder.tvJoinTime.setVisibility(View.VISIBLE);
                        holder.tvJoinPerson.setVisibility(View.GONE);
                        holder.tvJoinTime.setText(new SimpleDateFormat("HH:mm").format(timestamp));
                    } else {
                        holder.rlChatLeft.setVisibility(View.VISIBLE);
                        holder.rlChatRight.setVisibility(View.GONE);
                        holder.tvJoinTime.setVisibility(View.GONE);
                        holder.tvJoinPerson.setVisibility(View.GONE);
                    }
                    holder.tvLeftContent.setText(text);

                    // The callback is moved to both the sender and the item on every bind. It only
                    // logs.
                    holder.observe(messageActivityItem.getSender(), messageActivityItem);
                    // MeetingUtil turns the sender into a SIP string, which is then resolved to a
                    // directory entry. That entry drives the avatar, name, job title and click
                    // target.
                    Person sender = messageActivityItem.getSender();
                    String sipFromPerson = MeetingUtil.getSipFromPerson(sender);
                    XLog.e(TAG, "++++++sipFromPerson=" + sipFromPerson);
                    UserInfo userInfo = getUserInfo(sipFromPerson);

                    // These defaults are kept only when userInfo is null. The shown getUserInfo
                    // always returns an object, so its getters normally overwrite them.
                    String avaterUrl = "";
                    String positionName = "";
                    String name1 = "";
                    String userInfoId = "";
                    if (userInfo != null) {
                        avaterUrl = userInfo.getAvatar();
                        userInfo.getGender();
                        positionName = userInfo.getPositionName();
                        name1 = userInfo.getDisplayName();
                        userInfoId = userInfo.getId();
                    }
                    // The default avatar drawable is passed to the image helper together with a
                    // URL made of the server prefix plus the avatar path. That URL is just the
                    // prefix when the user has no avatar.
                    Drawable transformation = mContext.getResources().getDrawable(com.briroza.platform.common.R.drawable.default_avatar_icon);
                    String avterPic = "";
                    if (StringUtils.notEmpty(avaterUrl)) {
                        avterPic = avaterUrl;
                    }
                    int radius = (int) mContext.getResources().getDimension(R.dimen.dp_20);
                    MFImageHelper.setRoundImageView(CommConstants.URL_DOWN_HTTP + avterPic, holder.ivHeadLeft, radius, transformation);

                    holder.tvJobTitle.setText(positionName);

                    holder.tvLeftName.setText(name1);

                    // The id is copied to a final local so the click listener can capture it. An
                    // empty id, as in the placeholder user built for unmatched URIs, makes a tap
                    // show the not-found toast instead of opening details.
                    final String finalUserInfoId = userInfoId;
                    holder.ivHeadLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(finalUserInfoId)) {
                                toUserDetailActivity(finalUserInfoId);
                            } else {
                                ToastUtils.showToast(mContext, mContext.getString(R.string.notFindContact));
                            }
                        }
                    });
                } else {
                    // Same tenth-position time header rule as for incoming rows, applied to the
                    // right-hand section.
                    if (position % 10 == 0) {
                        //title
                        holder.rlChatLeft.setVisibility(View.GONE);
                        holder.rlChatRight.setVisibility(View.VISIBLE);
                        holder.tvJoinTime.setVisibility(View.VISIBLE);
                        holder.tvJoinPerson.setVisibility(View.GONE);
                        holder.tvJoinTime.setText(new SimpleDateFormat("HH:mm").format(timestamp));
                    } else {
                        holder.rlChatLeft.setVisibility(View.GONE);
                        holder.rlChatRight.setVisibility(View.VISIBLE);
                        holder.tvJoinTime.setVisibility(View.GONE);
                        holder.tvJoinPerson.setVisibility(View.GONE);
                    }
                    // Outgoing rows observe only the sender. Passing null drops any item this
                    // holder observed during its previous binding.
                    holder.observe(messageActivityItem.getSender(), null);
                    // Login config is read on every bind. The captured loginInfo supplies the id
                    // when the right-hand avatar is tapped.
                    final LoginInfo loginInfo = new CommonHelper(mContext).getLoginConfig();
                    String avaterUrl = loginInfo.getmUserInfo().getAvatar();
                    loginInfo.getmUserInfo().getGender();

                    Drawable transformation = mContext.getResources().getDrawable(com.briroza.platform.common.R.drawable.default_avatar_icon);
                    String avterPic = "";
                    if (StringUtils.notEmpty(avaterUrl)) {
                        avterPic = avaterUrl;
                    }
                    int radius = (int) mContext.getResources().getDimension(R.dimen.dp_20);
                    MFImageHelper.setRoundImageView(CommConstants.URL_DOWN_HTTP + avterPic, holder.ivHeadRight, radius, transformation);


                    holder.tvContentRight.setText(text);

                    // Opens the logged-in user's own detail screen, reading the id from loginInfo
                    // at tap time.
                    holder.ivHeadRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toUserDetailActivity(loginInfo.getmUserInfo().getId());
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns 0 only when the list reference is null; otherwise the count follows the live history
     * list.
     */
    @Override
    public int getItemCount() {
        return conversationActivityItemList == null ? 0 : conversationActivityItemList.size();
    }

    /**
     * Stops following the history list; the screen calls this when it is destroyed.
     */
    public void release() {
        // ListChangeListener was created with this adapter, so until this runs the history list
        // keeps a path back to the adapter and its context.
        conversationActivityItemList.removeOnListChangedCallback(listChangeListener);
    }

    /**
     * Starts UserDetailActivity from the adapter's context with the id under the "userId" extra.
     * Callers pass either a directory id or the logged-in user's id.
     */
    private void toUserDetailActivity(String id) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("userId", id);
        mContext.startActivity(intent);
    }

    /**
     * Holds every section of the shared row layout and remembers which sender and message it is
     * subscribed to. Rebinding then moves a single callback instead of stacking new ones.
     */
    class ChatHolder extends RecyclerView.ViewHolder {
        private final TextView tvJoinTime;
        private final TextView tvJoinPerson;
        private final RelativeLayout rlChatLeft;
        private final ImageView ivHeadLeft;
        private final TextView tvLeftName;
        private final TextView tvJobTitle;
        private final TextView tvLeftContent;
        private final TextView tvContentRight;
        private final RelativeLayout rlChatRight;
        private final ImageView ivHeadRight;
        private final LinearLayout joinMeetingTitle;
        private ChatItemPropertyChangeListener propertyChangeListener;
        private Person observedSender;
        private MessageActivityItem observedItem;

        /**
         * The conversation argument is not stored. One callback object is created per holder and
         * reused across bindings.
         */
        public ChatHolder(View itemView, Conversation conversation) {
            super(itemView);
            tvJoinTime = (TextView) itemView.findViewById(R.id.tv_join_time);
            tvJoinPerson = (TextView) itemView.findViewById(R.id.tv_join_person);
            rlChatLeft = (RelativeLayout) itemView.findViewById(R.id.rl_chat_left);
            ivHeadLeft = (ImageView) itemView.findViewById(R.id.iv_head_left);
            tvLeftName = (TextView) itemView.findViewById(R.id.tv_left_name);
            tvJobTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
            tvLeftContent = (TextView) itemView.findViewById(R.id.tv_left_content);
            tvContentRight = (TextView) itemView.findViewById(R.id.tv_content_right);
            rlChatRight = (RelativeLayout) itemView.findViewById(R.id.rl_chat_right);
            ivHeadRight = (ImageView) itemView.findViewById(R.id.iv_head_right);
            joinMeetingTitle = (LinearLayout) itemView.findViewById(R.id.join_meeting_title);

            propertyChangeListener = new ChatItemPropertyChangeListener(this);
        }

        /**
         * Unsubscribes the callback from the previously observed sender and item before
         * subscribing to the new ones, so a recycled holder never stays registered on objects from
         * an earlier row. The sender must be non-null because it is subscribed without a check; a
         * null item simply leaves no item observed.
         */
        private void observe(Person sender, MessageActivityItem item) {
            if (observedSender != null) {
                observedSender.removeOnPropertyChangedCallback(propertyChangeListener);
            }
            if (observedItem != null) {
                observedItem.removeOnPropertyChangedCallback(propertyChangeListener);
            }
            observedSender = sender;
            observedItem = item;
            sender.addOnPropertyChangedCallback(propertyChangeListener);
            if (item != null) {
                item.addOnPropertyChangedCallback(propertyChangeListener);
            }
        }

        /**
         * Receives property changes from both a Person and a MessageActivityItem and tells them
         * apart by runtime type.
         */
        private class ChatItemPropertyChangeListener extends Observable.OnPropertyChangedCallback {
            private final ChatHolder chatHolder;

            public ChatItemPropertyChangeListener(ChatHolder chatHolder) {
                this.chatHolder = chatHolder;
            }

            @Override
            public void onPropertyChanged(Observable observable, int i) {
                XLog.e(TAG, "onPropertyChanged");
                if (MessageActivityItem.class.isInstance(observable)) {
                    MessageActivityItem item = (MessageActivityItem) observable;
                    String name = item.getSender().getDisplayName();
                    String sipUri = item.getSender().getSipUri();
                    XLog.e(TAG, name + " " + sipUri);
                } else if (Person.class.isInstance(observable)) {
                    Person person = (Person) observable;
                    // For a Person, property id 1 logs the display name and id 2 logs the SIP URI;
                    // any other id is ignored.
                    if (i == 1) {
                        String name = person.getDisplayName();
                        XLog.e(TAG, name);
                    } else if (i == 2) {
                        String sipUri = person.getSipUri();
                        XLog.e(TAG, sipUri);
                    }
                }
            }
        }

    }

    /**
     * Resolves a sender SIP string to a UserInfo based on which domain suffix it contains. With
     * the first suffix, it tries a directory lookup using the whole string as an e-mail, then
     * checkInfo. With the second suffix, it tries only checkInfo. Otherwise it returns a fixed
     * placeholder user. The first two branches fall back to an empty UserInfo, so this method
     * never returns null.
     */
    private UserInfo getUserInfo(String sipFromPerson) {
        XLog.e(TAG, sipFromPerson);
        UserInfo userInfo = null;
        // Everything from the first "?" onward is cut off before calling checkInfo, so
        // "a@x?opaque" becomes "a@x". The e-mail lookup below still receives the full string.
        String sip = sipFromPerson.split("[?]")[0];
        if (sipFromPerson.toLowerCase().contains("@corp.example")) {
            userInfo = UserDao.getInstance(mContext).getUserInfoByEmail(sipFromPerson);
            if (userInfo != null) {
                return userInfo;
            } else {
                userInfo = checkInfo(sip);
                if (userInfo != null) {
                    return userInfo;
                } else {
                    return new UserInfo();
                }
            }
        } else if (sipFromPerson.toLowerCase().contains("@anonymous.invalid")) {
            userInfo = checkInfo(sip);
            if (userInfo != null) {
                return userInfo;
            } else {
                return new UserInfo();
            }
        } else {
//            判断电话联系人
            UserInfo userInfo1 = new UserInfo();
            // Placeholder for addresses with neither suffix: a fixed gender, an empty avatar,
            // fixed name and position strings, and an empty id, so tapping the avatar shows the
            // not-found toast.
            userInfo1.setGender("男");
            userInfo1.setAvatar("");
            userInfo1.setDisplayName("未知");
            userInfo1.setPositionName("未知岗位");
            userInfo1.setId("");
            return userInfo1;
        }
    }

    /**
     * Returns the first participant whose SIP URI contains sip, only as a substring. For example,
     * "a@x" also matches "ba@x". The joinPersonMap scan runs after the loop, when no remote
     * participant matches. Returns null when nothing matches or when the directory lookup finds no one.
     */
    @Nullable
    private UserInfo checkInfo(String sip) {
        // Each match, whether in remote participants or in joinPersonMap, becomes a user the same
        // way. A display name containing "(#" goes through MeetingUtil.getAdNameByPtname into
        // getUserInfoByEmpAdname, which may return null. Any other name yields an ad hoc user with
        // that name and an empty id.
        UserInfo userInfo2;
        ObservableList<Participant> remoteParticipants = conversation.getRemoteParticipants();
        for (int i = 0; i < remoteParticipants.size(); i++) {
            if (remoteParticipants.get(i).getPerson().getSipUri().contains(sip)) {
                String name = remoteParticipants.get(i).getPerson().getDisplayName();
                if (name.contains("(#")) {
                    userInfo2 = UserDao.getInstance(mContext).getUserInfoByEmpAdname(MeetingUtil.getAdNameByPtname(name));
                } else {
                    UserInfo userInfo1 = new UserInfo();
                    userInfo1.setGender("男");
                    userInfo1.setAvatar("");
                    userInfo1.setDisplayName(name);
                    userInfo1.setPositionName("");
                    userInfo1.setId("");
                    userInfo2 = userInfo1;
                }
                return userInfo2;
            }
        }
        // HashMap iteration order is unspecified, so when several recorded URIs contain sip, which
        // one matches first is not fixed.
        Iterator<String> iterator = joinPersonMap.keySet().iterator();
            while (iterator.hasNext()) {
                String sipUrl = iterator.next();
                if (sipUrl.contains(sip)) {
                    String personName = joinPersonMap.get(sipUrl);
                    if (personName.contains("(#")) {
                        userInfo2 = UserDao.getInstance(mContext).getUserInfoByEmpAdname(MeetingUtil.getAdNameByPtname(personName));
                    } else {
                        UserInfo userInfo1 = new UserInfo();
                        userInfo1.setGender("男");
                        userInfo1.setAvatar("");
                        userInfo1.setDisplayName(personName);
                        userInfo1.setPositionName("");
                        userInfo1.setId("");
                        userInfo2 = userInfo1;
                    }
                    return userInfo2;
                }
            }
        userInfo2 = null;
        return userInfo2;
    }
}
