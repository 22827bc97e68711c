/*
 * Backs the push-settings list with one toggle row per setting: first the locally kept chat row,
 * then the items passed to setData. Clicking the local row's toggle flips it at once and sends the
 * new chat-push state through the presenter. Clicking a server row only asks the presenter for the
 * change and leaves the row as it is until changeItemState is called. changeImPushState updates
 * the chat row from outside.
 */
package com.ixvenor.eop.module.push.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.notification.NotificationSP;
import com.briroza.platform.common.utils.Statistics;
import com.ixvenor.eop.module.push.data.PushSettingItem;
import com.ixvenor.eop.module.push.presenter.PushSettingPresenter;
import com.ixvenor.eop.utils.CountlyStatisticsOA;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PushSettingAdapter extends RecyclerView.Adapter<PushSettingAdapter.VH> {
    private Context context;
    private List<PushSettingItem> pushSettingItems;
    private PushSettingPresenter pushSettingPresenter;
    /**
     * allSettingItems is what the list shows and what every position refers to; after setData the
     * localSettings rows occupy its first indices.
     */
    private List<PushSettingItem> allSettingItems;
    private List<PushSettingItem> localSettings;

    public PushSettingAdapter(Context context, PushSettingPresenter mPresenter) {
        this.context = context;
        pushSettingItems = new ArrayList<>();
        pushSettingPresenter = mPresenter;
        allSettingItems = new ArrayList<>();
        localSettings = new ArrayList<>();
        // The chat row starts from the stored "notice" flag, which defaults to on when none is
        // saved.
        boolean notice = NotificationSP.getInstance().getBoolean("notice",true);
        localSettings.add(new PushSettingItem(notice,"notice",context.getString(R.string.user_setting_chat)));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_push_setting, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The listener is replaced on every bind and keeps the position it was bound with.
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Positions below localSettings.size() are local rows; with the one local row,
                // position 0 is the chat row and position 2 is the second server item.
                if (position < localSettings.size()){
                    PushSettingItem item = allSettingItems.get(position);
                    boolean state = !item.isOpen();
                    item.setOpen(state);
                    pushSettingPresenter.setIMPush(item.getAppId(), state);
                    CountlyStatisticsOA.onCountEvent("me_message_closed");
                }else if (position < getItemCount()){
                    PushSettingItem item = allSettingItems.get(position);
                    Statistics.onCountEvent(context, "my_notification", item.getAppName());
                    String appId = item.getAppId();
                    boolean isOpen = item.isOpen();
                    String appKey = item.getAppKey();
                    // The item is not flipped here; the requested state is !isOpen, and the row
                    // changes only when changeItemState is called later.
                    pushSettingPresenter.changeState(appKey, appId, !isOpen, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.name.setText(allSettingItems.get(position).getAppName());
        holder.toggle.setChecked(allSettingItems.get(position).isOpen());
    }

    @Override
    public int getItemCount() {
        return allSettingItems == null ? 0 : allSettingItems.size();
    }

    /**
     * Rebuilds the rows as the local rows followed by the given items. Example: 1 local row and 3
     * items give 4 rows, with the items at indices 1 to 3; the whole list is notified as changed.
     */
    public void setData(List<PushSettingItem> items) {
        pushSettingItems.clear();
        allSettingItems.clear();
        pushSettingItems.addAll(items);
        // The same objects held in localSettings are inserted, so changeImPushState's edits show
        // in visible row 0.
        allSettingItems.addAll(0, localSettings);
        allSettingItems.addAll(items);
        notifyDataSetChanged();
    }

    public void changeItemState(String appId, boolean state, int position) {
        for (PushSettingItem item : allSettingItems){
            if (item.getAppId().equals(appId)){
                item.setOpen(state);
                // Redraws the caller's position for each match, not the index where the appId was
                // found.
                notifyItemChanged(position);
            }
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView name;
        private ToggleButton toggle;
        public VH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            toggle = itemView.findViewById(R.id.toggle);
        }
    }

    public void changeImPushState(boolean s) {
        localSettings.get(0).setOpen(s);
        notifyItemChanged(0);
    }
}
