/*
 * Binds a chat message whose content is text into a list row. It renders the body with clickable
 * link and phone spans, can briefly highlight a key in an anchored message, shows any stored
 * translation, and maps taps, long presses and double taps to popup menus and a full-text preview.
 * bindTo runs a fixed sequence: setContent looks up mContent, which initClick and the gesture
 * listener need, and initLongTranslateClick looks up mTranslate, which translation forwarding
 * later reads. Choices from both popups go through onItemSelected to base-class actions or the
 * chatting presenter. Link and phone matching runs off the main thread, and its result is applied
 * only if the holder still shows the same message.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.PatternUtil;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preview.PreTextActivity;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.link.MyLinkMovementMethod;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.adapter.menu.TranslateMenu;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.ui.group.usercase.ImMessageUserCase;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.utils.IMPatternUtil;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.noober.menu.FloatMenu;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 显示匹配好的内容
 */

public abstract class BaseTextItemHolder extends BaseChattingItemHolder {


    public static final String TAG = "TextItemHolder";
    /**
     * 内容
     */
    private TextView mContent;
    /**
     * Looked up on every bind in initLongTranslateClick; translateForward reads the text shown
     * here, so that lookup must happen before the translate menu can fire.
     */
    private TextView mTranslate;

    public BaseTextItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(messagesAdapter, itemView);


    }

    @Override
    public void bindTo(Message mMessageData) {

        showTimeLine();
        showUnReadLine();
        checkTranslate();

        // setContent assigns mContent, which initClick and MyGestureListener read, so it has to
        // run before initClick.
        setContent();
        loadAvatar();
        showMultiple();
        initClick();
        initLongTranslateClick();

    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initClick() {
        // A new detector and listener are built on each bind, so the long-press menu belongs to
        // the message bound at this moment.
        GestureDetector gestureDetector = getGestureDetector();
        // The listener returns what the detector reports; because the gesture callbacks below
        // return false, touches normally still reach the TextView's own handling, such as the link
        // movement method set in matchURL.
        mContent.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    protected void initLongClick() {
        // hideMenu returns a fresh mutable list, so appending the items from initSubcribeHideMenu
        // is allowed here.
        List<Integer> list = hideMenu();
        list.addAll(initSubcribeHideMenu());
        ChatItemMenu.showPopMenu(mContent, mMessageData, list, mMessagesAdapter.isHidesOption(), i -> onItemSelected(i));// 显示弹窗的菜单
    }

    /**
     * 需要隐藏的菜单
     */
    private List<Integer> hideMenu() {
        // A new ArrayList is built on each call because callers add more hidden ids to it.
        List<Integer> items = new ArrayList<>();
        // Example: a message that already carries translation text, in a session that is not a
        // group, yields [MENU_TRANSLATE, MENU_TOPIC].
        if (!TextUtils.isEmpty(mMessageData.getTranslate())) {// 已经有翻译,隐藏翻译菜单
            items.add(ChatItemMenu.MENU_TRANSLATE);
        }
        if (!IMUtil.isGroup(mMessageData.getSessionId())) {// 不是群,隐藏发表话题
            items.add(ChatItemMenu.MENU_TOPIC);
        }
        return items;
    }

    /**
     * 点击翻译，菜单
     */
    protected void initLongTranslateClick() {
        // Looked up on every bind, so mTranslate points at this row's view before any translation
        // menu item runs.
        mTranslate = itemView.findViewById(R.id.chatting_content_translate);
        // The translation menu hides only the items from initSubcribeHideMenu, copied into a new
        // list.
        TranslateMenu.showPopMenu(mTranslate, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), i -> onItemSelected(i));// 显示弹窗的菜单
    }

    /**
     * Handles ids from both ChatItemMenu and TranslateMenu in one switch, which Java compiles only
     * when all case values differ; an unknown id is only logged.
     */
    private void onItemSelected(int menuId) {
        switch (menuId) {
            case ChatItemMenu.MENU_RESEND:// 重发
                resend();
                break;
            case ChatItemMenu.MENU_COPY:// 复制
                baiduStatisCopy();
                // Copies the raw message body, not the rendered text with spans.
                putTextIntoClip(itemView.getContext(), mMessageData.getBody());
                break;
            case TranslateMenu.MENU_TRANSLATE_COPY:// 译文复制
                putTextIntoClip(itemView.getContext(), mMessageData.getTranslate());
                break;
            case TranslateMenu.MENU_TRANSLATE_FORWARD:// 译文转发
                translateForward();
                break;
            case TranslateMenu.MENU_TRANSLATE_TAKE_UP:// 译文收起
                translateTakeUp();
                break;
            case ChatItemMenu.MENU_DELETE: // 删除
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_REVOKE:// 撤回
                baiduStatisRecall();
                revoke();
                break;
            case ChatItemMenu.MENU_TOPIC:// 发表话题
                // 行为统计
                CountlyStatistics.onCountEvent("chat_dialog_topic");
                createTopic();
                break;
            case ChatItemMenu.MENU_TRANSLATE:// 翻译
                baiduStatisTranslate();
                translate();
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

    /**
     * 译文转发
     */
    private void translateForward() {
        // Builds a new outgoing text message in the same session from the text currently shown in
        // the translate view, not from the stored translation, and opens the forward screen with
        // it.
        Message message = SendMessageUtil.getInstance(itemView.getContext()).getNewSendTextMessage(mMessageData.getSessionId(), mTranslate.getText().toString());
        ForwardActivity.start(mMessagesAdapter.getContext(), message);

    }

    /**
     * 译文收起
     */
    private void translateTakeUp() {
        // Setting the translation to empty and saving it through the presenter makes
        // checkTranslate hide it on the next bind, and hideMenu offers Translate again.
        mMessageData.setTranslate("");
        mMessagesAdapter.getChattingPresenter().update(mMessageData);
    }

    /**
     * 创建话题
     */
    private void createTopic() {
        // A topic is never created from an empty body.
        if (TextUtils.isEmpty(mMessageData.getBody())) {
            return;
        }
        mMessagesAdapter.getChattingPresenter().createGroupTopic(mMessageData.getBody());
    }

    /**
     * 翻译
     */
    private void translate() {
        // 判断 是否为空
        if (TextUtils.isEmpty(mMessageData.getBody())) {
            // An empty body returns here, before any translate state changes.
            return;
        }
        // The progress bar is shown and the translation text hidden before the request, so the row
        // shows a pending state until a callback arrives.
        showTranslatingView();
        setTranslateState(Contants.MSG_STATE_TRANSLATING);
        mMessagesAdapter.getChattingPresenter().imTranslate(mMessageData, new ImMessageUserCase.TranslateListener() {
            @Override
            public void onSuccess(String translate) {
                // An empty result is treated like a failure: state 1 is set, the translate view is
                // hidden and a generic error string is shown.
                if (TextUtils.isEmpty(translate)) {
                    setTranslateState(1);
                    hideTranslateView();
                    ToastUtils.showToast(itemView.getContext().getResources().getString(R.string.im_translate_error));
                } else {
                    setTranslateState(Contants.MSG_STATE_TRANSLATE_SUCCESS);
                    setTranslateView(translate);
                }
            }

            @Override
            public void onFail(String message) {
                // The failure text from the use case is shown in the toast as it is.
                setTranslateState(1);
                hideTranslateView();
                ToastUtils.showToast(message);
            }
        });

    }

    /**
     * 显示已有译文
     */
    private void checkTranslate() {
        // Runs on every bind, so the translation area follows the message now bound: hidden when
        // it has no translation, filled in when it does.
        if (TextUtils.isEmpty(mMessageData.getTranslate())) {
            hideTranslateView();
        } else {
            showTranslateView();
            setTranslateView(mMessageData.getTranslate());
        }
    }

    /**
     * 显示翻译中
     */
    protected void showTranslatingView() {
    }

    /**
     * 显示翻译结果
     */
    protected void showTranslateView() {
    }

    /**
     * 隐藏翻译显示
     */
    protected void hideTranslateView() {
    }


    private void setTranslateView(String translate) {
        // Formats the translation with the same snippet helper as the body, but with fixed
        // arguments instead of the message's session, type and box; an empty formatted result
        // clears the view.
        TextView translateView = itemView.findViewById(R.id.chatting_content_translate);
        CharSequence charSequence = MessageUtil.getSnippetCharSequence(itemView.getContext(), "", 1, 0,
                "", translate, "", translateView);
        if (TextUtils.isEmpty(charSequence)) {
            translateView.setText("");
        } else {
            translateView.setText(charSequence);
        }
    }

    protected abstract void loadAvatar();

    /**
     * Link and phone span color used by matchURL.
     */
    protected abstract int urlColor();

    private void setContent() {
        mContent = itemView.findViewById(R.id.chatting_content);
        // Only the row whose id matches the adapter's anchor message gets the highlight path.
        if (mMessagesAdapter.getAnchorMessage() != null && mMessagesAdapter.getAnchorMessage().getId() == mMessageData.getId()) {
            String key = mMessagesAdapter.getAnchorKey();
            // The anchor is cleared only when a key is present, so the highlight shows once; with
            // an empty key the anchor stays set and this row takes this path again on later binds.
            if (!TextUtils.isEmpty(key)) {
                mMessagesAdapter.setAnchorMessage(null);
                mMessagesAdapter.setAnchorKey(null);
            }

            // Highlights occurrences of key with a background color over the formatted body.
            SpannableString ss = PatternUtil.getSpannableBgColor(getSpannableString(), key, "#0000FF");
            // After 800 ms the highlighted text is replaced on the main thread by the plain
            // formatted body, and links are matched again; the disposable is registered with the
            // presenter.
            Disposable disposable = Single.timer(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(a -> {
                                SpannableString plain = getSpannableString();
                                mContent.setText(plain);
                                setUrlSpannable(plain);
                            }
                            , XLog::e);
            mMessagesAdapter.getChattingPresenter().addDisposable(disposable);
            // The highlighted text is shown at once and its links matched; the timer above swaps
            // it out later.
            mContent.setText(ss);
            setUrlSpannable(ss);
        } else {
            SpannableString ss = getSpannableString();
            mContent.setText(ss);
            setUrlSpannable(ss);
        }
    }

    private void setUrlSpannable(SpannableString ss) {
        Single<SpannableString> single = matchURL(ss);
        Message bound = mMessageData;
        // Matching runs on the presenter's executor. The message bound now is captured, so a
        // result that arrives after the holder has been rebound to another message is dropped; the
        // check compares references, not ids.
        Disposable disposable = single.subscribeOn(Schedulers.from(mMessagesAdapter.getChattingPresenter().getExecutors()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (bound == mMessageData) {
                        mContent.setText(result);
                    }
                }, XLog::e);
        mMessagesAdapter.getChattingPresenter().addDisposable(disposable);
    }

    private SpannableString getSpannableString() {
        // An empty body gives an empty SpannableString without calling the formatter.
        if (TextUtils.isEmpty(mMessageData.getBody())) {
            return SpannableString.valueOf("");
        }
        CharSequence charSequence = MessageUtil.getSnippetCharSequence(itemView.getContext(), mMessageData.getSessionId(), mMessageData.getMsgType(),
                mMessageData.getBoxType(), "", mMessageData.getBody(), "", mContent);
        return SpannableString.valueOf(charSequence);
    }

    /**
     * 匹配链接和电话号码
     */
    private Single<SpannableString> matchURL(SpannableString charSequence) {
        // The movement method is set before matching so the clickable spans produced below respond
        // to taps.
        mContent.setMovementMethod(MyLinkMovementMethod.getInstance());

        // Span type 0 opens the link after UrlUtil.handleURL, type 1 starts a phone call, and any
        // other type is ignored.
        return IMPatternUtil.setUrlAndPhoneSpan(charSequence, urlColor(), (type, url) -> {
            switch (type) {
                case 0: {// 链接
                    mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(mContent.getContext(),
                            UrlUtil.handleURL(url));
                }
                break;
                case 1: {// 电话号码
                    mMessagesAdapter.getChattingPresenter().callPhone(url);
                }
                break;
                default: {
                }
                break;


            }
        });
    }

    public void putTextIntoClip(Context mContext, String text) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the text as a plain-text clip with a fixed label, replacing the current primary
        // clip.
        ClipData clipData = ClipData.newPlainText("imClipTag", text);
        // 放入剪贴板
        cmb.setPrimaryClip(clipData);
    }

    @Override
    public void clear() {
    }

    /**
     * TRANSLATING shows only the progress bar; SUCCESS and FAILED both show only the translation
     * text; any other value leaves both views as they are.
     */
    protected void setTranslateState(int state) {

        ProgressBar progressBar = itemView.findViewById(R.id.translate_pb);

        TextView textView = itemView.findViewById(R.id.chatting_content_translate);

        switch (state) {
            case Contants.MSG_STATE_TRANSLATING://翻译中...
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                break;
            case Contants.MSG_STATE_TRANSLATE_SUCCESS://翻译成功
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            case Contants.MSG_STATE_TRANSLATE_FAILED://翻译失败
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Records where a touch went down and, on long press, shows the message menu at that point.
     */
    private class MyGestureListener implements GestureDetector.OnGestureListener {

        private FloatMenu mFloatMenu;

        public MyGestureListener() {
            List<Integer> list = hideMenu();
            list.addAll(initSubcribeHideMenu());
            // The menu is built once for each listener, so it uses the message and hidden items
            // current when the listener is constructed.
            mFloatMenu = ChatItemMenu.getPopMenu(mContent, mMessageData, list, i -> onItemSelected(i));// 显示弹窗的菜单
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Stores the position relative to mContent in fields for onLongPress; returning false
            // leaves the gesture unclaimed.
            itemX = e.getX();
            itemY = e.getY();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // No menu is shown while the adapter hides options.
            if (mMessagesAdapter.isHidesOption()) {
                return;

            }
            // Converts the view-relative touch point to screen coordinates: a view at (100, 400)
            // on screen touched at (30, 12) gives (130, 412).
            int[] locationOnScreen = new int[2];
            mContent.getLocationOnScreen(locationOnScreen);
            locationOnScreen[0] = (int) (locationOnScreen[0] + itemX);
            locationOnScreen[1] = (int) (locationOnScreen[1] + itemY);
            if (mFloatMenu != null) {
                mFloatMenu.show(new Point(locationOnScreen[0], locationOnScreen[1]));
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private GestureDetector getGestureDetector() {
        GestureDetector gestureDetector = new GestureDetector(mContent.getContext(), new MyGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {// 双击放大
                if (!TextUtils.isEmpty(mContent.getText().toString())) {
                    // Opens the full-text preview for a result, with the displayed formatted text;
                    // the item view's context must be an Activity because of this cast, and empty
                    // text is skipped.
                    PreTextActivity.startResult((Activity) itemView.getContext(), mMessageData.getMessageId(), mContent.getText().toString(), PreTextActivity.PRETEXT_REQUEST_CODE);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        return gestureDetector;
    }


}
