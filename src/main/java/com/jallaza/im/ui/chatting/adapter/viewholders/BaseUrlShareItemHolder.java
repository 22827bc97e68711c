/*
 * Binds a shared-link card message. The message's customer data is parsed into a share bean whose
 * title, picture, content and address fill the card. Tapping the card sends a read receipt through
 * the adapter and then opens the address through the chatting presenter. A long press shows a menu
 * whose choices go through onItemSelected to base-class actions or the presenter. If the customer
 * data is empty or parses to nothing, bindTo returns before touching any view, so no menu, click
 * handler, timeline or unread line is set up on that bind.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 *  链接分享消息
 */

public abstract class BaseUrlShareItemHolder extends BaseChattingItemHolder {
    private static final String TAG = "BaseUrlShareItemHolder";

    private View mContent;
    /**
     * Read by openUrl on tap and used by setContent as fallback text, so it is assigned before
     * setContent is called.
     */
    private String mAddressUrl;

    public BaseUrlShareItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(messagesAdapter, itemView);
    }

    @Override
    public void bindTo(Message mMessageData) {
        this.mMessageData = mMessageData;

        // Empty customer data returns before parsing, leaving every view untouched.
        if (TextUtils.isEmpty(this.mMessageData.getCustomerData())) {
            return;
        }

        UrlShareInfoBean urlShareInfoBean = UrlShareInfoBean.fromMessage(mMessageData);
        if (urlShareInfoBean == null || urlShareInfoBean.getData() == null) {
            return;
        }

        String title = urlShareInfoBean.getData().getTitle();
        String pictureUrl = urlShareInfoBean.getData().getPictureUrl();
        // Assigned before setContent, which falls back to it when the content is empty.
        mAddressUrl = urlShareInfoBean.getData().getAddressUrl();
        setTitle(title);
        setImage(pictureUrl);
        setContent(urlShareInfoBean.getData().getContent());
        // Looked up before initLongClick, which attaches the menu and the click handler to it.
        mContent = itemView.findViewById(R.id.url_share_root);
        initLongClick();
        showTimeLine();
        showMultiple();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        ChatItemMenu.showPopMenu(mContent, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), i -> onItemSelected(i));// 显示弹窗的菜单
        mContent.setOnClickListener(v -> {
            // 消息回执
            mMessagesAdapter.readMessage(mMessageData, false, BaseUrlShareItemHolder.this::signReadState);
            openUrl();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Menu ids not listed here, such as copy or translate, reach the default branch and are only
     * logged.
     */
    private void onItemSelected(int menuId) {
        switch (menuId) {
            case ChatItemMenu.MENU_RESEND:// 重发
                resend();
                break;
            case ChatItemMenu.MENU_COLLECTION:// 收藏
                baiduStatisCollect();
                collection();
                break;
            case ChatItemMenu.MENU_FORWARD:// 转发
                baiduStatisForward();
                forward();
                break;
            case ChatItemMenu.MENU_REPLY:// 回复(真实回复)
                baiduStatisAnswer();
                reply();
                break;
            case ChatItemMenu.MENU_DELETE: // 删除
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_REVOKE:// 撤回
                baiduStatisRecall();
                revoke();
                break;
            case ChatItemMenu.MENU_MULTIPLE:// 多选
                multiple();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    private void collection() {
        mMessagesAdapter.getChattingPresenter().saveCollection(mMessageData);
    }

    /**
     * 重发消息
     */
    private void resend() {
        mMessagesAdapter.getChattingPresenter().resendTextMessage(mMessageData);
    }

    private void openUrl() {
        // Opens the address stored on the last successful bind.
        mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(itemView.getContext(), mAddressUrl);
    }

    private void setTitle(String title) {
        TextView titleTv = itemView.findViewById(R.id.url_share_title);
        // An empty title sets empty text, so a reused row does not keep an earlier title.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("");
        } else {
            titleTv.setText(title);
        }
    }

    private void setImage(String url) {
        ImageView imageView = itemView.findViewById(R.id.url_share_icon);
        MFImageHelper.setImageView(url,imageView, R.drawable.link_icon);
    }

    private void setContent(String content) {
        TextView contentTv = itemView.findViewById(R.id.url_share_url);
        // Fallback order: the content if present, otherwise the address, otherwise empty; for
        // example, empty content with an address set shows the address.
        if (TextUtils.isEmpty(content)) {
            if (TextUtils.isEmpty(mAddressUrl)) {
                contentTv.setText("");
            } else {
                contentTv.setText(mAddressUrl);
            }
        } else {
            contentTv.setText(content);
        }
    }

    @Override
    public void clear() {
    }
}
