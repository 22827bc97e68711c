/*
 * Inflates the group_join layout without attaching it to the container, then lets ButterKnife bind
 * the tip texts, group name and avatar, the joined-members RecyclerView, the refuse and accept
 * buttons and the accept panel. The caller adds the root to a container itself.
 */
package com.jallaza.oaapp.call.present.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.call.R;

public class GroupJoinViewHolder {

    /**
     * Root of the inflated layout. It is set by the constructor, not by binding.
     */
    View view;
    @BindView(R.id.join_member_tip)
    TextView joinMemberTip;
    @BindView(R.id.group_tip)
    TextView groupTip;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_avatar)
    ImageView groupAvatar;
    @BindView(R.id.join_members)
    RecyclerView joinMembers;
    @BindView(R.id.group_refuse)
    ImageView groupRefuse;
    @BindView(R.id.group_accept)
    ImageView groupAccept;

    @BindView(R.id.panel_accept)
    RelativeLayout panelAccept;

    public GroupJoinViewHolder(Context context, ViewGroup container) {
        view = LayoutInflater.from(context).inflate(R.layout.group_join, container, false);
        ButterKnife.bind(this, view);
    }
}
