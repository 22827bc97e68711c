/*
 * Turns newly inserted incoming messages from the message database monitor into system
 * notifications, through one instance created by init. The constructor builds conversation, group
 * and subscription data sources from the IM database, then subscribes to the SDK offline-state
 * stream and the message monitor, holding both subscriptions in one CompositeDisposable. Each
 * insert event is filtered (no group notices, only the receive box, muted sessions only when the
 * message is an @, custom notices only of notice type 2). A title and content are then chosen by
 * session kind, and the result is posted through NotificationUtil with a PendingIntent aimed at
 * the conversation list. A second path formats conversation and message totals into one combined
 * notice.
 */
package com.jallaza.im.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.GroupDataSource;
import com.jallaza.im.data.MessageDataMonitor;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.LocalGroupDataSource;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.persistence.SubscriptionDao;
import com.jallaza.im.data.persistence.UnreadCount;
import com.jallaza.im.data.remote.sdkproxy.IMChattingProxy;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.notification.NotificationUtil;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>
 * Description: 负责接收数据库的变化
 * IM聚合通知
 */
public class IMNotification {
    /**
     * Intent action that the notification's PendingIntent carries, so the receiving activity can
     * tell it was opened from an IM notification.
     */
    public static final String ACTION_NOTIFICATION = "com.jallaza.action.notification.im";

    private static final String TAG = "IMNotification";
    private static final String PENDING_TO = "pengding_to";

    private static IMNotification instance;

    private ConversationDataSource dataSource;
    private GroupDataSource groupDataSource;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private LocalSubscriDataSource mLocalSubscriDataSource;

    /**
     * The data sources are assigned before either subscription is made, so a callback that fires
     * at once already finds them set.
     */
    private IMNotification() {
        IMDatabase instance = IMDatabase.getInstance(BaseApplication.getInstance());
        dataSource = new LocalConversationDataSource(instance.conversationDao());
        groupDataSource = new LocalGroupDataSource(instance.groupDao());
        SubscriptionDao subscriptionDao = IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao();
        mLocalSubscriDataSource = new LocalSubscriDataSource(subscriptionDao);

        registerOfflineState();
        registerMessageMonitor();
    }

    /**
     * Later calls keep the first instance, so the database and offline-state subscriptions are
     * made only once per process.
     */
    public static void init(){
        if(instance == null){
            instance = new IMNotification();
        }
    }

    /**
     * Events are observed on Schedulers.single(), so messages are handled one at a time in arrival
     * order, and the synchronous group, subscription and user lookups below run off the main
     * thread.
     */
    private void registerMessageMonitor(){
        Disposable d = MessageDataMonitor.getInstance()
                .getMessageDBMonitor()
                .observeOn(Schedulers.single())
                .subscribe(this::noticeData, this::error);
        mDisposables.add(d);
    }

