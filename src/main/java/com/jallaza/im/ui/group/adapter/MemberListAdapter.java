/*
 * Lists a group's members, with an optional "all members" header row at position 0. The header is
 * present when setShowAtAll(true) has put TYPE_ALL into headerViews. The contact index is then the
 * position minus the header count. Selection is kept by GroupMemberPresenter. Multi-select shows
 * checkboxes and passes row taps through the checkbox. When the presenter's type is 5, new picks
 * stop at its limit. Single-select reports the contact and position to the presenter, and an
 * avatar tap opens that member's profile.
 */
package com.jallaza.im.ui.group.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.group.model.Contact;
import com.jallaza.im.ui.group.presenter.GroupMemberPresenter;
import com.jallaza.im.ui.group.usercase.GroupSelectorUsercase;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表适配器
 *
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * TYPE_ALL is the key and value for the header entry in headerViews.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CONTACT = 1;
    private List<Contact> mContact = new ArrayList<>();
    /**
     * Holds at most the single TYPE_ALL entry, so the header count is 0 or 1.
     */
    private SparseIntArray headerViews = new SparseIntArray();
    private boolean showAtAll = false;
    private boolean multiSelect = false;
    private GroupMemberPresenter mPresenter;
    private String myEmpId;

    public MemberListAdapter(Activity activity, String myEmpId, List<Contact> mContact, GroupMemberPresenter presenter) {
        mActivity = activity;
        this.myEmpId = myEmpId;
        this.mPresenter = presenter;
        this.mContact.addAll(mContact);
    }


    public void setData(List<Contact> contacts) {
        mContact.clear();
        mContact.addAll(contacts);
    }

    public int getHeaderViewsNum() {
        return headerViews.size();
    }

    public boolean isShowAtAll() {
        return showAtAll;
    }

    /**
     * Adds or removes the header entry without notifying; the caller must refresh the list.
     */
    public void setShowAtAll(boolean showAtAll) {
        if (showAtAll) {
            headerViews.put(TYPE_ALL, TYPE_ALL);
        } else {
            headerViews.delete(TYPE_ALL);
        }
        this.showAtAll = showAtAll;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    public MemberListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the item's layout parameters are not resolved
        // against the RecyclerView.
        return new MemberListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list, null));
    }

    @Override
    public void onBindViewHolder(MemberListAdapter.ViewHolder holder, int position) {
        // get returns 0 when the header entry exists and -1 otherwise. Position 0 is therefore
        // drawn as the header only while it is shown.
        if (position == 0 && position == headerViews.get(TYPE_ALL, -1)) {
            holder.ivOwner.setVisibility(View.GONE);
            holder.tvMy.setVisibility(View.INVISIBLE);
            // The header label includes the number of contacts, not counting the header row.
            holder.tvName.setText(String.format(holder.tvName.getContext().getString(R.string.group_member_all_with_num), mContact.size()));
            holder.ivAvatar.setImageResource(R.drawable.icon_group);
            // Clears an avatar click listener that a recycled contact row may have left behind.
            holder.ivAvatar.setOnClickListener(null);
            holder.ivAvatar.setClickable(false);
            holder.cbAt.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // The header tap passes position 0 to the presenter.
                mPresenter.doTouchEvent(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // With the header shown, position 1 maps to contact 0; without it, position 1 maps to
            // contact 1.
            final Contact contact = mContact.get(position - getHeaderViewsNum());

            if (multiSelect) {
                holder.cbAt.setVisibility(View.VISIBLE);
                // The listener is detached before setChecked so that restoring the state does not
                // trigger select or remove for this row.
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
                holder.itemView.setOnClickListener(v -> {
                    // The selection limit is only enforced when the presenter's type is 5.
                    // Otherwise the tap always toggles.
                    if (mPresenter.getType() == 5 &&
                            GroupSelectorUsercase.getSlctNum() == mPresenter.getLimitSize() && !holder.cbAt.isChecked()) {
                        mPresenter.showManagerLimit();// 群管理员择达到最大指，不能继续选择
                    } else {
                        holder.cbAt.setChecked(!holder.cbAt.isChecked());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                holder.cbAt.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> {
                    // Selects the contact and then reports the adapter position, which includes
                    // the header offset when the header is shown.
                    mPresenter.select(contact);
                    mPresenter.doTouchEvent(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // An avatar tap opens the member's details by display name and user id instead of
                // selecting the row.
                holder.ivAvatar.setOnClickListener(v -> {
                    mPresenter.skipUserDetailActivity(contact.getDisplayName(), contact.getUserId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            if (contact.getRole() == ECGroupMember.Role.OWNER) {
                holder.ivOwner.setVisibility(View.VISIBLE);
            } else {
                holder.ivOwner.setVisibility(View.GONE);
            }
            // myEmpId must be non-null here, because it is dereferenced without a check.
            if (myEmpId.equals(contact.getAccount())) {
                holder.tvMy.setVisibility(View.VISIBLE);
            } else {
                holder.tvMy.setVisibility(View.INVISIBLE);
            }
            holder.tvName.setText(contact.getDisplayName());
            MFImageHelper.setAvatar(contact.getAvatar(), holder.ivAvatar, R.drawable.default_icon, contact.getUpdateDate());
        }

    }


    @Override
    public int getItemCount() {
        // Contacts plus 0 or 1 header rows.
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
