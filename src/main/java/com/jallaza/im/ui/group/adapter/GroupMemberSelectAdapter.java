/*
 * Lists group members for picking, in either single-select or multi-select mode. Selection state
 * lives in GroupMemberSelectPresenter, and the adapter only reflects and forwards it. In
 * multi-select mode a checkbox is shown and kept in sync with presenter.isSelect. A row tap
 * toggles the checkbox, unless GroupSelectorUsercase's selected count has reached the presenter's
 * limit. In single-select mode a tap hands the contact straight to the presenter. The owner badge
 * and the "me" label are set for each row from the contact's role and account.
 */
package com.jallaza.im.ui.group.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.group.model.Contact;
import com.jallaza.im.ui.group.presenter.GroupMemberSelectPresenter;
import com.jallaza.im.ui.group.usercase.GroupSelectorUsercase;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectAdapter extends RecyclerView.Adapter<GroupMemberSelectAdapter.ViewHolder> {
    private Activity mActivity;
    private List<Contact> mContact = new ArrayList<>();
    /**
     * Nothing in this class adds entries to this array, so the header count stays 0 and positions
     * map straight onto mContact.
     */
    private SparseIntArray headerViews = new SparseIntArray();
    private boolean mMultiSelect = false;
    private GroupMemberSelectPresenter mPresenter;
    private String mMyEmpId;

    public GroupMemberSelectAdapter(Activity activity, List<Contact> contacts, GroupMemberSelectPresenter presenter) {
        this.mActivity = activity;
        // The current user's empId is read once, at construction. It is later compared with each
        // contact's account.
        mMyEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        this.mPresenter = presenter;
        mContact.addAll(contacts);
    }

    /**
     * Does not call any notify method; the caller must refresh the list after replacing the data.
     */
    public void setData(List<Contact> contacts) {
        mContact.clear();
        mContact.addAll(contacts);
    }

    public int getHeaderViewsNum() {
        return headerViews.size();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.mMultiSelect = multiSelect;
    }

    @SuppressLint("InflateParams")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions outside mContact are skipped, so a header row (if any) or an out-of-range
        // index binds nothing.
        int realPosition = position - getHeaderViewsNum();
        if (realPosition < 0 || realPosition >= mContact.size()) {
            return;
        }
        final Contact contact = mContact.get(realPosition);


        if (mMultiSelect) {
            holder.cbAt.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. Otherwise the recycled holder's
            // previous contact would be selected or removed when the state is restored.
            holder.cbAt.setOnCheckedChangeListener(null);
            holder.cbAt.setChecked(mPresenter.isSelect(contact));
            holder.cbAt.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mPresenter.select(contact);
                } else {
                    mPresenter.remove(contact);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
            // The row click toggles the checkbox, and the checkbox listener then updates the
            // presenter. At the limit, only unchecking is allowed. For example, with a limit of 5
            // and 5 selected, tapping an unchecked row shows the limit message instead.
            holder.itemView.setOnClickListener(v -> {
                if (GroupSelectorUsercase.getSlctNum() == mPresenter.getLimitSize() && !holder.cbAt.isChecked()) {
                    mPresenter.showManagerLimit();// 群管理员择达到最大指，不能继续选择
                } else {
                    holder.cbAt.setChecked(!holder.cbAt.isChecked());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // In single-select mode the checkbox listener from an earlier multi-select bind is
            // left on a hidden checkbox. The tap selects right away.
            holder.cbAt.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                mPresenter.select(contact);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (contact.getRole() == ECGroupMember.Role.OWNER) {
            holder.ivOwner.setVisibility(View.VISIBLE);
        } else {
            holder.ivOwner.setVisibility(View.GONE);
        }
        // If the current user's empId is empty, tvMy's visibility is left as it was.
        if (!TextUtils.isEmpty(mMyEmpId)) {
            if (mMyEmpId.equals(contact.getAccount())) {
                holder.tvMy.setVisibility(View.VISIBLE);
            } else {
                holder.tvMy.setVisibility(View.INVISIBLE);
            }
        }
        holder.tvName.setText(contact.getDisplayName());
        MFImageHelper.setAvatar(contact.getAvatar(), holder.ivAvatar, R.drawable.default_icon, contact.getUpdateDate());
    }


    @Override
    public int getItemCount() {
        return mContact.size() + getHeaderViewsNum();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbAt;// 选择
        private ImageView ivAvatar; // 头像
        private ImageView ivOwner; // 群主
        private TextView tvName; // 名称
        private TextView tvMy; // 自己

        public ViewHolder(View itemView) {
            super(itemView);
            cbAt = itemView.findViewById(R.id.cb_at);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivOwner = itemView.findViewById(R.id.iv_owner);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMy = itemView.findViewById(R.id.tv_my);
        }
    }
}
