/*
 * Renders a chat item that opens a web page when tapped, with a video cover or an image cover
 * chosen by the message type. bindTo parses the payload into a MediaToH5Bean and stores its detail
 * URL and share flag in fields. It then fills the cover view and wires the click handler, the
 * long-press menu, the time line, the unread line and the read mark. The click handler and the
 * menu builder both read the stored URL and share flag, so these must be set before initLongClick
 * runs.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.MediaToH5Bean;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片、视频跳转H5消息会话基础类
 */
public class BaseMediaToH5ItemHolder extends BaseChattingItemHolder {
    private final String TAG = "BaseMediaToH5ItemHolder";
    private View mContent;
    /**
     * Detail page URL from the last successful bind. An empty value makes taps do nothing.
     */
    private String mUrl;
    /**
     * When true, the forward menu entry is left out and taps open the page with sharing enabled.
     */
    private boolean mShareFlag;
    public BaseMediaToH5ItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(messagesAdapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        mMessageData = message;
        BaseBean<MediaToH5Bean> messageInfo = BaseBean.fromMessage(mMessageData,MediaToH5Bean.class);

        if (messageInfo == null || messageInfo.getData() == null){
            return;
        }
        mUrl = messageInfo.getData().getDetailUrl();
        mShareFlag=  messageInfo.getData().isShareFlag();
        // The message type arrives as a string. A non-numeric value makes Integer.valueOf throw;
        // the exception is logged and binding still goes on to the menu and the time and unread
        // lines.
        try {
            initImageView(Integer.valueOf(messageInfo.getData().getMsgType()), messageInfo.getData().getMediaCoverUrl());
        }catch (Exception e){
            XLog.e(TAG,e);
        }
        mContent = itemView.findViewById(R.id.media_root);
        initLongClick();

        showTimeLine(mMessageData.getCreateTime(), mMessageData.isShowTime(), R.id.chatting_time_line);
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
        signReadState();
    }

    /**初始化视频/图片的视图*/
    private void initImageView(int msgType,String imageUrl) {
        // Only types 3 and 4 change the layout. Any other type leaves both the image view and the
        // video view as they were.
        switch (msgType) {
            // 视频
            case 3:
                itemView.findViewById(R.id.media_image_iv).setVisibility(View.GONE);
                itemView.findViewById(R.id.media_video_root).setVisibility(View.VISIBLE);
                setImage(imageUrl,(ImageView)itemView.findViewById(R.id.media_video_iv));
                break;
            // 图片
            case 4:
                itemView.findViewById(R.id.media_video_root).setVisibility(View.GONE);
                itemView.findViewById(R.id.media_image_iv).setVisibility(View.VISIBLE);
                setImage(imageUrl,(ImageView)itemView.findViewById(R.id.media_image_iv));
                break;
        }
    }

    /**
     * 点击及长按菜单事件
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        // A tap opens the page first and then reports the click to the analytics helper.
        mContent.setOnClickListener(v -> {
                    goToH5();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
        // The list must be mutable because the subscription-specific items are appended to it. For
        // example, with the share flag false the menu holds forward followed by those items.
        List<Integer> showMenu = initShowMenu();
        showMenu.addAll(initSubcribeHideMenu());
        ChatItemMenu.showPopMenu(mContent, mMessageData, showMenu,mMessagesAdapter.isHidesOption(), this::onItemSelected);
    }

    @NonNull
    private List<Integer> initShowMenu() {
        List<Integer> showMenu = new ArrayList<>();
        if(!mShareFlag) {
            // 转发
            showMenu.add(ChatItemMenu.MENU_FORWARD);
        }
        return showMenu;
    }

    /**
     * 菜单点击事件
     */
    private void onItemSelected(int position) {
        // Only delete and forward are handled, and each records a statistic before acting. Any
        // other entry is logged as unknown.
        switch (position) {
            case ChatItemMenu.MENU_DELETE:
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_FORWARD:
                baiduStatisForward();
                forward();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    /**
     * 跳转到h5页面并统计点击次数，可分享的链接以带分享的方式打开
     */
    private void goToH5() {
        // Returning before countSubscribeClick means a tap with no URL is not counted.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        countSubscribeClick(mUrl);
        if(!mShareFlag) {
            mMessagesAdapter.getChattingPresenter().openURLWithToken(itemView.getContext(), mUrl);
        }else {
            mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(itemView.getContext(), mUrl);
        }
    }

    /**初始化图片的显示*/
    private void setImage(String imageUrl,ImageView imageView) {
        MFImageHelper.setImageView(imageUrl, imageView);
    }

    @Override
    public void clear() {

    }
}
