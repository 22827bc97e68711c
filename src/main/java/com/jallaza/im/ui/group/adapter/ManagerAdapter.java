/*
 * Shows UserInfo rows in the item_group_manager layout, each with an avatar, a display name and a
 * delete button. The adapter keeps its own copy of the users, filled by the constructor and
 * replaced by setNewData. A delete tap hands that row's user to the presenter's removeGroupMember.
 */
package com.jallaza.im.ui.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.group.presenter.SetupGroupManagerPresenter;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's managers on the manager setup screen. The remove button of a row asks the presenter
 * to remove that manager, which first lets the view confirm.
 */
public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The adapter owns this list. Callers' lists are copied in, so later changes to them do not
     * reach the adapter until setNewData.
     */
    private final List<UserInfo> mUsers = new ArrayList<>();
    private final SetupGroupManagerPresenter mPresenter;

    public ManagerAdapter(Context context, List<UserInfo> users, SetupGroupManagerPresenter presenter) {
        mContext = context;
        mUsers.addAll(users);
        mPresenter = presenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo userInfo = mUsers.get(position);
        MFImageHelper.setAvatar(userInfo.getAvatar(), holder.avatar, R.drawable.default_icon, userInfo.getUpdateDate());
        holder.name.setText(userInfo.getDisplayName());
        // The listener is set again on every bind and captures this row's UserInfo, so a recycled
        // holder never removes the user it showed before.
        holder.del.setOnClickListener(v -> {
            mPresenter.removeGroupMember(userInfo);
            // Records the click for analytics tracking after the presenter call.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /** Replaces the rows with a copy of users and redraws the list. */
    public void setNewData(List<UserInfo> users) {
        mUsers.clear();
        mUsers.addAll(users);
        // Every row is redrawn because no finer change notice is worked out.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView del;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            del = itemView.findViewById(R.id.del);
        }
    }
}
