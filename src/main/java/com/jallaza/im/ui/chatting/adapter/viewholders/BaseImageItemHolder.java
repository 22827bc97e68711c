/*
 * Base for image message items. bindTo sets the long-press menu, the multi-select state and the
 * unread line, and leaves image loading to subclasses through showImage and showDefaultImage. Menu
 * choices call the presenter to resend or save to collection, or use the inherited reply, forward,
 * revoke, delete and multi-select with statistics events.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preview.PrePictureActivity;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageItemHolder extends BaseChattingItemHolder {

    private static final String TAG = "BaseImageItemHolder";

    public BaseImageItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message data) {
        initLongClick();
        showMultiple();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    protected void initLongClick() {
        ImageView contentView = itemView.findViewById(R.id.chatting_content_iv);
        // Only the subscription-based ids are hidden; this class adds none of its own.
        List<Integer> showList = new ArrayList<>(initSubcribeHideMenu());
        ChatItemMenu.showPopMenu(contentView, mMessageData, showList, mMessagesAdapter.isHidesOption(), this::onItemSelected);
    }


    private void onItemSelected(int item) {
        switch (item) {
            case ChatItemMenu.MENU_RESEND:
                resendImage();
                break;
            case ChatItemMenu.MENU_COLLECTION:
                collection();
                break;
            case ChatItemMenu.MENU_REPLY:
                reply();
                break;
            case ChatItemMenu.MENU_FORWARD:
                Statistics.onEvent("chat_forward");
                forward();
                break;
            case ChatItemMenu.MENU_REVOKE:
                Statistics.onEvent("chat_recall");
                revoke();
                break;
            case ChatItemMenu.MENU_DELETE:
                Statistics.onEvent("chat_delete");
                deleteItem();
                break;
            case ChatItemMenu.MENU_MULTIPLE:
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

    private void resendImage() {
        mMessagesAdapter.getChattingPresenter().resendImageMessage(mMessageData);
    }

    /**
     * Casts the context to ChattingActivity to set the enter transition after starting the picture
     * preview.
     */
    protected void previewImage() {
        PrePictureActivity.start(itemView.getContext(), mMessageData);
        ChattingActivity activity = (ChattingActivity) itemView.getContext();
        activity.overridePendingTransition(R.anim.activity_translate_enter, 0);
    }

    protected void showImage(String url, ImageView imageView) {
        MFImageHelper.setAdjustImage2(url, imageView, R.drawable.chat_img_default);
    }

    protected void showDefaultImage() {
        // Loading an empty URL shows the placeholder drawable.
        MFImageHelper.setAdjustImage2("",
                (ImageView) itemView.findViewById(R.id.chatting_content_iv),
                R.drawable.chat_img_default);
    }


    @Override
    public void clear() {

    }
}
