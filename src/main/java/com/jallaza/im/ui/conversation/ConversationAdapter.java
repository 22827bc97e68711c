/*
 * Adapts ConversationData into RecyclerView rows. updateConversations replaces the conversation
 * list, while users, groups and subscriptions go into maps that later binds read to choose names
 * and avatars. When hasTip() holds, the tip row takes position 0 and shifts every conversation row
 * down by one, so item count, view type and bind position all apply the same offset. Each update
 * method ends with notifyDataSetChanged, and mute state is read at bind time rather than stored
 * here.
 */
package com.jallaza.im.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationData;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.subscription.SubscriptionActivity;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the conversation list: an optional tip row on top (connection lost, notifications off),
 * then one row per conversation with avatar, name, last message, time, unread count and mute mark.
 * A tap opens the chat (the subscription entry opens the subscription list); a long press offers
 * to delete the conversation.
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TIP = 1;
    private static final int TYPE_CONVERSATION = 2;

    /**
     * Used only to delete a conversation from the long-press dialog.
     */
    private final ConversationPresenter mPresenter;
    /** Only the normal list shows the tip row; the subscription list never does. */
    private final boolean mShowTips;
    private final List<Conversation> mConversations = new ArrayList<>();
    /**
     * Keyed by the toEmpId form of a contact id.
     */
    private final Map<String, UserInfo> mUsers = new HashMap<>();
    /**
     * Keyed by group id, while rows look groups up by session id, so the two must match for a
     * group's name to show.
     */
    private final Map<String, Group> mGroups = new HashMap<>();
    /**
     * Keyed by subscription id and searched with a conversation's contact id first, then its
     * session id.
     */
    private final Map<String, Subscription> mSubscriptions = new HashMap<>();
    private boolean mNetError;
    /**
     * Starts true, so no notice-off tip shows until updateNoticeWarn(false) is called.
     */
    private boolean mNoticeEnabled = true;

    public ConversationAdapter(ConversationPresenter presenter, boolean showTips) {
        mPresenter = presenter;
        mShowTips = showTips;
    }

    /**
     * Replaces the conversation list and drops null entries, but merges users, groups and
     * subscriptions into the maps without clearing them, so entries from earlier updates stay
     * available. data.getConversations() is iterated without a null check and must return a list;
     * the other three may be null.
     */
    public void updateConversations(ConversationData data) {
        mConversations.clear();
        for (Conversation conversation : data.getConversations()) {
            if (conversation != null) {
                mConversations.add(conversation);
            }
        }
        if (data.getUserInfos() != null) {
            mUsers.putAll(data.getUserInfos());
        }
        if (data.getGroups() != null) {
            for (Group group : data.getGroups()) {
                mGroups.put(group.getGroupId(), group);
            }
        }
        if (data.getSubscriptions() != null) {
            for (Subscription subscription : data.getSubscriptions()) {
                mSubscriptions.put(subscription.getSubsId(), subscription);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null is ignored. Otherwise the group replaces any earlier one with the same id, and all rows
     * are rebound because its name or work-group mark can show on any group row.
     */
    public void updateGroup(Group group) {
        if (group != null) {
            mGroups.put(group.getGroupId(), group);
            notifyDataSetChanged();
        }
    }

    public void updateSubscription(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.put(subscription.getSubsId(), subscription);
            notifyDataSetChanged();
        }
    }

    /**
     * Mute state lives in MuteNotificationManager and is read in bind, so a rebind is all that is
     * needed.
     */
    public void updateMuteState() {
        notifyDataSetChanged();
    }

    /**
     * These flags can add or remove the tip row, which moves every conversation position by one;
     * notifyDataSetChanged covers that shift.
     */
    public void updateNetError(boolean netError) {
        mNetError = netError;
        notifyDataSetChanged();
    }

    public void updateNoticeWarn(boolean noticeEnabled) {
        mNoticeEnabled = noticeEnabled;
        notifyDataSetChanged();
    }

    /**
     * With mShowTips true, no net error and notifications on, there is no tip; turning
     * notifications off adds one.
     */
    private boolean hasTip() {
        return mShowTips && (mNetError || !mNoticeEnabled);
    }

    @Override
    public int getItemViewType(int position) {
        return hasTip() && position == 0 ? TYPE_TIP : TYPE_CONVERSATION;
    }

    @Override
    public int getItemCount() {
        // 5 conversations plus a tip give 6 rows, and 5 without it.
        return mConversations.size() + (hasTip() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TIP) {
            return new TipHolder(inflater.inflate(R.layout.item_conversation_tip, parent, false));
        }
        return new ConversationHolder(inflater.inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the bind. Conversation rows subtract the tip offset, so with a
        // tip, position 3 binds conversation 2.
        if (holder instanceof TipHolder) {
            ((TipHolder) holder).bind();
        } else {
            ((ConversationHolder) holder).bind(mConversations.get(position - (hasTip() ? 1 : 0)));
        }
    }

    private class TipHolder extends RecyclerView.ViewHolder {
        TipHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            TextView tip = itemView.findViewById(R.id.conversation_tip);
            // When both conditions hold, the network message is shown.
            tip.setText(mNetError ? R.string.conversation_net_error : R.string.conversation_notice_off);
            // The listener acts only while mNetError is true; tapping the notice-off tip does
            // nothing.
            tip.setOnClickListener(v -> {
                if (mNetError) {
                    NetworkFailActivity.startActivity(v.getContext());
                }
            });
        }
    }

    private class ConversationHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView name;
        private final TextView unread;
        private final TextView time;
        private final TextView tip;

        ConversationHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            unread = itemView.findViewById(R.id.unread_count);
            time = itemView.findViewById(R.id.time);
            tip = itemView.findViewById(R.id.tip);
        }

        void bind(Conversation data) {
            Context context = itemView.getContext();
            String sessionId = data.getSessionId();
            // Read from the shared mute set on each bind.
            boolean muted = MuteNotificationManager.getInstance().getMuteSessionSet().contains(sessionId);
            String title = bindNameAndAvatar(context, data);

            itemView.findViewById(R.id.group_flag).setVisibility(isWorkGroup(sessionId) ? View.VISIBLE : View.GONE);
            // Rows are recycled, so both the pinned (getTop() == 1) and the unpinned background
            // are set explicitly, as are time, tip and the marks, on every bind.
            itemView.setBackgroundColor(data.getTop() == 1 ? 0xFFF5F6F8 : 0xFFFFFFFF);
            time.setVisibility(View.VISIBLE);
            // A time of 0 or less leaves the label empty instead of formatting it.
            time.setText(data.getDateTime() > 0 ? TimeUtil.formatConversationTime(context, data.getDateTime()) : "");
            // A saved draft takes the place of the last-message preview.
            if (!TextUtils.isEmpty(data.getDraft())) {
                tip.setText(context.getString(R.string.conversation_draft, data.getDraft()));
            } else {
                // Sent messages pass 1 and every other box type passes 0.
                tip.setText(MessageUtil.getSnippetCharSequenceWithOutMotion(context, sessionId, data.getMessageType(),
                        data.getBoxType() == Contants.MSG_BOX_SEND ? 1 : 0, "", data.getSnippet(), data.getCustomerData()));
            }
            tip.setVisibility(View.VISIBLE);
            int count = data.getUnreadCount();
            // The count shows only for unmuted sessions. A muted session with unread messages
            // shows the red mute mark instead, and the grey mute mark shows whenever the session
            // is muted. For example, 150 unread in an unmuted session shows "99+", and 0 unread
            // hides both the count and the red mark.
            unread.setVisibility(count > 0 && !muted ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            itemView.findViewById(R.id.iv_mute_red).setVisibility(count > 0 && muted ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.iv_mute_grey).setVisibility(muted ? View.VISIBLE : View.GONE);

            // sessionId and title are captured from this bind. The context is cast to Activity, so
            // the list must live in an Activity context.
            itemView.setOnClickListener(v -> {
                if (IMUtil.isSubcribeEntry(sessionId)) {
                    SubscriptionActivity.start((Activity) context);
                } else {
                    ChattingActivity.startForResult((Activity) context, sessionId, title,
                            ConversationFragment.REQUEST_TO_CHATTING);
                }
            });
            // Shows a one-item dialog; choosing the item asks the presenter to delete this
            // session, and returning true stops the tap handler from firing too.
            itemView.setOnLongClickListener(v -> {
                new AlertDialog.Builder(context)
                        .setItems(new CharSequence[]{context.getString(R.string.conversation_delete)},
                                (dialog, which) -> mPresenter.deleteConversation(sessionId))
                        .show();
                return true;
            });
        }

        /**
         * Sets the name and avatar and returns the title, which the click handler passes to the
         * chat. The first matching case wins, in this order: group, subscription entry, assistant,
         * subscription or server accounts, then people.
         */
        private String bindNameAndAvatar(Context context, Conversation data) {
            String sessionId = data.getSessionId();
            String title;
            if (IMUtil.isGroup(sessionId)) {
                Group group = mGroups.get(sessionId);
                // A group not yet in mGroups, or one with an empty name, shows its session id
                // instead.
                title = group != null && !TextUtils.isEmpty(group.getGroupName()) ? group.getGroupName() : sessionId;
                avatar.setImageResource(R.drawable.default_group);
            } else if (IMUtil.isSubcribeEntry(sessionId)) {
                title = context.getString(R.string.subscript);
                avatar.setImageResource(R.drawable.default_icon);
            } else if ("~assistant".equals(sessionId)) {
                title = context.getString(R.string.im_notice_title);
                avatar.setImageResource(R.drawable.assistant);
            } else if (IMUtil.isSubcribe(sessionId) || IMUtil.isServer(sessionId) || IMUtil.isSystemServer(sessionId)) {
                // If neither lookup finds the subscription, the conversation's contact name is
                // used, and it may be empty.
                Subscription subscription = mSubscriptions.get(data.getContactId());
                if (subscription == null) {
                    subscription = mSubscriptions.get(sessionId);
                }
                title = subscription != null ? subscription.getSubsName() : data.getContactName();
                // The default icon is set first, so a recycled row does not keep a previous avatar
                // when no logo URL is known.
                avatar.setImageResource(R.drawable.default_icon);
                if (subscription != null && !TextUtils.isEmpty(subscription.getLogoUrl())) {
                    MFImageHelper.setAvatar(subscription.getLogoUrl(), avatar, R.drawable.default_icon, null);
                }
            } else {
                String contactId = data.getContactId();
                // Users are keyed by the toEmpId form, so a valid contact id is converted first.
                // An invalid id skips the lookup and falls to the contact name or the unknown-user
                // text.
                UserInfo user = UserTypeUtil.isValid(contactId) ? mUsers.get(UserTypeUtil.toEmpId(contactId)) : null;
                if (user != null) {
                    title = user.getDisplayName();
                    MFImageHelper.setAvatar(user.getAvatar(), avatar, DrawableUtil.getDefaultIcon(user.getGender()), user.getUpdateDate());
                } else {
                    title = !TextUtils.isEmpty(data.getContactName()) ? data.getContactName()
                            : context.getString(R.string.im_unknown_user);
                    avatar.setImageResource(R.drawable.default_icon);
                }
            }
            name.setText(title);
            return title;
        }

        /**
         * A group counts as a work group only if its stored domain JSON parses and its workGroup
         * value is "1". Non-groups and groups missing from mGroups are never marked, and the JSON
         * is parsed on every bind.
         */
        private boolean isWorkGroup(String sessionId) {
            if (!IMUtil.isGroup(sessionId)) {
                return false;
            }
            Group group = mGroups.get(sessionId);
            ImGroupDomain domain = group == null ? null : ImGroupDomain.fromJson(group.getGroupDomain());
            return domain != null && "1".equals(domain.getWorkGroup());
        }
    }
}
