/*
 * Abstract holder for reply messages. Each one shows a quoted block with the original sender, time
 * and snippet above the reply text. Tapping either block asks the presenter to locate the quoted
 * message, and a long press opens a menu with copy, forward, revoke, reply, multiple selection and
 * more. The reply text is built from emoji spans, rendered through TextRenderer first for
 * subscription and server sessions. When this message is the adapter's anchor, the text briefly
 * highlights the anchor key. URL and phone spans are then computed off the main thread and applied
 * only while the holder still shows the same message. setContent must run before initLongClick,
 * because it assigns mContent; subclasses supply the avatar and link colour.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.PatternUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.common.utils.render.TextRenderer;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.kpswitcher.util.KeyboardUtil;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.link.MyLinkMovementMethod;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.ReferInfoBean;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.utils.IMPatternUtil;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 自定义回复类型消息-私聊、群聊
 */

public abstract class BaseReplyItemHolder extends BaseChattingItemHolder {
    public static final String TAG = "BaseReplyItemHolder";

    /**
     * Id of the quoted message, or null when there is no quote; localReferMessage ignores taps
     * while it is empty.
     */
    private String mReferMessageId;

    private TextView mContent;

    public BaseReplyItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message msg) {
        showTimeLine();
        showUnReadLine();
        showMultiple();

        setRefer();
        setContent();

        loadAvatar();

        //绑定点击长按事件
        initLongClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        // When the layout has no reply_layout, no menu or click listener is attached, not even to
        // mContent.
        LinearLayout content = itemView.findViewById(R.id.reply_layout);
        if (content != null) {
            BaseReplyItemHolder holder = this;
            // The same menu and handler are attached to both the quote block and the reply text,
            // so a long press on either behaves the same way.
            ChatItemMenu.showPopMenu(content, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), holder::onItemSelected);
            ChatItemMenu.showPopMenu(mContent, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), holder::onItemSelected);
            content.setOnClickListener(v -> {
                holder.localReferMessage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mContent.setOnClickListener(v -> {
                holder.localReferMessage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Asks the presenter to jump to the quoted message within this session, then hides the soft
     * keyboard.
     */
    private void localReferMessage() {
        if (!TextUtils.isEmpty(mReferMessageId)) {
            mMessagesAdapter.getChattingPresenter().localReferMessage(mMessageData.getSessionId(), mReferMessageId);
            KeyboardUtil.hideKeyboard(itemView);
        }
    }

    /**
     * 统一处理所有的点击事件
     *
     * @param menuId 菜单id
     */
    private void onItemSelected(int menuId) {
        switch (menuId) {
            case ChatItemMenu.MENU_RESEND:
                resend();
                break;
            case ChatItemMenu.MENU_DELETE:
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_COPY:
                baiduStatisCopy();
                // Copies the raw message body, not the rendered text with spans.
                putTextIntoClip(itemView.getContext(), mMessageData.getBody());
                break;
            case ChatItemMenu.MENU_FORWARD:
                baiduStatisForward();
                forward();
                break;
            case ChatItemMenu.MENU_REVOKE:
                baiduStatisRecall();
                revoke();
                break;
            case ChatItemMenu.MENU_REPLY:
                baiduStatisAnswer();
                reply();
                break;
            case ChatItemMenu.MENU_MULTIPLE:
                multiple();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    private void resend() {
        mMessagesAdapter.getChattingPresenter().resendReplyMessage(mMessageData);
    }

    private void setRefer() {
        // A message without quote data hides the quote block and clears the id, so a recycled
        // holder keeps no old target.
        ReferInfoBean refer = ReferInfoBean.fromMessage(mMessageData);
        if (refer == null || refer.getData() == null) {
            mReferMessageId = null;
            itemView.findViewById(R.id.refer_layout).setVisibility(View.GONE);
            return;
        }
        itemView.findViewById(R.id.refer_layout).setVisibility(View.VISIBLE);
        ReferInfoBean.DataBean data = refer.getData();
        mReferMessageId = data.getUniqueID();
        setReferName(data.getDisplayName());
        setReferTime(data.getTime());
        TextView tvRefer = itemView.findViewById(R.id.refer_content);
        // The snippet is built from the quoted message's own type and body, so non-text originals
        // are summarised by MessageUtil.
        CharSequence snippetCharSequence = MessageUtil.getSnippetCharSequence(itemView.getContext(), mMessageData.getSessionId(), data.getMsgType(), 0, "", data.getBody(), "", tvRefer);
        setReferContent(snippetCharSequence);
    }

    private void setReferName(String name) {
        TextView tvName = itemView.findViewById(R.id.refer_name);
        if (TextUtils.isEmpty(name)) {
            // An empty name falls back to the unknown-user string.
            tvName.setText(itemView.getContext().getResources().getString(R.string.im_unknown_user));
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }
    }

    private void setReferTime(long timeMillis) {
        TextView tvTime = itemView.findViewById(R.id.refer_time);
        // A non-positive time hides the time view.
        if (timeMillis <= 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(TimeUtil.formatConversationTime(itemView.getContext(), timeMillis));
        }
    }

    private void setReferContent(CharSequence content) {
        TextView tvRefer = itemView.findViewById(R.id.refer_content);
        if (TextUtils.isEmpty(content)) {
            tvRefer.setVisibility(View.GONE);
        } else {
            tvRefer.setVisibility(View.VISIBLE);
            tvRefer.setText(content);
        }
    }

    private void setContent() {

        mContent = itemView.findViewById(R.id.chatting_content);

        // Anchor handling runs only when the adapter's anchor message has the same id as this one.
        if (mMessagesAdapter.getAnchorMessage() != null && mMessagesAdapter.getAnchorMessage().getId() == mMessageData.getId()) {
            //跳转到该条消息
            String anchorKey = mMessagesAdapter.getAnchorKey();
            //锚定文字之后，清除锚点信息
            if (!TextUtils.isEmpty(anchorKey)) {
                mMessagesAdapter.setAnchorMessage(null);
                mMessagesAdapter.setAnchorKey(null);
            }
            //可点击的文本和表情的spannable
            String content = mMessageData.getBody();
            SpannableString spannableString;
            // Subscription, server and system-server sessions render the body through TextRenderer
            // before emoji spans; other sessions go straight to emoji spans.
            if (IMUtil.isSubcribe(mMessageData.getSessionId()) || IMUtil.isServer(mMessageData.getSessionId()) || IMUtil.isSystemServer(mMessageData.getSessionId())) {
                if (TextUtils.isEmpty(content)) {
                    content = "";
                }
                CharSequence sequence = TextRenderer.create().render(content);
                if (TextUtils.isEmpty(sequence)) {
                    sequence = "";
                }

                spannableString = EmotionSpanUtil.getInstance().getMotionSpannable(sequence, mContent);
            } else {
                spannableString = EmotionSpanUtil.getInstance().getMotionSpannable(content, mContent);
            }

            // An unhighlighted copy is kept so that the timer can later restore plain text.
            SpannableString plainSpannable = new SpannableString(spannableString);
            //toSpan不为空的话给锚定文字加背景色
            if (!TextUtils.isEmpty(anchorKey)) {
                spannableString = PatternUtil.getSpannableBgColor(spannableString, anchorKey, "#0000FF");
            }

            //延时后去除锚定的spannable
            BaseReplyItemHolder holder = this;
            Message anchored = mMessageData;

            // After 800 ms on the main thread, the plain text is restored and URL spans are
            // re-run. This only happens if the holder still holds the same Message object, because
            // the holder may have been rebound meanwhile. The disposable is handed to the
            // presenter.
            Disposable subscribe = Single.timer(800, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> {
                        if (anchored == holder.mMessageData) {
                            holder.mContent.setText(plainSpannable);
                            holder.setUrlSpannable(plainSpannable);
                        }
                    });
            mMessagesAdapter.getChattingPresenter().addDisposable(subscribe);

            //绑定锚定的spannable至content上
            mContent.setText(spannableString);
            // The highlighted text is shown at once; URL matching then replaces it asynchronously
            // with a linked version.
            setUrlSpannable(spannableString);
        } else {
            //可点击的文本和表情的spannable
            String content = mMessageData.getBody();

            SpannableString spannableString;
            if (IMUtil.isSubcribe(mMessageData.getSessionId()) || IMUtil.isServer(mMessageData.getSessionId()) || IMUtil.isSystemServer(mMessageData.getSessionId())) {
                if (TextUtils.isEmpty(content)) {
                    content = "";
                }
                CharSequence sequence = TextRenderer.create().render(content);
                if (TextUtils.isEmpty(sequence)) {
                    sequence = "";
                }
                spannableString = EmotionSpanUtil.getInstance().getMotionSpannable(sequence, mContent);
            } else {
                spannableString = EmotionSpanUtil.getInstance().getMotionSpannable(content, mContent);
            }
            //绑定spannable至content上

            mContent.setText(spannableString);
            // The plain text is shown first and then replaced by the linked version once matching
            // finishes.
            setUrlSpannable(spannableString);
        }
    }

    private void setUrlSpannable(SpannableString spannableString) {
        Message bound = mMessageData;
        // Matching runs on the presenter's executor, and its result is set only if mMessageData is
        // still the object captured here; errors are logged.
        Disposable disposable = matchURL(spannableString)
                .subscribeOn(Schedulers.from(mMessagesAdapter.getChattingPresenter().getExecutors()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> {
                    if (bound == mMessageData) {
                        mContent.setText(s);
                    }
                }, XLog::e);
        mMessagesAdapter.getChattingPresenter().addDisposable(disposable);
    }

    private Single<SpannableString> matchURL(SpannableString spannable) {
        // A link movement method is set so that the clickable spans respond to taps.
        mContent.setMovementMethod(MyLinkMovementMethod.getInstance());
        BaseReplyItemHolder holder = this;
        return IMPatternUtil.setUrlAndPhoneSpan(spannable, urlColor(),
                (flag, url) -> {
                    // Flag 0 opens the URL with a token and the share variant after
                    // UrlUtil.handleURL; flag 1 calls the number; other flags are ignored.
                    switch (flag) {
                        case 0:
                            holder.mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(holder.mContent.getContext(), (UrlUtil.handleURL(url)));
                            break;
                        case 1:
                            holder.mMessagesAdapter.getChattingPresenter().callPhone(url);
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * 加载头像
     */
    protected abstract void loadAvatar();

    /**
     * Colour passed to the span utility for matched links and numbers.
     */
    protected abstract int urlColor();

    @Override
    public void clear() {
    }

    public void putTextIntoClip(Context context, String text) {
        // Puts the text on the system clipboard as a plain-text clip labelled "imClipTag".
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("imClipTag", text);
        cmb.setPrimaryClip(clipData);
    }
}
