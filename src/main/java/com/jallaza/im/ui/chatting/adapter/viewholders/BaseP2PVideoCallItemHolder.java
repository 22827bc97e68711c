/*
 * Abstract holder for one-to-one call records. bindTo shows the time and unread lines, parses the
 * call bean from mMessageData, and reads the communicate type, status and time. It then calls the
 * setContent and setIcon hooks (empty here, for subclasses to override) and the abstract
 * loadAvatar. Tapping the content starts a new call of the same type through the presenter, and a
 * long press opens a menu offering resend and delete.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.P2PVideoCallInfoBean;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 视频通话-消息  P2P
 */

public abstract class BaseP2PVideoCallItemHolder extends BaseChattingItemHolder {
    public static final String TAG = "BaseP2PVideoCallItemHolder";

    /**
     * Status value for a normally ended call, public so that other code can compare it with the
     * parsed status.
     */
    public static final int CALL_END_NORMAL = 5;//通话结束状态

    private LinearLayout mContent;

    /**
     * Call time from the bean, protected so that subclasses can read it in their hooks.
     */
    protected long mTime;
    /**
     * Communicate type of the bound record, reused by startVideoCall so a new call uses the same
     * type.
     */
    private int mIconType;

    public BaseP2PVideoCallItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message msg) {
        showTimeLine();
        showUnReadLine();
        BaseBean baseBody = BaseBean.fromMessage(mMessageData, P2PVideoCallInfoBean.class);

        // On a missing body, the method returns before mContent is found, so no click or menu
        // listener is set for this bind.
        if (baseBody == null || baseBody.getData() == null) {
            return;
        }
        mIconType = ((P2PVideoCallInfoBean) baseBody.getData()).getCommunicateType();
        int state = ((P2PVideoCallInfoBean) baseBody.getData()).getStatus();
        mTime = ((P2PVideoCallInfoBean) baseBody.getData()).getTime();

        // Must be assigned before initLongClick, which attaches listeners to it.
        mContent = itemView.findViewById(R.id.chatting_layout);
        setContent(state);
        setIcon(mIconType);

        loadAvatar();

        showMultiple();//多选状态

        initLongClick();
    }

    /**
     * 加载头像
     */
    protected abstract void loadAvatar();

    /**
     * 设置私聊界面通话内容
     *
     * @param state 通话状态
     */
    protected void setContent(int state) {
    }

    /**
     * 设置通话--图标
     *
     * @param type 通话类型
     */
    protected void setIcon(int type) {
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        BaseP2PVideoCallItemHolder holder = this;
        // A short tap starts a call, while showPopMenu attaches the long-press menu built from a
        // fresh copy of the hidden-menu list.
        mContent.setOnClickListener(v -> {
            holder.startVideoCall();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //绑定点击长按事件
        ChatItemMenu.showPopMenu(mContent, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), holder::onItemSelected);
    }

    private void onItemSelected(int menuId) {
        // Resend goes through the presenter's text-message path; delete records a statistics event
        // first; unknown ids are logged.
        switch (menuId) {
            case ChatItemMenu.MENU_RESEND:
                resend();
                break;
            case ChatItemMenu.MENU_DELETE:
                baiduStatisDelete();
                deleteItem();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    private void resend() {
        mMessagesAdapter.getChattingPresenter().resendTextMessage(mMessageData);
    }

    /**
     * 开始视频通话
     */
    private void startVideoCall() {
        mMessagesAdapter.getChattingPresenter().startVideoCall(mIconType);
    }

    @Override
    public void clear() {

    }
}
