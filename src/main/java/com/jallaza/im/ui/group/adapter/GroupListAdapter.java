/*
 * Lists the user's groups, followed by one footer row that shows how many groups there are. Rows
 * map to positions in mGroup. The footer always sits at index mGroup.size(), so a list with no
 * groups shows only the footer. In normal mode, tapping a group opens its chat. In forward mode,
 * the tap returns the group id and name to the hosting Activity and finishes it.
 */
package com.jallaza.im.ui.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types used by getItemViewType. Only these two are ever returned.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_FOOTER = 2;
    private Context mContext;
    private List<Group> mGroup;

    public GroupListAdapter(Context context) {
        mContext = context;
        mGroup = new ArrayList<>();
    }

    /**
     * Replaces the list and redraws everything, including the footer count.
     */
    public void setNewData(List<Group> groups) {
        mGroup.clear();
        mGroup.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * When true, tapping a group picks it for a forward instead of opening the chat.
     */
    private boolean mIsForward;

    public void setIsForward(boolean isForward) {
        this.mIsForward = isForward;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP){
            view = inflater.inflate(R.layout.item_group_list, parent, false);
            return new DataViewHolder(view);
        } else if (viewType == TYPE_FOOTER){
            view = inflater.inflate(R.layout.item_group_list_footer, parent, false);
            return new FooterViewHolder(view);
        }
        // Only reached for a view type other than the two above, which getItemViewType never
        // produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_GROUP){
            dealGroup(holder,position);
        } else if (getItemViewType(position) == TYPE_FOOTER){
            dealFooter(holder);
        }

    }

    /**
     * position is always below mGroup.size() here, because that index is the footer.
     */
    private void dealGroup(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder groupHolder = (DataViewHolder) holder;
        final Group group = mGroup.get(position);
        groupHolder.tvGroupName.setText(group.getGroupName());
        // The member count is passed as a string into the formatted resource.
        String members = holder.itemView.getContext().getString(R.string.group_list_item_number, String.valueOf(group.getMemberCount()));
        groupHolder.tvNumber.setText(members);
        // Both branches cast a context to Activity. The chat branch uses the row's context, and
        // the forward branch uses mContext, so the adapter must be built with an Activity for
        // forward mode.
        groupHolder.itemView.setOnClickListener(v -> {
           if (!mIsForward){
            // The chat screen is opened for a result with request code 6699.
            ChattingActivity.startForResult((Activity) groupHolder.itemView.getContext(),
                    group.getGroupId(), group.getGroupName(), 6699);
           } else {
               // The forward result carries "groupId" and "groupName" extras with RESULT_OK, then
               // the picker screen closes.
               Intent intent = new Intent();
               intent.putExtra("groupId", group.getGroupId());
               intent.putExtra("groupName", group.getGroupName());
               ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
               ((Activity) mContext).finish();
           }
           SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // Shows the number of groups, not the number of rows; the footer itself is excluded.
        String members = holder.itemView.getContext().getString(R.string.group_list_item_count, String.valueOf(mGroup.size()));
        footerHolder.tvFooterCount.setText(members);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 groups, positions 0 to 2 are groups and position 3 is the footer.
        if (position == mGroup.size()){
            return TYPE_FOOTER;
        } else {
            return TYPE_GROUP;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. It is counted even when there are no groups.
        return mGroup.size() + 1;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvFooterCount;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvFooterCount = itemView.findViewById(R.id.tv_footer_count);
        }
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGroup; // 群聊图标
        TextView tvGroupName; // 群聊名称
        TextView tvNumber; // 群聊人数

        public DataViewHolder(View itemView) {
            super(itemView);
            ivGroup = itemView.findViewById(R.id.iv_group);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvNumber = itemView.findViewById(R.id.tv_number);
        }
    }
}
