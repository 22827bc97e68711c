/*
 * Binds a group-topic card message. It parses the message into a topic bean, shows the title, and
 * sends the detail button, the reply button and taps on the card root to the chatting presenter.
 * When parsing yields no data, the title, stored id and URL and reply handler are cleared, only
 * the long-press menu is bound, and timeline, multiple-select and unread-line setup are skipped.
 * The long-press menu acts only on resend and delete; other ids are logged.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.TopicInfoBean;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public abstract class BaseTopicItemHolder extends BaseChattingItemHolder {

    private static final String TAG = "BaseTopicItemHolder";

    private View mContent;
    /**
     * Read when a click happens, not when the listener is attached; goToDetail does nothing unless
     * both this and mTopId are non-empty.
     */
    private String mTopicUrl;
    private String mTopId;
    public BaseTopicItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(messagesAdapter, itemView);
    }

    @Override
    public void bindTo(Message mMessageData) {
        // The message is stored in the field before parsing because the menu and the actions read
        // it from there.
        this.mMessageData = mMessageData;
        BaseBean<TopicInfoBean> result = BaseBean.fromMessage(this.mMessageData, TopicInfoBean.class);
        // If the topic data can't be parsed, the previous topic is cleared and only the menu is bound.
        if (result == null || result.getData() == null) {
            setTitle(null);
            mTopicUrl = null;
            mTopId = null;
            itemView.findViewById(R.id.topic_reply_tv).setOnClickListener(null);
            mContent = itemView.findViewById(R.id.topic_root);
            initLongClick();
            return;
        }
        setTitle(result.getData().getTopicTitle());
        mTopicUrl = result.getData().getDetailUrl();
        mTopId = result.getData().getTopicId();
        itemView.findViewById(R.id.topic_detail_tv).setOnClickListener(v -> {
            goToDetail(mTopId, mTopicUrl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        itemView.findViewById(R.id.topic_reply_tv).setOnClickListener(v -> {
            // The reply listener captures the data parsed on this bind.
            mMessagesAdapter.getChattingPresenter().replyTopic(result.getData());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mContent = itemView.findViewById(R.id.topic_root);
        initLongClick();
        showTimeLine();
        showMultiple();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        ChatItemMenu.showPopMenu(mContent, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), i -> onItemSelected(i));// 显示弹窗的菜单
        // A tap on the card root does the same as the detail button.
        mContent.setOnClickListener(v -> {
            goToDetail(mTopId, mTopicUrl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void onItemSelected(int menuId) {
        switch (menuId) {
            case ChatItemMenu.MENU_RESEND:// 重发
                resend();
                break;
            case ChatItemMenu.MENU_DELETE: // 删除
                baiduStatisDelete();
                deleteItem();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    /**
     * 重发消息
     */
    private void resend() {
        mMessagesAdapter.getChattingPresenter().resendTextMessage(mMessageData);
    }

    @Override
    public void clear() {

    }

    private void setTitle(String title) {
        TextView titleTv = itemView.findViewById(R.id.topic_title);
        // An empty title hides the view rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }

    private void goToDetail(String topicId, String url) {
        // Navigation is skipped when either value is missing, such as after the failed-parse path
        // sets both to null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(topicId)) {
            return;
        }
        mMessagesAdapter.getChattingPresenter().gotoGroupTopicDetail(topicId, url);
    }


}
