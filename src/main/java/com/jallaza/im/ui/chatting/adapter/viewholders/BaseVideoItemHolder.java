/*
 * Shared behaviour for video message rows. Binding attaches the long-press popup menu to the video
 * thumbnail view and refreshes the multi-select and unread-line state, using the message already
 * held in mMessageData. Menu choices run the base holder's reply, revoke, delete and multi-select
 * actions, or the presenter's resend and collection calls. Forwarding first checks for the video
 * at its local path.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preview.PrePictureActivity;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.forward.DownLoadActivity;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseVideoItemHolder extends BaseChattingItemHolder {
    public static final String TAG = "BaseVideoItemHolder";

    public BaseVideoItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message bean) {


        // Everything here reads mMessageData rather than the bean argument, so the field must
        // already point at this row's message when bindTo runs.
        initLongClick();
        showMultiple();
        // 是否显示未读标识
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }


    protected void initLongClick() {

        ImageView videoContent = itemView.findViewById(R.id.chatting_content_iv);
        ChatItemMenu.showPopMenu(videoContent, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), this::onItemSelected);
    }

    @Override
    public void clear() {

    }

    /**
     * Reply, revoke, forward, delete and collect record a statistics event first; resend and
     * multi-select do not, and unknown ids are only logged.
     */
    private void onItemSelected(int menuItem) {
        switch (menuItem) {
            case ChatItemMenu.MENU_REPLY://回复
                baiduStatisAnswer();
                reply();
                break;
            case ChatItemMenu.MENU_REVOKE://撤销
                baiduStatisRecall();
                revoke();
                break;
            case ChatItemMenu.MENU_FORWARD://转发
                baiduStatisForward();
                forward();
                break;
            case ChatItemMenu.MENU_DELETE://删除
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_RESEND://重发
                resendVideo();
                break;
            case ChatItemMenu.MENU_COLLECTION://收藏
                baiduStatisCollect();
                collection();
                break;
            case ChatItemMenu.MENU_MULTIPLE://多选
                multiple();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    /**
     * 重发
     */
    private void resendVideo() {
        mMessagesAdapter.getChattingPresenter().resendVideoMessage(mMessageData);
    }

    @Override
    protected void forward() {
        CountlyStatistics.onCountEvent("chat_dialog_forward");
        String filePath = mMessageData.getLocalPath();
        // A video already on disk goes straight to the forward screen. Otherwise the download
        // screen is opened with the same message.
        if (new File(filePath).exists()) {
            //进入详情，转发该消息
            ForwardActivity.start(mMessagesAdapter.getContext(), mMessageData);
        } else {
            // The cast requires the adapter's context to be an Activity.
            DownLoadActivity.start((Activity) mMessagesAdapter.getContext(), mMessageData);
        }
    }

    /**
     * 收藏消息
     */
    private void collection() {
        mMessagesAdapter.getChattingPresenter().saveCollection(mMessageData);
    }

    protected void previewVideo() {
        ((ChattingActivity) itemView.getContext()).overridePendingTransition(R.anim.activity_translate_enter, 0);
        // The cast above requires the row to be hosted by ChattingActivity; the preview itself is
        // started from the item view's context.
        PrePictureActivity.start(itemView.getContext(), mMessageData);
    }


}
