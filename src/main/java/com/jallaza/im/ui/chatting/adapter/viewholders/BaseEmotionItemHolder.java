/*
 * Base for chat items that show an emotion image. bindTo parses the message's emotion info into
 * name, base64 id and remote URL. It then draws the multi-select state, loads the image, sets the
 * long-press menu and shows the unread line. Menu choices call the presenter to resend or
 * favorite, or use the inherited reply, forward, revoke and delete with statistics. Subclasses set
 * isCollect, which decides whether the favorite entry appears.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preview.PreGifActivity;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.EmotionInfoBean;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEmotionItemHolder extends BaseChattingItemHolder {

    private static final String TAG = "BaseEmotionItemHolder";

    /**
     * 收藏表情，图片时 不显示
     */
    protected boolean isCollect;

    /**
     * base64, url and name are filled by bindTo and read by collectEmotion and previewImage.
     */
    private String base64;
    private String url;
    private String name;

    public BaseEmotionItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message data) {
        // Reads mMessageData, not the data argument, so mMessageData must be assigned before this
        // runs.
        EmotionInfoBean emotionInfoBean = EmotionInfoBean.fromMessage(mMessageData);
        if (emotionInfoBean != null && emotionInfoBean.getData() != null) {
            name = emotionInfoBean.getData().getEmotionName();
            base64 = emotionInfoBean.getData().getBase64Id();
            url = emotionInfoBean.getData().getRemoteUrl();
        } else {
            // On a parse failure no view is touched, and the three fields keep their values from
            // the previous bind.
            return;
        }

        showMultiple();
        setContent();
        initLongClick();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    /**
     * The menu hides the favorite entry unless isCollect is true, plus whatever
     * initSubcribeHideMenu reports.
     */
    protected void initLongClick() {
        ImageView contentView = itemView.findViewById(R.id.chatting_content_iv);
        List<Integer> hides = getHideMenu();
        hides.addAll(initSubcribeHideMenu());
        ChatItemMenu.showPopMenu(contentView, mMessageData, hides, mMessagesAdapter.isHidesOption(), integer -> onItemSelected(integer));
    }

    private List<Integer> getHideMenu() {
        List<Integer> hidesList = new ArrayList<>();
        if (!isCollect) {
            hidesList.add(ChatItemMenu.MENU_COLLECT);
        }
        return hidesList;
    }

    /**
     * Ids without a case here are only logged.
     */
    private void onItemSelected(int item) {
        switch (item) {
            case ChatItemMenu.MENU_RESEND:
                resendEmotion();
                break;
            case ChatItemMenu.MENU_COLLECT:
                collectEmotion();
                break;
            case ChatItemMenu.MENU_REPLY:
                baiduStatisAnswer();
                reply();
                break;
            case ChatItemMenu.MENU_FORWARD:
                baiduStatisForward();
                forward();
                break;
            case ChatItemMenu.MENU_REVOKE:
                baiduStatisRecall();
                revoke();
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

    private void collectEmotion() {
        // Sends the base64 id and URL exactly as parsed in bindTo.
        mMessagesAdapter.getChattingPresenter().favoriteExpression(base64, url);
    }

    private void resendEmotion() {
        mMessagesAdapter.getChattingPresenter().resendEmotionMessage(mMessageData);
    }

    /**
     * Casts the context to ChattingActivity. The gif preview opens only when url is non-empty, but
     * the enter transition is set either way.
     */
    protected void previewImage() {
        ChattingActivity activity = (ChattingActivity) itemView.getContext();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            PreGifActivity.startActivityWithUri(activity, url, name,base64);
        }
        activity.overridePendingTransition(R.anim.activity_translate_enter, 0);
    }

    /**
     * A null uri falls back to the placeholder drawable.
     */
    protected void showImage(Uri uri) {
        ImageView imageView = itemView.findViewById(R.id.chatting_content_iv);
        if (uri != null) {
            MFImageHelper.setAdjustGif(uri, imageView, R.drawable.chat_img_default);
        } else {
            MFImageHelper.setAdjustGif(imageView, R.drawable.chat_img_default);
        }
    }

    protected void showDefaultImage() {
        ImageView imageView = itemView.findViewById(R.id.chatting_content_iv);
        MFImageHelper.setAdjustGif(imageView, R.drawable.chat_img_default);
    }

    /**
     * The image URI comes from MessageUtil.getEmotionUri; a tap opens the preview and records the
     * click.
     */
    protected void setContent() {
        ImageView contentView = itemView.findViewById(R.id.chatting_content_iv);
        Uri uri = MessageUtil.getEmotionUri(mMessageData);
        if (uri != null) {
            showImage(uri);
        } else {
            showDefaultImage();
        }

        contentView.setOnClickListener(v -> {
            previewImage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void clear() {

    }

}
