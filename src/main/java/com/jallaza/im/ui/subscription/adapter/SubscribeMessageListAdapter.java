/*
 * updateData copies a new list into mData and redraws; each bind reads a SubscribeMessageBean's
 * Subscription and last Message into the row and installs a click listener that captures them. The
 * presenter is used only to mark the tapped message read before ChattingActivity opens with the
 * subscription's id and name.
 */
package com.jallaza.im.ui.subscription.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.subscription.SubscribeMessageListPresenter;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per subscription: its logo, name, last message and unread count. Tapping a row marks
 * that message read and opens the subscription's chat.
 */
public class SubscribeMessageListAdapter extends RecyclerView.Adapter<SubscribeMessageListAdapter.ViewHolder> {

    private final SubscribeMessageListPresenter mPresenter;
    private final List<SubscribeMessageBean> mData = new ArrayList<>();

    public SubscribeMessageListAdapter(SubscribeMessageListPresenter presenter) {
        mPresenter = presenter;
    }

    /** Replaces the rows with a copy of data and redraws the list. */
    public void updateData(List<SubscribeMessageBean> data) {
        // Copies into the adapter's own list, so later changes to the caller's list do not alter
        // the rows until updateData runs again.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubscribeMessageBean bean = mData.get(position);
        Subscription subscription = bean.getSubscription();
        // When the bean has no message, the row shows empty text and a tap only opens the chat.
        Message message = bean.getMessage();
        MFImageHelper.setAvatar(subscription.getLogoUrl(), holder.avatar, R.drawable.default_subcribes, "");
        holder.name.setText(subscription.getSubsName());
        holder.content.setText(message == null ? "" : message.getBody());
        int unread = bean.getUnreadCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as "99+": 150 gives "99+", 7 gives "7"; a count of 0 or less hides
        // the badge.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // The listener captures this bind's message and subscription, so a recycled row acts on
        // whatever it was last bound to.
        holder.itemView.setOnClickListener(v -> {
            if (message != null) {
                mPresenter.updateReadState(message);
            }
            ChattingActivity.start(v.getContext(), subscription.getSubsId(), subscription.getSubsName());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView unread;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            unread = itemView.findViewById(R.id.tv_unread);
        }
    }
}
