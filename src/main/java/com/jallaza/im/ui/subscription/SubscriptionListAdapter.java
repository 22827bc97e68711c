/*
 * RecyclerView adapter that shows subscription index entries as rows with an avatar and a name.
 * update copies a new list in and redraws. Each row's holder loads the logo, shows the display
 * name, and on tap records a count event and opens a chat for that subscription's id and title.
 */
package com.jallaza.im.ui.subscription;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.SubscriptionIndex;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy; update replaces its contents, so the caller may reuse its list
     * afterwards.
     */
    List<SubscriptionIndex> mData = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.itme_subscription, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((Holder) viewHolder).bindView(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void update(List<SubscriptionIndex> datas) {
        mData.clear();
        mData.addAll(datas);
        // Redraws every row; there is no per-item diffing.
        notifyDataSetChanged();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView vName;
        @BindView(R.id.avatar)
        ImageView vAvatar;

        /**
         * Keeps the row's root view so that bindView can attach the click listener to the whole
         * row.
         */
        View vItem;

        public Holder(View itemView) {
            super(itemView);
            vItem = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bindView(SubscriptionIndex subscription) {
            // Falls back to the default subscription drawable for the avatar.
            MFImageHelper.setAvatar(subscription.getSubscription().getLogoUrl(), vAvatar, R.drawable.default_subcribes, "");
            // The displayed name is the index entry's target, which is also passed as the chat
            // title on tap.
            vName.setText(subscription.getTarget());

            // Set on every bind, replacing the previous listener, so a recycled row opens the item
            // it currently shows.
            vItem.setOnClickListener(v -> {
                String subcribeId = subscription.getSubscription().getSubsId();
                String subsTitle = subscription.getTarget();
                CountlyStatistics.onCountEvent("contacts_subscribe_every");
                ChattingActivity.start(itemView.getContext(), subcribeId, subsTitle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }


    }
}