    /**
     * The offline flag is delivered on the main thread and passed straight to NotificationUtil as
     * its first-notice setting.
     */
    private void registerOfflineState(){
        Disposable d = IMChattingProxy.getInstance()
                .getOfflineStateObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setOfflineState, this::error);
        mDisposables.add(d);
    }

    private void setOfflineState(boolean v){
        NotificationUtil.getInstance().setFirstNotice(v);
    }

    /**
     * Only insert events count; updates and deletes of stored messages never raise a notification.
     */
    private void noticeData(Pair<MessageDataMonitor.MsgChangeType, Message> p){
        if(p.first == MessageDataMonitor.MsgChangeType.insert){
            //新消息过来，发消息给服务器收到后的消息就不需要消息提示
            if (p.second.getMsgType() != Contants.MSG_TYPE_GROUP_NOTICE
                    && p.second.getBoxType() == Contants.MSG_BOX_RECEIVE) {
                if(isNeedNotice(p.second))
                    noticeMessage(p.second);
            }
        }
    }

    /**
     * For example, a message in a muted session with isAt 0 returns false, while the same message
     * with isAt 1 goes on to the custom-notice check.
     */
    private boolean isNeedNotice(Message message) {
        String sessionId = message.getSessionId();
        int isAt = message.getIsAt();
        /**
         * 本地配置了消息免打扰的会话且isAt指数为0不展示通知
         */
        boolean isInMuteSessionCache = MuteNotificationManager.getInstance().getMuteSessionSet().contains(sessionId);
        if (isInMuteSessionCache && isAt == 0) {
            return false;
        }
        return isNoticeCustomNotice(message);
    }

    /**
     * Ordinary message types always pass. A custom notice passes only when its body parses into a
     * CustomNoticeInfoBean whose notice type is 2; a parse result of null, or null data, drops it.
     */
    private boolean isNoticeCustomNotice(Message message) {
        if (message == null) {
            return false;
        }
        if (message.getMsgType() != Contants.MSG_TYPE_CUSTOM_NOTICE) {
            return true;
        }
        BaseBean<CustomNoticeInfoBean> bean = BaseBean.fromMessage(message, CustomNoticeInfoBean.class);
        if (bean == null || bean.getData() == null) {
            return false;
        }
        return bean.getData().getNoticeType() == 2;
    }

    private void noticeMessage(Message message){
        PendingIntent conversationPending = getConversationPending();
        int requestId = getRequestId(message);
        String sessionId = message.getSessionId();
        String title;
        String content;
        // Order matters: group sessions are tested first, then service accounts, then subscription
        // and system-service sessions, and anything else is treated as a one-to-one chat.
        if(IMUtil.isGroup(sessionId)){
            title = createGroupTitle(message);
            content = createGroupContent(message);
        } else if (IMUtil.isServer(sessionId)) {
            title = createServerTitle(message);
            content = createSubOrSerContent(message);
        } else if (IMUtil.isSubcribe(sessionId) || IMUtil.isSystemServer(sessionId)) {
            title = createSubscribTitle(message);
            content = createSubOrSerContent(message);
        }else {
            title = createUserTitle(message);
            content = createUserContent(message);
        }
        NotificationUtil.getInstance().noticeNormal(
                conversationPending,
                requestId,
                title,
                content,
                null,
                message.getSessionId()
        );
    }

    /**
     * The snippet is cut to 15 characters plus "...", so a 20-character snippet becomes 18
     * characters, while a snippet of 15 characters or fewer is kept whole.
     */
    private String createSubOrSerContent(Message message){
        CharSequence content = MessageUtil.getSnippetCharSequenceWithOutMotion(BaseApplication.getInstance(),
                message.getSessionId(), message.getMsgType(), message.getBoxType(), message.getSender(), message.getBody(),message.getCustomerData());
        String messageContent = TextUtils.isEmpty(content) ? "" : content.toString();
        if (!TextUtils.isEmpty(messageContent) && messageContent.length() > 15) {
            return messageContent.substring(0, 15).concat("...");
        }
        return messageContent;
    }

    /**
     * 根据消息按sessionId查询 本地的订阅号/服务号
     */
    private String createSubscribTitle(Message message) {
        String sessionId = message.getSessionId();
        Subscription subscription = mLocalSubscriDataSource.getSubscriById(sessionId);
        if (subscription != null)
            return subscription.getSubsName();
        else
            return "订阅号";
    }

    /**
     * 服务号的title
     */
    private String createServerTitle(Message message){
        String sessionId = message.getSessionId();
        Subscription subscription = mLocalSubscriDataSource.getSubscriById(sessionId);
        if (subscription != null)
            return subscription.getSubsName();
        else
            return "服务号";
    }

    /**
     * Takes the digits after the first '|' in the message id, so "abc|42" gives 42. An empty id,
     * or one with no '|', gives 0, and a non-numeric suffix makes Integer.valueOf throw
     * NumberFormatException.
     */
    private static int getRequestId(Message message){
        String messageId = message.getMessageId();
        if(!TextUtils.isEmpty(messageId)){
            int lastIndexOf = messageId.indexOf('|');
            if(lastIndexOf != -1){
                String substring = messageId.substring(lastIndexOf + 1);
                return Integer.valueOf(substring);
            }
        }
        return 0;
    }

    private String createGroupTitle(Message message){
        String sessionId = message.getSessionId();
        Group group = groupDataSource.getGroupById(sessionId);
        // An unknown group gives an empty title rather than null.
        return group != null ? group.getGroupName() : "";
    }

    /**
     * Sender display name comes from the cached user data keyed by employee id and may be missing.
     */
    private String createGroupContent(Message message){
        String sender = message.getSender();
        String user = UserTypeUtil.toEmpId(sender);
        UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByEmpId(user);
        String displayName = null;
        if(userInfo != null){
            displayName = userInfo.getDisplayName();
        }
        boolean isAt = message.getIsAt() == 1;
        // An @ message shows "name:" plus the @ text, or the @ text alone if there is no name.
        if(isAt){
            if(!TextUtils.isEmpty(displayName)){
                return displayName.concat(":").concat(BaseApplication.getInstance().getString(R.string.notification_im_at));
            }else{
                return BaseApplication.getInstance().getString(R.string.notification_im_at);
            }
        }else{
            String tip = createTip(message);
            if(!TextUtils.isEmpty(tip)){
                if(!TextUtils.isEmpty(displayName)){
                    return displayName.concat(":").concat(tip);
                }else{
                    return tip;
                }
            }
            // With no snippet, the raw body is shown only when a sender name exists; without a
            // name the content is empty even if the body is not.
            String body = message.getBody();
            if(body == null) body = "";
            if(!TextUtils.isEmpty(displayName)){
                return displayName.concat(":").concat(body);
            }else{
                return "";
            }
        }
    }

    /**
     * Shows the unknown-user label both when the sender is not cached and when its display name is
     * null.
     */
    private String createUserTitle(Message message){
        String sender = message.getSender();
        String user = UserTypeUtil.toEmpId(sender);
        UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByEmpId(user);
        if(userInfo != null){
            String displayName = userInfo.getDisplayName();
            return displayName == null ? BaseApplication.getInstance().getString(R.string.im_unknown_user) : displayName;
        }
        return BaseApplication.getInstance().getString(R.string.im_unknown_user);
    }

    /**
     * Prefers the formatted snippet and falls back to the raw body, never returning null.
     */
    private String createUserContent(Message message){
        String tip = createTip(message);
        if(!TextUtils.isEmpty(tip)){
            return tip;
        }
        String body = message.getBody();
        return body == null ? "" : body;
    }

    /**
     * Builds the same snippet text used for conversation previews; a null or empty result becomes
     * "".
     */
    private String createTip(Message message){
        CharSequence snippet = MessageUtil.getSnippetCharSequenceWithOutMotion(
                BaseApplication.getInstance(),
                message.getSessionId(),
                message.getMsgType(),
                message.getBoxType(),
                message.getSender(),
                message.getBody(),
                message.getCustomerData());
        return TextUtils.isEmpty(snippet) ? "" : snippet.toString();
    }

    /**
     * Reads unread totals on the io scheduler and hands them to the formatting overload below.
     */
    private void noticeCount(){
        Disposable disposable = dataSource.getUnreadCount().subscribeOn(Schedulers.io())
                .subscribe(this::noticeCount, this::error);
        mDisposables.add(disposable);
    }

    private void noticeCount(UnreadCount unreadCount){
        PendingIntent conversationPending = getConversationPending();
        String title = BaseApplication.getInstance().getString(R.string.app_name);
        String pattern = BaseApplication.getInstance().getString(R.string.notification_im_combine);
        // The pattern receives the conversation count first and the total unread sum second, for
        // example 3 and 12.
        String content = String.format(pattern, unreadCount.getConversationCount(), unreadCount.getSum());
        // Posted with request id 0 and an empty session id, so it stays apart from per-session
        // notices.
        NotificationUtil.getInstance().noticeNormal(conversationPending, 0, title, content, null, "");
    }

    /**
     * Targets the main activity by class name in this app's package and marks it to open the
     * conversation list.
     */
    private PendingIntent getConversationPending(){
        Intent intent = new Intent(ACTION_NOTIFICATION);
        intent.setComponent(new ComponentName(BaseApplication.getInstance().getPackageName(),
                "com.ixvenor.eop.activity.MainActivity"));
        intent.putExtra(PENDING_TO, "conversation");

        // Request code 0 with FLAG_UPDATE_CURRENT means every call yields the same PendingIntent,
        // with its extras replaced by the latest intent.
        return PendingIntent.getActivity(BaseApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Errors are only logged; a stream that delivers an error ends and is not subscribed again
     * here.
     */
    private void error(Throwable e){
        XLog.e(TAG, e);
    }


}
