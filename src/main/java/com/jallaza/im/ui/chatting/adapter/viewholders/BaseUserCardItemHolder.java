/*
 * Renders a chat message that carries a user card: the card's employee id is parsed from the
 * message and looked up asynchronously through queryUser. The lookup result fills the avatar and
 * name views. bindTo clears the cached user id and known flag before each lookup, and getUserInfo
 * sets them again when the lookup finishes. goToUserInfo therefore opens the detail screen
 * directly after a successful lookup and queries again otherwise. Each lookup's Disposable is
 * handed to the chatting presenter, and long-press menu choices are routed by onItemSelected to
 * the base holder's actions or the presenter's resend.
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
import com.jallaza.im.ui.chatting.entities.javabean.UserCardInfoBean;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 *  用户信息名片消息内容复用
 */
public abstract class BaseUserCardItemHolder extends BaseChattingItemHolder {
    private static final String TAG = "BaseUrlShareItemHolder";
    /**
     * Id of the looked-up user; it is set only when a lookup returns a non-null user and is
     * emptied again by every other outcome.
     */
    private String mUserId;
    private String mEmpId;
    private View mContent;
    /**
     * True only after the latest lookup returned a user; goToUserInfo needs both this flag and a
     * non-empty mUserId to skip querying.
     */
    private boolean isKnown;

    public BaseUserCardItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        mMessageData = message;
        UserCardInfoBean userCardInfoBean = UserCardInfoBean.fromMessage(mMessageData);
        // Without a parsed card payload, nothing below runs: no lookup, no listeners, no time or
        // unread line.
        if (userCardInfoBean == null || userCardInfoBean.getData() == null) {
            return;
        }
        mEmpId = userCardInfoBean.getData().getEmpId();
        // Clearing the previous result means a click made while the new lookup is still pending
        // queries again instead of opening the user of the card this holder showed before.
        mUserId = "";
        isKnown = false;
        setAllInfo(mEmpId);
        // mContent must be found before initLongClick, which attaches both the popup menu and the
        // click listener to it.
        mContent = itemView.findViewById(R.id.user_card_root);
        initLongClick();
        showTimeLine();
        showMultiple();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        // The menu receives the anchor view, the message, a copy of the subscribe-hide list and
        // the adapter's hides-option flag, and reports the chosen item id back to onItemSelected.
        ChatItemMenu.showPopMenu(mContent, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), this::onItemSelected);
        mContent.setOnClickListener(view -> {
            goToUserInfo();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Reply, revoke, forward and delete each record a statistics event before running the base
     * holder action; resend and multiple select do not, and unknown ids are only logged.
     */
    private void onItemSelected(int itemId) {
        switch (itemId) {
            case ChatItemMenu.MENU_REPLY:
                baiduStatisAnswer();
                reply();
                break;
            case ChatItemMenu.MENU_REVOKE:
                baiduStatisRecall();
                revoke();
                break;
            case ChatItemMenu.MENU_FORWARD:
                baiduStatisForward();
                forward();
                break;
            case ChatItemMenu.MENU_DELETE:
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_RESEND:
                resend();
                break;
            case ChatItemMenu.MENU_MULTIPLE:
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
    private void resend() {
        mMessagesAdapter.getChattingPresenter().resendUserCardMessage(mMessageData);
    }

    private void goToUserInfo() {
        if (isKnown && !TextUtils.isEmpty(mUserId)) {
            toUserDetailActivity(mUserId);
        } else {
            // getUserInfo stores the new id before calling onSuccess, so mUserId is already
            // current when toUserDetailActivity runs. On failure the card falls back to the
            // default avatar and unknown-user name, and the presenter shows its unknown-user
            // dialog.
            getUserInfo(mEmpId, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    setAvatar(userInfo.getAvatar(), userInfo.getGender(), userInfo.getUpdateDate());
                    setDisplayName(userInfo.getDisplayName());
                    toUserDetailActivity(mUserId);
                }

                @Override
                public void onFail(String error) {
                    setAvatar("", "", "");
                    setDisplayName("");
                    mMessagesAdapter.getChattingPresenter().showUnKnowDialog();
                }
            });
        }
    }

    private void setAllInfo(String empId) {
        getUserInfo(empId, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                setAvatar(userInfo.getAvatar(), userInfo.getGender(), userInfo.getUpdateDate());
                setDisplayName(userInfo.getDisplayName());
            }

            @Override
            public void onFail(String error) {
                setAvatar("", "", "");
                setDisplayName("");
            }
        });
    }

    /**
     * A null Maybe means no lookup, so neither callback runs and the card keeps what it showed. A
     * null user counts as failure, and so does onError. onComplete, which a Maybe signals when it
     * finishes empty, calls neither callback.
     */
    private void getUserInfo(String empId, UserInfoCallback userInfoCallback) {
        Maybe<UserInfo> maybe = queryUser(empId);
        if (maybe == null) {
            return;
        }
        maybe.subscribe(new MaybeObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the presenter so it can be disposed together with
                // the presenter's other subscriptions.
                mMessagesAdapter.getChattingPresenter().addDisposable(d);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                mUserId = "";
                isKnown = false;
                if (userInfo != null) {
                    isKnown = true;
                    mUserId = userInfo.getId();
                    userInfoCallback.onSuccess(userInfo);
                } else {
                    userInfoCallback.onFail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                mUserId = "";
                isKnown = false;
                userInfoCallback.onFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void setDisplayName(String displayName) {
        TextView tvUserName = itemView.findViewById(R.id.user_card_name);
        // An empty name, which the failure paths pass, shows the unknown-user string resource
        // instead.
        if (TextUtils.isEmpty(displayName)) {
            tvUserName.setText(itemView.getContext().getResources().getString(R.string.im_unknown_user));
        } else {
            tvUserName.setText(displayName);
        }
    }

    private void setAvatar(String avatar, String gender, String updateDate) {
        ImageView ivAvatar = itemView.findViewById(R.id.user_card_avatar);
        // With an avatar URL the helper gets the URL, the gender's default icon and the update
        // date. Without one, only the default icon is set.
        if (!TextUtils.isEmpty(avatar)) {
            MFImageHelper.setAvatar(avatar, ivAvatar, DrawableUtil.getDefaultIcon(gender),updateDate);
        } else {
            MFImageHelper.setImageView(DrawableUtil.getDefaultIcon(gender), ivAvatar);
        }
    }

    @Override
    public void clear() {

    }


    /**
     * onSuccess only ever receives a non-null user. onFail receives the throwable's message, or an
     * empty string when the lookup returned no user.
     */
    public interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onFail(String error);
    }
}
