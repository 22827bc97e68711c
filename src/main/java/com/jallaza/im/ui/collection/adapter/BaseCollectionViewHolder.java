/*
 * Base row for the collection list. bindData stores the message and presenter, lets the subclass
 * fill its content through bindTo, and then fills the shared sender-name and time views. toDetail,
 * bindMenu and showMultiple are protected helpers that read the current mode from the presenter
 * (forward-only or multi-select) each time they run, so the holder keeps no mode state of its own.
 * Before forwarding, view type 2 is always rejected, and view type 3 is rejected unless its local
 * file exists.
 */
package com.jallaza.im.ui.collection.adapter;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.ui.collection.BaseCollectionPresenter;
import com.jallaza.im.ui.collection.detail.CollectionDetailActivity;
import com.jallaza.im.view.TouchRelativeLayout;
import com.noober.menu.FloatMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public abstract class BaseCollectionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both fields are replaced on every bind. The adapter binds header and empty rows with a null
     * message.
     */
    protected CollectionMessage mCollectionMessage;
    protected BaseCollectionPresenter mPresenter;
    /**
     * These are the positions of the float menu items, so they must match the item order in
     * R.menu.collection_menu.
     */
    private final int MENU_ITEM_FORWARD = 0;
    private final int MENU_ITEM_DELETE = 1;
    private final int MENU_ITEM_MULTIPLE = 2;

    public BaseCollectionViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 设置数据
     * @param collectionMessage
     * @param presenter
     */
    public void bindData(CollectionMessage collectionMessage, BaseCollectionPresenter presenter) {
        this.mCollectionMessage = collectionMessage;
        this.mPresenter = presenter;
        // bindTo runs first, so the shared sender and time fields are written after the subclass's
        // content.
        bindTo();
        showSenderAndTime();
    }

    private void showSenderAndTime(){
        // Header and empty rows arrive with a null message, and nothing is filled for them.
        if(mCollectionMessage != null){
            TextView tvSenderName = (TextView) itemView.findViewById(R.id.tv_sender_name);
            TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            String senderName = mCollectionMessage.getSenderName();
            String groupName = mCollectionMessage.getGroupName();
            // The group name wins over the sender name. If both are empty, the TextView is
            // cleared.
            if(!TextUtils.isEmpty(groupName)){
                tvSenderName.setText(groupName);
            }else if(!TextUtils.isEmpty(senderName)){
                tvSenderName.setText(senderName);
            }else{
                tvSenderName.setText("");
            }
            long time = mCollectionMessage.getFavoritesTime();
            // The time shown is when the item was collected, not when the message was sent; it is
            // formatted against the row's context.
            tvTime.setText(TimeUtil.formatConversationTime(itemView.getContext(),time));
        }
    }


    /**
     * When this runs, mCollectionMessage and mPresenter are already set, and the message may be
     * null for header or empty rows.
     */
    public abstract void bindTo();

    protected void showToast(@StringRes int id) {
        Toast.makeText(itemView.getContext(), id, Toast.LENGTH_SHORT).show();
    }

    protected void toDetail() {
        // In forward-only mode a tap forwards the item, with the same type checks as the menu. For
        // example, a type 3 row with an empty local path calls showForwardFail. Outside that mode
        // the tap opens the detail activity.
        if (mPresenter.isOnlyForward()) {
            // 语音不能转发，视频需本地文件存在才能转发
            if (2 == getItemViewType()
                    || (3 == getItemViewType() && !(!TextUtils.isEmpty(mCollectionMessage.getLocalPath()) &&
                    new File(mCollectionMessage.getLocalPath()).exists()))) {
                mPresenter.showForwardFail();
            } else {
                mPresenter.forward(mCollectionMessage);
            }
        } else {
            CollectionDetailActivity.start(itemView.getContext(), mCollectionMessage);
        }
    }

    protected void bindMenu() {
        // The long-press menu is attached only outside forward-only and multi-select modes.
        if (!mPresenter.isOnlyForward() && !mPresenter.getIsMultiple()) {
            RelativeLayout rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            FloatMenu menu = new FloatMenu(itemView.getContext(), (View) rlContent);
            menu.inflate(R.menu.collection_menu);
            menu.setOnItemClickListener((view, position) -> {
                if (position == MENU_ITEM_FORWARD) {
                    if (2 == getItemViewType()
                            || (3 == getItemViewType() &&
                            !(!TextUtils.isEmpty(mCollectionMessage.getLocalPath()) &&
                                    new File(mCollectionMessage.getLocalPath()).exists()))) {
                        mPresenter.showForwardFail();
                    } else {
                        mPresenter.forward(mCollectionMessage);
                    }
                } else if (position == MENU_ITEM_DELETE) {
                    mPresenter.deleteAlert(mCollectionMessage);
                }else if(position == MENU_ITEM_MULTIPLE){
                    mPresenter.showMultiple();
                }
            });
            // Returning true consumes the long press, so no click is delivered as well.
            rlContent.setOnLongClickListener(view -> {
                menu.show();
                return true;
            });
        }
    }

    protected void showMultiple(){
        boolean isMultiple = mPresenter.getIsMultiple();
        ImageView ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        TouchRelativeLayout rlParent = (TouchRelativeLayout) itemView.findViewById(R.id.rl_parent);
        // In multi-select mode the parent intercepts touches, so a tap on the row toggles its
        // check instead of reaching the content views.
        if(isMultiple){
            //处于多选状态
            rlParent.setIntercept(true);
            //显示多选框
            ivCheck.setVisibility(View.VISIBLE);
            //多选框状态
            String messageId = mCollectionMessage.getMessageId();
            ivCheck.setSelected(mPresenter.getMultipleChecked(messageId));
            //修改多选框状态
            itemView.setOnClickListener(view -> {
                // The check map is updated first and then read back, so the checked list and the
                // icon both reflect the stored state. For example, tapping an unchecked row stores
                // true, adds the message to the checked list and selects the icon.
                mPresenter.setMultipleChecked(messageId,!mPresenter.getMultipleChecked(messageId));
                mPresenter.setMessageCheck(mCollectionMessage,mPresenter.getMultipleChecked(messageId));
                ivCheck.setSelected(mPresenter.getMultipleChecked(messageId));

                // Reports the click to the analytics SDK's auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }else{
            //不处于多选状态
            rlParent.setIntercept(false);
            //隐藏多选框
            ivCheck.setVisibility(View.GONE);
        }
    }
}
