/*
 * Renders an article card message with a title, cover image and summary, and opens the article URL
 * on tap. bindTo parses the message and returns before touching any view if parsing yields
 * nothing. It stores the URL and share flag, which decide both whether forward is hidden and how
 * the URL is opened. It then sets the long-press menu and click on the card root, draws time and
 * unread lines, and marks the read state.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.GraphicInfoBean;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseGraphicItemHolder extends BaseChattingItemHolder {

    private final String TAG = "BaseGraphicItemHolder";

    private View mContent;
    private String mUrl;
    /**
     * False hides the forward entry and opens the URL with a token only; true opens it with token
     * and share.
     */
    private boolean mShareFlag;


    public BaseGraphicItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message data) {
        mMessageData = data;

        GraphicInfoBean graphicInfoBean = GraphicInfoBean.fromMessage(mMessageData);
        if (graphicInfoBean == null || graphicInfoBean.getData() == null){
            return;
        }

        mUrl = graphicInfoBean.getData().getArticleUrl();
        mShareFlag = graphicInfoBean.getData().isShareFlag();
        setTitle(graphicInfoBean.getData().getTitle());
        setImage(graphicInfoBean.getData().getRemarkUrl());
        setContent(graphicInfoBean.getData().getContent());
        // Must be assigned before initLongClick, which attaches the menu and click listener to
        // this view.
        mContent = itemView.findViewById(R.id.graphic_root);
        initLongClick();

        showTimeLine(mMessageData.getCreateTime(), data.isShowTime(), R.id.chatting_time_line);
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
        signReadState();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        List<Integer> hideList = initShowMenu();
        hideList.addAll(initSubcribeHideMenu());
        ChatItemMenu.showPopMenu(mContent, mMessageData, hideList, mMessagesAdapter.isHidesOption(), this::onItemSelected);

        mContent.setOnClickListener(v -> {
            previewMessage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    private List<Integer> initShowMenu() {
        List<Integer> list = new ArrayList<>();
        if (!mShareFlag) {
            list.add(ChatItemMenu.MENU_FORWARD);
        }
        return list;
    }

    /**
     * Only forward is handled; any other id is logged.
     */
    private void onItemSelected(int item) {
        switch (item) {
            case ChatItemMenu.MENU_FORWARD:
                baiduStatisForward();
                forward();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    //预览消息
    private void previewMessage() {
        // An empty URL does nothing, and no click is counted.
        if (TextUtils.isEmpty(mUrl)){
            return;
        }
        countSubscribeClick(mUrl);
        // 订阅号 看详情默认加入token，不需弹出分享对话框

        if (!mShareFlag){
            mMessagesAdapter.getChattingPresenter().openURLWithToken(itemView.getContext(), mUrl);
        } else {
            mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(itemView.getContext(), mUrl);
        }

    }

    @Override
    protected void forward() {
        CountlyStatistics.onCountEvent("chat_dialog_forward");
        ForwardActivity.start(mMessagesAdapter.getContext(), SendMessageUtil.getInstance(itemView.getContext()).graphic2urlShare(mMessageData));
    }

    private void setContent(String content) {
        TextView contentTv = itemView.findViewById(R.id.chatting_content);
        // An empty value sets empty text so a reused view shows no stale content.
        if (TextUtils.isEmpty(content)){
            contentTv.setText("");
        }else {
            contentTv.setText(content);
        }
    }

    private void setTitle(String title) {
        TextView titleTv = itemView.findViewById(R.id.chatting_title);
        if (TextUtils.isEmpty(title)){
            titleTv.setText("");
        }else {
            titleTv.setText(title);
        }
    }

    private void setImage(String url) {
        ImageView imageView = itemView.findViewById(R.id.chatting_image);

        // Two of the four corner radii are 6dp and the other two are zero.
        int radius = ScreenUtils.dp2px(itemView.getContext(), 6);
        MFImageHelper.setCustomRoundImageView(url, imageView, radius, radius, 0, 0);
    }

    @Override
    public void clear() {

    }
}
