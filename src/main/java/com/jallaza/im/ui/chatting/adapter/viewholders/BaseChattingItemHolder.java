/*
 * Base view holder for chat message rows. The adapter binds a row through doBindToView, which
 * stores the message in mMessageData, applies the brief highlight for the adapter's local message
 * and then calls the subclass's bindTo. Subclasses draw their own content and reuse the shared
 * helpers here for the time line, the new-message divider, read counts, send state, avatars, names
 * and multi-select. Actions such as revoke, reply, delete and multi-select are passed to the
 * adapter's presenter, and forward opens the forward screen. Every RxJava subscription started
 * here is handed to the presenter through addDisposable, and user and subscription lookups run on
 * the io scheduler and deliver on the main thread.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.SubscriDataSource;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.persistence.SubscriptionDao;
import com.jallaza.im.ui.chatting.ChattingFragment;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.ui.readlist.ReadListActivity;
import com.jallaza.im.view.TouchLinearLayout;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseChattingItemHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ChattingItemHolder";
    /**
     * Message currently bound to this row. doBindToView sets it, and every helper below reads it,
     * so no helper may run before a bind.
     */
    protected Message mMessageData;
    protected MessagesAdapter mMessagesAdapter;
    protected float itemX;
    protected float itemY;

    public BaseChattingItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(itemView);
        this.mMessagesAdapter = messagesAdapter;
    }

    /**
     * Order matters: mMessageData must be set before localDefaultShow compares its id with the
     * adapter's local message, and before bindTo, whose helpers all read it.
     */
    public void doBindToView(Message data) {
        this.mMessageData = data;
        localDefaultShow();
        this.bindTo(data);
    }

    /**
     * 撤回消息
     */
    protected void revoke() {
        // Revoke, reply and multi-select are passed to the presenter with the bound message;
        // forward opens the forward screen with it.
        mMessagesAdapter.getChattingPresenter().revokeMessage(mMessageData);
    }

    /**
     * 转发消息
     */
    protected void forward() {
        ForwardActivity.start(mMessagesAdapter.getContext(), mMessageData);
    }

    /**
     * 回复
     */
    protected void reply() {
        mMessagesAdapter.getChattingPresenter().replyMessage(mMessageData);
    }

    /**
     * 多选
     */
    protected void multiple() {
        mMessagesAdapter.getChattingPresenter().showMultiple();
    }

    protected void countSubscribeClick(String accountName) {
        // Reports the click to the presenter only for subscription, server or system-server
        // sessions, and only when accountName is non-empty. Ordinary chats and empty names do
        // nothing.
        String msgSessionId = mMessageData.getSessionId();

        boolean isSubscribeType = IMUtil.isSubcribe(msgSessionId) || IMUtil.isSystemServer(msgSessionId) || IMUtil.isServer(msgSessionId);
        if (isSubscribeType && !TextUtils.isEmpty(accountName)) {
            mMessagesAdapter.getChattingPresenter().countSubscribeClick(accountName);
        }
    }

    /**
     * 设置本地显示属性
     */
    protected void localDefaultShow() {
        // Highlights the row only when it holds the adapter's local message, matched by id. After
        // 1000 ms on the computation scheduler, the background is cleared on the main thread and
        // setLocal(-1) resets the adapter's mark, so later binds of that message are not
        // highlighted again.
        if (mMessagesAdapter.getLocalMessage() != null && mMessagesAdapter.getLocalMessage().getId() == mMessageData.getId()) {
            itemView.setBackground(new ColorDrawable(itemView.getContext().getResources().getColor(R.color.local_list_item_bg)));
            Disposable disposable = Single.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((l -> {
                        itemView.setBackground(null);
                        mMessagesAdapter.setLocal(-1);
                    }), (e -> {
                        XLog.e(TAG, e);
                    }));
            // The timer's disposable goes to the presenter along with every other subscription in
            // this class.
            mMessagesAdapter.getChattingPresenter().addDisposable(disposable);
        }
    }

    /**
     * Implemented for each message type. It is called from doBindToView after mMessageData is set
     * and the highlight is applied.
     */
    public abstract void bindTo(Message data);

    /**
     * 订阅号/服务号/系统服务需要隐藏的菜单项
     * @return
     */
    protected List<Integer> initSubcribeHideMenu() {
        // Builds a new list on each call. For subscription, server or system-server sessions it
        // holds MENU_REPLY, so reply is hidden; for any other session it is empty. The list is
        // mutable, so callers may add ids.
        List<Integer> list = new ArrayList<>();
        String sessionId = mMessageData.getSessionId();
        boolean isSubscribeType = IMUtil.isSubcribe(sessionId) || IMUtil.isSystemServer(sessionId) || IMUtil.isServer(sessionId);
        if (isSubscribeType) {
            list.add(ChatItemMenu.MENU_REPLY);
        }
        return list;
    }

    /**
     * 显示时间轴
     */
    protected void showTimeLine() {
        // Uses the message's own create time and show flag with the standard chatting_time_line
        // view.
        showTimeLine(mMessageData.getCreateTime(), mMessageData.isShowTime(), R.id.chatting_time_line);
    }

    /**
     * 删除消息
     */
    protected void deleteItem() {
        // Delete goes through the presenter's Maybe. Success removes the row, an empty completion
        // only logs, and an error disposes the subscription and logs. The disposable is added on
        // subscribe and removed again on success.
        mMessagesAdapter.getChattingPresenter().deleteMessage(mMessageData).subscribe(new MaybeObserver<Message>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mMessagesAdapter.getChattingPresenter().addDisposable(d);
            }

            @Override
            public void onSuccess(Message data) {
                // The position is read when the delete succeeds, not at bind time, so it reflects
                // any shifts in the list since the row was bound.
                mMessagesAdapter.deleteItemView(getAdapterPosition());
                mMessagesAdapter.getChattingPresenter().removeDisposable(mDisposable);
            }

            @Override
            public void onError(Throwable e) {
                mDisposable.dispose();
                XLog.e(TAG, "异常可能是访问数据库失败" + e.getMessage());
            }

            @Override
            public void onComplete() {
                XLog.d(TAG, "删除失败");
            }
        });
    }

    /**
     * 显示时间轴
     *
     * @param time
     * @param isShow
     * @param resViewId
     */
    protected void showTimeLine(long time, boolean isShow, int resViewId) {
        // The row layout must contain resViewId. When shown, the text is the time formatted by
        // TimeUtil.formatChattingTime; when hidden, GONE means the view takes no space.
        TextView timeLine = itemView.findViewById(resViewId);
        if (isShow) {
            timeLine.setVisibility(View.VISIBLE);
            timeLine.setText(TimeUtil.formatChattingTime(itemView.getContext(), time));
        } else {
            timeLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示新消息提示
     */
    protected void showUnReadLine() {
        // Uses the message's unread-line and show-time flags with the standard divider view ids.
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    /**
     * 显示新消息提示
     *
     * @param isShow
     * @param isShowTime
     * @param resLineViewId
     * @param resTextViewId
     */
    protected void showUnReadLine(boolean isShow, boolean isShowTime, int resLineViewId, int resTextViewId) {
        View unReadLine = itemView.findViewById(resLineViewId);
        // The text view is looked up inside the line view, so resTextViewId must be a child of
        // resLineViewId.
        TextView unReadText = unReadLine.findViewById(resTextViewId);
        if (isShow) {
            unReadText.setText(unReadText.getContext().getResources().getString(R.string.new_messages));
            unReadLine.setVisibility(View.VISIBLE);
            // Margins are applied only when the divider is shown, because they depend on whether a
            // time line sits above it.
            setUnReadLineMargin(isShowTime, unReadLine);
        } else {
            unReadLine.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否显示时间设置新消息提示的边距
     */
    private void setUnReadLineMargin(boolean isShowTime, View un_read_line) {
        // The cast assumes the divider's parent is a LinearLayout. Margins are raw pixels: left
        // 50, top 30 and right 50 in both cases, with bottom 20 when the time line shows and 40
        // when it does not.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) un_read_line.getLayoutParams();
        if (isShowTime) {
            parms.setMargins(50, 30, 50, 20);
        } else {
            parms.setMargins(50, 30, 50, 40);
        }

        un_read_line.setLayoutParams(parms);
    }

    /**
     * 显示消息未读数
     */
    public void updateUnReadText(String unReadCount) {
        // Row layouts without chatting_read_unread skip all of this. An empty count, or a message
        // whose state is not MSG_STATE_SUCCESS, hides the label. Otherwise the count is shown in
        // grey when it equals the read or all-read string, and in the main color for any other
        // text.
        TextView unReadText = (TextView) itemView.findViewById(R.id.chatting_read_unread);
        Context context = itemView.getContext();
        if (unReadText != null) {
            //不显示消息未读数
            if (TextUtils.isEmpty(unReadCount)) {
                unReadText.setVisibility(View.GONE);
                return;
            } else{
                if (mMessageData.getState() != Contants.MSG_STATE_SUCCESS) {
                    unReadText.setVisibility(View.GONE);
                    return;
                }
            }

            unReadText.setVisibility(View.VISIBLE);
            if (unReadCount.equals(context.getResources().getString(R.string.read)) || unReadCount.equals(context.getResources().getString(R.string.all_read))) {
                unReadText.setTextColor(context.getResources().getColor(R.color.text_grey_9));
            } else {
                unReadText.setTextColor(context.getResources().getColor(R.color.main_color));
            }

            unReadText.setText(unReadCount);
            // A tap opens the read list only in group chats; in any other chat type the tap is
            // only tracked. The cast requires the row's context to be an Activity.
            unReadText.setOnClickListener(v -> {
                if (mMessagesAdapter.getChattingType() == ChattingFragment.ChattingType.CHATTING_TYPE_GROUP) {
                    Statistics.onEvent("chat_group_noread");
                    ReadListActivity.start((Activity) v.getContext(), mMessageData.getSessionId(), mMessageData.getMessageId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * 显示用户名称
     *
     * @param resViewId
     */
    protected void showUserName(int resViewId, String userId) {
        // Only group chats show a name; other chat types, and layouts without the view, leave it
        // untouched. The id goes through UserTypeUtil.toEmpId and queryUser. A found user shows
        // its display name, an empty result shows the unknown-user string, and an error is only
        // logged.
        TextView displayName = (TextView) itemView.findViewById(resViewId);
        if (mMessagesAdapter.getChattingType() == ChattingFragment.ChattingType.CHATTING_TYPE_GROUP) {
            if (displayName == null) {
                return;
            }
            displayName.setVisibility(View.VISIBLE);
            Disposable disposable = queryUser(UserTypeUtil.toEmpId(userId))
                    .subscribe((info -> {
                        if (info != null) {
                            displayName.setText(info.getDisplayName());
                        } else {
                            displayName.setText(R.string.im_unknown_user);
                        }
                    }), (e -> {
                        XLog.e(TAG, e);
                    }), () -> displayName.setText(R.string.im_unknown_user));
            mMessagesAdapter.getChattingPresenter().addDisposable(disposable);
        }
    }

    /**
     * 加载自己头像
     */
    protected void loadSelfAvatar(int resHeaderViewId) {
        ImageView headerImage = (ImageView) itemView.findViewById(resHeaderViewId);
        // Uses the logged-in user from the login config. With no user, the default icon is set and
        // no click listener is added here.
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        if (userInfo == null) {
            MFImageHelper.setImageView(R.drawable.default_icon, headerImage);
            return;
        }

        // An avatar URL is loaded with the user's update date and a gender-based fallback icon.
        // Without a URL, the gender-based icon is shown directly.
        if (StringUtils.notEmpty(userInfo.getAvatar())) {
            String updateDate = userInfo.getUpdateDate();
            MFImageHelper.setAvatar(userInfo.getAvatar(), headerImage, DrawableUtil.getDefaultIcon(userInfo.getGender()), updateDate);
        } else {
            MFImageHelper.setImageView(DrawableUtil.getDefaultIcon(userInfo.getGender()), headerImage);
        }
        headerImage.setOnClickListener(v -> {
            toUserDetailActivity(userInfo.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 加载发消息人头像
     *
     * @param resHeaderViewId
     */
    protected void loadParticipantAvatar(String sessionId, int resHeaderViewId) {
        // Three cases. Subscription, server and system-server sessions get a placeholder and then
        // the stored logo. Sessions that UserTypeUtil recognizes as users get a cached user
        // lookup. Everything else gets the default icon.
        ImageView headerImage = (ImageView) itemView.findViewById(resHeaderViewId);
        if (IMUtil.isSubcribe(sessionId) || IMUtil.isServer(sessionId) || IMUtil.isSystemServer(sessionId)) {
            // The placeholder is set before the async query, so the old image of a recycled row is
            // replaced at once. Server and system-server sessions use the servers drawable, and
            // plain subscriptions use the subscriptions drawable.
            headerImage.setImageResource(IMUtil.isServer(sessionId) || IMUtil.isSystemServer(sessionId) ? R.drawable.default_servers : R.drawable.default_subcribes);
            Disposable disposable = querySubscription(sessionId).subscribe((subscription -> {
                // An empty result, or a subscription with a blank logo URL, keeps the placeholder.
                // The two-lambda subscribe ignores empty completion.
                if (subscription != null) {
                    if (!TextUtils.isEmpty(subscription.getLogoUrl())) {
                        if (IMUtil.isServer(sessionId) || IMUtil.isSystemServer(sessionId)) {
                            MFImageHelper.setAvatar(subscription.getLogoUrl(), headerImage, R.drawable.default_servers, "");
                        } else {
                            MFImageHelper.setAvatar(subscription.getLogoUrl(), headerImage, R.drawable.default_subcribes, "");
                        }
                    }
                }
            }), (e -> {
                XLog.e(TAG, e.getMessage());
            }));
            mMessagesAdapter.getChattingPresenter().addDisposable(disposable);
        } else {
            if (!TextUtils.isEmpty(sessionId) && UserTypeUtil.isGeelyUser(sessionId)) {
                String empId = UserTypeUtil.toEmpId(sessionId);
                // Old listeners are cleared before the async lookup, so a recycled row does not
                // keep the previous user's tap and long-press actions while the lookup is pending.
                headerImage.setOnClickListener(null);
                headerImage.setOnLongClickListener(null);
                queryUser(empId)
                        .subscribe(new MaybeObserver<UserInfo>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                mMessagesAdapter.getChattingPresenter().addDisposable(d);
                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                if (userInfo != null) {
                                    if (StringUtils.notEmpty(userInfo.getAvatar())) {
                                        MFImageHelper.setAvatar(userInfo.getAvatar(), headerImage, DrawableUtil.getDefaultIcon(userInfo.getGender()), userInfo.getUpdateDate());
                                    } else {
                                        headerImage.setImageResource(DrawableUtil.getDefaultIcon(userInfo.getGender()));
                                    }

                                    // A tap opens the detail page for the found user's id.
                                    headerImage.setOnClickListener(v -> {
                                        toUserDetailActivity(userInfo.getId());
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                                    // A long press adds the user as an @ mention only in group
                                    // chats. It returns true in every chat type, so the long click
                                    // is always consumed.
                                    headerImage.setOnLongClickListener(v -> {
                                        if (mMessagesAdapter.getChattingType() == ChattingFragment.ChattingType.CHATTING_TYPE_GROUP) {
                                            mMessagesAdapter.getChattingPresenter().getChattingView().addAtUser(userInfo);
                                        }
                                        return true;
                                    });
                                } else {
                                    headerImage.setImageResource(R.drawable.default_icon);
                                    headerImage.setOnClickListener(v -> {
                                        ToastUtils.showToast(itemView.getContext(), itemView.getContext().getString(R.string.im_no_user_info));
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors and an empty result both show the default icon, with a
                                // tap that only shows the no-user-info toast.
                                headerImage.setImageResource(R.drawable.default_icon);
                                headerImage.setOnClickListener(v -> {
                                    ToastUtils.showToast(itemView.getContext(), itemView.getContext().getString(R.string.im_no_user_info));
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                            }

                            @Override
                            public void onComplete() {
                                headerImage.setImageResource(R.drawable.default_icon);
                                headerImage.setOnClickListener(v -> {
                                    ToastUtils.showToast(itemView.getContext(), itemView.getContext().getString(R.string.im_no_user_info));
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                            }
                        });
            } else {
                headerImage.setImageResource(R.drawable.default_icon);
            }
        }
    }

    /**
     * Starts the user detail screen from the row's context, passing the id in the "userId" extra.
     */
    public void toUserDetailActivity(String userId) {
        Intent intent = new Intent(itemView.getContext(), UserDetailActivity.class);
        intent.putExtra("userId", userId);
        itemView.getContext().startActivity(intent);
    }

    public Maybe<UserInfo> queryUser(String empId) {
        // Returns null rather than a Maybe for an empty id.
        if (TextUtils.isEmpty(empId)) {
            return null;
        }
        // On subscribe, the cache read runs on io. A cached user is emitted through onSuccess;
        // otherwise the Maybe completes empty. Results arrive on the main thread.
        Maybe<UserInfo> maybe = Maybe.create((e -> {
            UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByEmpId(empId);
            if (userInfo != null) {
                e.onSuccess(userInfo);
            } else {
                e.onComplete();
            }
        }));
        return maybe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Maybe<Subscription> querySubscription(String sessionId) {
        // Follows the same rules as queryUser: null for an empty session id. The DAO and local
        // data source are built on the calling thread, but the lookup by id runs on io only when
        // subscribed, and the Maybe completes empty when no subscription is stored.
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        SubscriptionDao subscriptionDao = IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao();
        SubscriDataSource subscriDataSource = new LocalSubscriDataSource(subscriptionDao);
        Maybe<Subscription> maybe = Maybe.create((e -> {
            Subscription subscription = subscriDataSource.getSubscriById(sessionId);
            if (subscription != null) {
                e.onSuccess(subscription);
            } else {
                e.onComplete();
            }
        }));
        return maybe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public abstract void clear();

    /**
     * 设置消息发送状态
     *
     * @param state      消息状态
     * @param pbLoadId   进度条id
     * @param stateIVRes 状态图标id
     */
    protected void setSendMsgState(int state, int pbLoadId, int stateIVRes) {
        // Failed shows only the state icon, success hides both views, and sending and receive show
        // only the progress bar. Any other state value leaves both views as they were. Both view
        // ids must exist in the layout.
        ProgressBar pbLoad = (ProgressBar) itemView.findViewById(pbLoadId);
        ImageView stateIV = (ImageView) itemView.findViewById(stateIVRes);
        switch (state) {
            case Contants.MSG_STATE_FAILED:
                pbLoad.setVisibility(View.GONE);
                stateIV.setVisibility(View.VISIBLE);
                break;

            case Contants.MSG_STATE_SUCCESS:
                pbLoad.setVisibility(View.GONE);
                stateIV.setVisibility(View.GONE);
                break;

            case Contants.MSG_STATE_SENDING:
                pbLoad.setVisibility(View.VISIBLE);
                stateIV.setVisibility(View.GONE);
                break;

            case Contants.MSG_STATE_RECEIVE:
                pbLoad.setVisibility(View.VISIBLE);
                stateIV.setVisibility(View.GONE);
                break;
        }
    }


    protected void signReadState() {
        // 是否已读
        if (mMessageData.getReadStatus() == Contants.MSG_UNREAD) {
            mMessageData.setReadStatus(Contants.MSG_READ);
            mMessagesAdapter.updateReadStateTdb(mMessageData.getMessageId(), 1);
        }
    }

    protected void showMultiple() {
        // In multi-select mode, the parent layout intercepts touches and the whole row becomes a
        // toggle. Outside it, the listener is removed and the row is made non-clickable. The
        // layout must contain iv_multiple and ll_parent.
        boolean isMultiple = mMessagesAdapter.getIsMultiple();
        ImageView multipleImage = itemView.findViewById(R.id.iv_multiple);
        TouchLinearLayout touchLayout = itemView.findViewById(R.id.ll_parent);

        if (isMultiple) {
            touchLayout.setIntercept(true);
            multipleImage.setVisibility(View.VISIBLE);
            String messageId = mMessageData.getMessageId();
            multipleImage.setSelected(mMessagesAdapter.getMultipleChecked(messageId));
            itemView.setOnClickListener((View v) -> {
                int size = mMessagesAdapter.getCheckedList().size();
                // 最多可选择100条
                if (size < 100
                        || (size == 100 && mMessagesAdapter.getMultipleChecked(messageId))) {
                    // After the toggle, the check state is read back from the adapter, so the
                    // checked list and the icon match the stored state.
                    mMessagesAdapter.setMultipleChecked(messageId, !mMessagesAdapter.getMultipleChecked(messageId));
                    mMessagesAdapter.setMessageCheck(mMessageData, mMessagesAdapter.getMultipleChecked(messageId));
                    multipleImage.setSelected(mMessagesAdapter.getMultipleChecked(messageId));
                }else{
                    showOverMaxDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            touchLayout.setIntercept(false);
            multipleImage.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }

    /**
     * 超过可选择的最大条数，提醒
     */
    private void showOverMaxDialog() {
        // Shows a confirm dialog whose button only dismisses it.
        CommonDialogUtil.createConfirmDialog(itemView.getContext(),
                R.string.message_multiple_over_max_alter,R.string.collection_forward_confirm,
                IDialog::dismiss);
    }

    /**
     * 把消息添加到收藏
     */
    protected void baiduStatisCollect() {
        // Each statistics helper sends one fixed event id and label for a message-menu action;
        // callers decide when to send it.
        BaiduStatistics.onEvent("chat_dialog_collect", "消息_会话_收藏");
    }

    /**
     * 回复消息
     */
    protected void baiduStatisAnswer() {
        BaiduStatistics.onEvent("chat_dialog_answer", "消息_会话_回复");
    }

    /**
     * 复制消息
     */
    protected void baiduStatisCopy() {
        BaiduStatistics.onEvent("chat_dialog_copy", "消息_会话_复制");
    }

    /**
     * 翻译信息
     */
    protected void baiduStatisTranslate() {
        BaiduStatistics.onEvent("chat_dialog_translate", "消息_会话_翻译");
    }

    /**
     * 删除信息
     */
    protected void baiduStatisDelete() {
        BaiduStatistics.onEvent("chat_dialog_delete", "消息_会话_删除");
    }

    /**
     * 撤回信息
     */
    protected void baiduStatisRecall() {
        BaiduStatistics.onEvent("chat_dialog_recall", "消息_会话_撤回");
    }

    /**
     * 转发信息
     */
    protected void baiduStatisForward() {
        BaiduStatistics.onEvent("chat_dialog_forward", "消息_会话_转发");
    }
}
