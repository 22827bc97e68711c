/*
 * Shows a group's members as a grid of avatar and name cells for the group chat details screen.
 * Each cell comes from one UserInfo. Two entries whose empId is "add" or "delete" are drawn as
 * action cells instead of people. Tapping "add" opens the member selector with request code 1001,
 * tapping "delete" opens the member list with request code 1004, and tapping anyone else opens
 * their profile. Results come back through the hosting Activity's onActivityResult. setData swaps
 * both collections, and setRole must be called before a delete tap if the list should get the
 * caller's role.
 */
package com.jallaza.im.ui.group.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.ui.group.GroupMemberListActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 群聊天详情的展示成员列表
 */
public class DetailMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sentinel empId values. An entry in mUserInfos with one of these ids is drawn and handled as
     * an action cell instead of a person.
     */
    public static final String ADD = "add";
    public static final String DELETE = "delete";
    /**
     * Current members used by the add flow. They are excluded from the selector, and their count
     * limits how many more people can be picked. The add and delete cells in mUserInfos do not
     * count here.
     */
    private HashSet<SelectUser> mUsers = new HashSet<>();
    private List<UserInfo> mUserInfos = new ArrayList<>();
    private Activity mActivity;
    private String mGroupId;
    /**
     * Forwarded to the member list on a delete tap. It stays 0 until setRole is called.
     */
    private int mRole;

    /**
     * Both inputs are copied into this adapter's own collections, so later changes to the caller's
     * collections are not seen until setData.
     */
    public DetailMemberAdapter(Activity activity, HashSet<SelectUser> users, List<UserInfo> userInfos, String groupId) {
        mActivity = activity;
        this.mGroupId = groupId;
        mUsers.addAll(users);
        mUserInfos.addAll(userInfos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_detail_member, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder finalViewHolder = (ViewHolder) holder;
        // A null entry leaves the holder without new text, image or click listener.
        UserInfo info = mUserInfos.get(position);
        if (info == null) {
            return;
        }
        final String empId = info.getEmpId();
        if (ADD.equals(empId)) {
            finalViewHolder.tvName.setText(R.string.group_detail_add);
            finalViewHolder.ivAvatar.setImageResource(R.drawable.group_add);
        } else if (DELETE.equals(empId)) {
            finalViewHolder.tvName.setText(R.string.group_detail_delete);
            finalViewHolder.ivAvatar.setImageResource(R.drawable.group_delete);
        } else {
            finalViewHolder.tvName.setText(info.getDisplayName());
            MFImageHelper.setAvatar(info.getAvatar(), finalViewHolder.ivAvatar,
                    DrawableUtil.getDefaultIcon(info.getGender()), info.getUpdateDate());
        }
        // empId is captured at bind time. mRole is read from the field when the click happens, so
        // a later setRole still takes effect.
        finalViewHolder.llParent.setOnClickListener(v -> {
            if (ADD.equals(empId)) {
                BaiduStatistics.onEvent(mActivity, "chat_dialog_group_add", "消息_群聊_群设置_添加成员");
                addMembers();
            } else if (DELETE.equals(empId)) {
                BaiduStatistics.onEvent(mActivity, "chat_dialog_group_delete", "消息_群聊_群设置_删除群成员");
                // Passes the group id, the number 7, the current role and request code 1004 to the
                // member list screen.
                GroupMemberListActivity.startForRequest(mActivity, mGroupId, 7, mRole, 1004);
            } else {
                // Profiles are opened by getId(), not by the empId checked above.
                String id = info.getId();
                skipUserDetailActivity(info.getDisplayName(), id);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 添加群聊成员
     */
    private void addMembers() {
        // Remaining room is the group maximum minus the current members, capped at 50. For
        // example, a maximum of 500 with 480 members gives 20; with 100 members it gives 400,
        // which is capped to 50.
        int slctNum = Contants.getMaxGroupMembers() - mUsers.size();
        // 每次最多选择50人
        if (slctNum >= 50) {
            slctNum = 50;
        }
        // Registers the current members as not selectable, so they cannot be picked a second time.
        SelectManager.addNotSelects(mUsers);
        // The selector excludes outsiders and the current user, and its result returns to
        // mActivity with request code 1001.
        new Selector.Builder().setTitle(mActivity.getString(R.string.chatting_detail_add_member))
                .allowOutsider(false).canSelectMe(false).setMaxMembers(slctNum).build().select(mActivity,
                1001);
    }

    /**
     * 跳转到个人信息详情
     *
     * @param userId
     */
    private void skipUserDetailActivity(String displayName, String userId) {
        // An empty or null id means there is no profile to open. A toast with the display name
        // filled into the string resource is shown instead.
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mActivity, UserDetailActivity.class);
            intent.putExtra("userId", userId);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, String.format(mActivity.getString(R.string.user_not_exist), displayName), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return mUserInfos.size();
    }

    /**
     * Replaces both collections and redraws the whole grid. The parameter named mUsers here is the
     * UserInfo list, not the field of the same name.
     */
    public void setData(HashSet<SelectUser> mSlectes, List<UserInfo> mUsers) {
        this.mUsers.clear();
        this.mUserInfos.clear();
        this.mUsers.addAll(mSlectes);
        this.mUserInfos.addAll(mUsers);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llParent;
        private ImageView ivAvatar;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            llParent = itemView.findViewById(R.id.ll_parent);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Stored only to be passed on when the delete cell is tapped.
     */
    public void setRole(int role) {
        this.mRole = role;
    }
}
