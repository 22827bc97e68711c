/*
 * Shows contact search results as RecyclerView rows, each with a title, content text, avatar and a
 * check box that mirrors the selection state held by the presenter. refresh swaps the rows, and
 * onBindViewHolder passes each entry to displayUser, which fills the row and sets its click
 * handler. In show-only mode a tap hides the keyboard and opens the user's detail screen.
 * Otherwise a tap adds or removes the user through the presenter, subject to canSelect and the
 * presenter's limit check, then redraws that row. Whether a user can be selected depends on the
 * presenter's block list and on whether the current user may pick themselves.
 */
package com.briroza.platform.common.module.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.data.SelectVO;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.data.UserVO;
import com.briroza.platform.common.module.selector.presenter.SelectSearchPresenter;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 搜索页面适配器
 */

public class SelectSearchAdapter extends RecyclerView.Adapter {

    private SelectSearchPresenter mPresenter;
    private Selector mSelector;
    private List<UserVO> mUsers;

    /**
     * The list passed in is kept by reference, and refresh later changes it in place, so the
     * caller's list and the adapter share contents.
     */
    public SelectSearchAdapter(List<UserVO> users, SelectSearchPresenter presenter, Selector selector){
        mUsers = users;
        mPresenter = presenter;
        mSelector = selector;
    }

    /**
     * Clears and refills the held list instead of replacing the reference, then redraws every row.
     */
    public void refresh(List<UserVO> users) {
        mUsers.clear();
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_user, parent, false);
        return new UserViewHolder(itemView);
    }

    /**
     * The two casts hold because every holder is made by onCreateViewHolder and every item in
     * mUsers is a UserVO.
     */
    private void displayUser(RecyclerView.ViewHolder holder, SelectVO select){
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        UserVO vo = (UserVO)select;
        Context context = holder.itemView.getContext();
        // In show-only mode the check box is hidden; the other path leaves its visibility as it
        // is.
        if (mSelector.isJustShow()) {
            userViewHolder.state.setVisibility(View.GONE);
        }
        userViewHolder.content.setText(vo.getContent());
        userViewHolder.title.setText(vo.getTitle());
        // Entries marked outside get a fixed email avatar; the rest load their avatar through
        // MFImageHelper, with a gender-based default icon and the update date passed along.
        if(vo.isOutside()){
            userViewHolder.avatar.setImageResource(R.drawable.select_email_avatar);
        } else {
            MFImageHelper.setAvatar(vo.getAvatar(), userViewHolder.avatar,
                    DrawableUtil.getDefaultIcon(vo.getGender()), vo.getUpdateDate());
        }
        // The listener is set again on every bind, replacing the one from the row's earlier bind,
        // so it always uses the current vo and holder.
        holder.itemView.setOnClickListener(
                (view) ->{
                    if(mSelector.isJustShow()) {
                        KeyboardUtils.forceHideKeyboard(context, view.getWindowToken());
                        // Casting the context to Activity requires the list to be hosted in an
                        // Activity context.
                        UserDetailActivity.start((Activity)context, vo.getUserId());
                        // trackViewOnClick is called on each exit path of the listener, so every
                        // tap is reported once.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if(!canSelect(vo)){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The check box state was set from presenter.selected during bind, so it tells
                    // whether this tap should remove or add the user.
                    if(userViewHolder.state.isChecked()){
                        mPresenter.removeSelect(vo);
                    } else {
                        Statistics.onEvent("contact_selector_inquiry");
                        // The limit is checked before select. A tap at the limit shows
                        // select_over_limit with getMaxMembers formatted in, and leaves the
                        // selection unchanged.
                        if(mPresenter.overLimit()){
                            ToastUtils.showToast(context,
                                    String.format(context.getString(R.string.select_over_limit),
                                    mSelector.getMaxMembers()));
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        mPresenter.select(vo);
                    }
                    // Redraws only this row so its check box is rebuilt from the presenter state.
                    // The position is read at tap time, not taken from the bind.
                    notifyItemChanged(holder.getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
        // Rows that cannot be selected are shown unchecked and disabled, whatever the presenter's
        // selection says.
        if(canSelect(vo)){
            userViewHolder.state.setEnabled(true);
            if(mPresenter.selected(vo)){
                userViewHolder.state.setChecked(true);
            } else {
                userViewHolder.state.setChecked(false);
            }
        } else {
            userViewHolder.state.setChecked(false);
            userViewHolder.state.setEnabled(false);
        }
    }

    /**
     * True only when the presenter does not block this user and, if the user is the logged-in one
     * (matched by job number), the selector allows choosing oneself.
     */
    private boolean canSelect(UserVO vo){
        if(!mPresenter.canSelect(vo)){
            return false;
        }
        return canSelectMe(vo);
    }

    private boolean canSelectMe(UserVO vo){
        if(mPresenter.isMe(vo.getJobNumber())){
            return mSelector.isCanSelectMe();
        } else {
            return true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectVO select = mUsers.get(position);
        displayUser(holder, select);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    private static class UserViewHolder extends RecyclerView.ViewHolder{

        CheckBox state;
        ImageView avatar;
        TextView title;
        TextView content;

        public UserViewHolder(View itemView) {
            super(itemView);
            state = (CheckBox) itemView.findViewById(R.id.state);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
