/*
 * Chat row for a conference message. bindTo parses the message into a ConferenceBean and shows its
 * account and password. It wires the content view so a tap opens the meeting with those values and
 * a long press opens the item menu, where delete is the only action handled. When the message has
 * no conference data, the fields are hidden and the tap listener is removed before returning, so
 * the time line, unread divider and multi-select are not refreshed for that row.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.base.route.TempRouter;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.ConferenceBean;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public abstract class BaseConferenceItemHolder extends BaseChattingItemHolder {
    private static final String TAG = "BaseConferenceItemHolder";
    /**
     * Content view that takes the menu and tap listeners; it is set only after a successful parse.
     */
    private View mContent;
    /**
     * Meeting account and password read by goToConference; both are reset to null when parsing
     * fails.
     */
    private String mAccount;
    private String mPassword;


    public BaseConferenceItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(messagesAdapter, itemView);
    }

    @Override
    public void bindTo(Message data) {
        mMessageData = data;
        BaseBean baseBean = BaseBean.fromMessage(mMessageData, ConferenceBean.class);
        // With no bean or no data, the stored values are cleared, so a recycled row cannot open
        // the previous meeting. Both fields are hidden and the tap listener is dropped.
        if (baseBean == null || baseBean.getData() == null) {
            mAccount = null;
            mPassword = null;
            setAccount(null);
            setPassword(null);
            itemView.findViewById(R.id.conference_root).setOnClickListener(null);
            return;
        }
        mAccount = ((ConferenceBean) baseBean.getData()).getAccount();
        setAccount(mAccount);
        mPassword = ((ConferenceBean) baseBean.getData()).getPassword();
        setPassword(mPassword);
        mContent = itemView.findViewById(R.id.conference_root);
        initLongClick();
        showTimeLine();
        showMultiple();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        // The hide list is copied into a new list, which for subscription-type sessions hides
        // reply. Menu choices come back through onItemSelected.
        ChatItemMenu.showPopMenu(mContent, mMessageData, new ArrayList<>(initSubcribeHideMenu())
                , mMessagesAdapter.isHidesOption(), this::onItemSelected);
        mContent.setOnClickListener(v -> {
            goToConference();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void onItemSelected(int menuId) {
        switch (menuId) {
            // 删除
            case ChatItemMenu.MENU_DELETE:
                baiduStatisDelete();
                deleteItem();
                break;

            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    /**
     * 跳转到会议室
     */
    private void goToConference() {
        CountlyStatistics.onCountEvent("chat_meetingnews");
        TempRouter.toMeeting(itemView.getContext(),mAccount, mPassword);
    }

    private void setAccount(String account) {
        LinearLayout accountLayout = (LinearLayout) itemView.findViewById(R.id.conference_account_layout);
        TextView tvAccount = (TextView) itemView.findViewById(R.id.conference_account);
        // Null or empty hides the whole account row instead of showing blank text; setPassword
        // applies the same rule to the password row.
        if (TextUtils.isEmpty(account)) {
            accountLayout.setVisibility(View.GONE);
        } else {
            accountLayout.setVisibility(View.VISIBLE);
            tvAccount.setText(account);
        }
    }

    private void setPassword(String psw) {
        LinearLayout pswLayout = (LinearLayout) itemView.findViewById(R.id.conference_password_layout);
        TextView tvPsw = (TextView) itemView.findViewById(R.id.conference_password);
        if (TextUtils.isEmpty(psw)) {
            pswLayout.setVisibility(View.GONE);
        } else {
            pswLayout.setVisibility(View.VISIBLE);
            tvPsw.setText(psw);
        }
    }

    @Override
    public void clear() {

    }
}
