package com.jallaza.im.ui.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationData;
import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.GroupDataMonitor;
import com.jallaza.im.data.GroupDataSource;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.data.MuteNoticeDataMonitor;
import com.jallaza.im.data.SubscriMonitor;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.LocalGroupDataSource;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.persistence.SubscriptionDao;
import com.jallaza.im.data.remote.sdkproxy.IMChattingProxy;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.chatting.usercase.chatting.ConversationUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.ErrorHandler;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ConversationPresenterImpl implements ConversationPresenter{
    private static final String TAG = "ConversationPresenterImpl";
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private View mView;
    private ConversationTabUserCase mUserCase;
    private ConversationDataSource mConversationDataSource;
    private GroupDataSource mGroupDataSource;
    LocalSubscriDataSource localSubscriDataSource;

    private Context mContext;
    private SubscriUserCase mSubscriUserCase;
    private MessageDataSource messageDataSource;
    private GroupUserCase mGroupUserCase;
    private GroupMemberUserCase mGroupMemberUserCase;
    private ConversationUserCase mConversationUserCase;
    private SendMessageUserCase mSendMessageUserCase;

    public ConversationPresenterImpl(Context context) {
        mContext = context;
        mUserCase = new ConversationTabUserCase(context);
        mConversationDataSource = new LocalConversationDataSource(IMDatabase.getInstance(mContext).conversationDao());
        mGroupDataSource = new LocalGroupDataSource(IMDatabase.getInstance(mContext).groupDao());
        SubscriptionDao dao = IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao();
        localSubscriDataSource = new LocalSubscriDataSource(dao);
        mSubscriUserCase = new SubscriUserCase();
        messageDataSource=new LocalMessageDataSource(mContext);
        mGroupUserCase = new GroupUserCase(mContext);
        mGroupMemberUserCase = new GroupMemberUserCase(context);
        mConversationUserCase = new ConversationUserCase();
        mSendMessageUserCase = new SendMessageUserCase();
    }

    @Override
    public void register(View view) {
        mView = view;
        registerGroupChange();
        registerConnectChane();
        registerOfflineMessageState();
        registerMuteState();
        registerSubscriMonitor();
        initSubscribeEntry();
    }

    private void initSubscribeEntry() {
        Disposable disposable = Single.create((SingleOnSubscribe<Long>) e -> {
            long insert = -1;
            Conversation data = mConversationDataSource.getConversationBySessionId("~subscribe");
            if (data == null) {
                Message msg = new Message();
                Conversation allSubscripTionContact = IMUtil.createConversation(msg);
                allSubscripTionContact.setSessionId("~subscribe");
                allSubscripTionContact.setSubscribeDirLevel(0);
                allSubscripTionContact.setSendStatus(1);
                allSubscripTionContact.setDateTime(System.currentTimeMillis());
                insert = mConversationDataSource.insertConversation(allSubscripTionContact);
            }
            e.onSuccess(insert);
        }).subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    XLog.e(TAG, "subscribeEntry insert" + aLong);

                }, e -> error(e));
        mDisposables.add(disposable);
    }

    private void registerMuteState() {
        Disposable disposable = MuteNoticeDataMonitor.getInstance().getMuteNoticeFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(type ->
                        mView.updateMuteState());
        mDisposables.add(disposable);
    }

    private void registerOfflineMessageState() {
        Disposable disposable = IMChattingProxy.getInstance().getChattingStateObservable()
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> updateOfflineMessageState(state), e -> error(e));
        mDisposables.add(disposable);
    }

    private void registerConnectChane() {
        Observable<Long> interval = Observable.interval(500, TimeUnit.MILLISECONDS);
        Disposable disposable = Observable.zip(SDKCoreProxy.getInstance().getConnectStateObservable(),
                interval,
                (proxy, aLong) -> proxy)
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(proxy -> updateConnectState(proxy), e -> error(e));
        mDisposables.add(disposable);
    }

    private void registerGroupChange() {
        Disposable disposable = GroupDataMonitor.getInstance().getGroupDBMonitor()
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> updateGroup(pair), e -> error(e));
        mDisposables.add(disposable);
    }

    private void registerSubscriMonitor() {
        Disposable disposable = SubscriMonitor.getInstance().getSubscriDbObservable()
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> updateSubscription(pair), e -> error(e));
        mDisposables.add(disposable);
    }

    private void error(Throwable throwable) {
        XLog.e(TAG, throwable);
    }

    private void updateOfflineMessageState(IMChattingProxy.OffMsgState state) {
        if (state == null) {
            XLog.w(TAG, "IMChattingProxy.OffMsgState == null");
            return;
        }
        if (IMChattingProxy.OffMsgState.DOWNLOADING_OFF_MSG == state) {
            String prompt = mContext.getString(R.string.conversation_message_obtaining);
            mView.updateState(prompt, false);
        } else if (IMChattingProxy.OffMsgState.DOWNLOAD_SUCCESS_OFF_MSG == state) {
            getConnectState();
        } else {
            XLog.w(TAG, "错误的IMChattingProxy.MessageState状态" + state);
        }
    }

    private static class ConversationThreadPool {
        public ConversationThreadPool() {
            mExecutorService = Executors.newFixedThreadPool(5);
        }
        private static ConversationThreadPool mConversationThreadPool;
        private ExecutorService mExecutorService = null;
        private static ConversationThreadPool getInstance() {
            if (mConversationThreadPool == null) {
                synchronized (ConversationThreadPool.class) {
                    if (mConversationThreadPool == null) {
                        mConversationThreadPool = new ConversationThreadPool();
                    }
                }
            }
            return mConversationThreadPool;
        }

        private ExecutorService execute() {
            if (mExecutorService == null) {
                mExecutorService = Executors.newFixedThreadPool(5);
            }
            return mExecutorService;
        }

    }

    private void updateGroup(Pair<GroupDataMonitor.GroupChangeType, Group> pair) {
        GroupDataMonitor.GroupChangeType type = pair.first;
        Group group = pair.second;
        if ((GroupDataMonitor.GroupChangeType.INSERT.equals(type) || GroupDataMonitor.GroupChangeType.UPDATE.equals(type))
                && group != null) {
            mView.updateGroup(group);
        }
    }

    //update subscription
    private void updateSubscription(Pair<SubscriMonitor.SubscriChangeType, Subscription> pair) {
        SubscriMonitor.SubscriChangeType type = pair.first;
        Subscription subscription = pair.second;
        if ((SubscriMonitor.SubscriChangeType.INSERT.equals(type) || SubscriMonitor.SubscriChangeType.UPDATE.equals(type))
                && subscription != null) {
            mView.updateSubscription(subscription);
        }
    }

    private void updateConnectState(SDKCoreProxy.ConnectStateProxy proxy) {
        String prompt = "";
        boolean isError = true;
        if (SDKCoreProxy.ConnectStateProxy.CONNECTING.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_contecting);
            isError = false;
        } else if (SDKCoreProxy.ConnectStateProxy.CONNECT_FAILED.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_not_contect);
        } else if (SDKCoreProxy.ConnectStateProxy.CONNECT_SUCCESS.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_normal);
            isError = false;
        } else if (SDKCoreProxy.ConnectStateProxy.INIT_FAIL.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_not_contect);
        } else if (SDKCoreProxy.ConnectStateProxy.VERIFY_FAIL.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_not_contect);
        } else if (SDKCoreProxy.ConnectStateProxy.KICK_OFF.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_not_contect);
        } else if (SDKCoreProxy.ConnectStateProxy.INIT_SDK.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_contecting);
            isError = false;
        } else if (SDKCoreProxy.ConnectStateProxy.NONE.equals(proxy)) {
            prompt = mContext.getString(R.string.conversation_not_contect);
        } else {
            ErrorHandler.deal(TAG, "错误的连接状态" + proxy);
            isError = false;
        }
        if (!TextUtils.isEmpty(prompt)) {
            mView.updateState(prompt, isError);
        }
    }

    @Override
    public void unregister(View view) {
        mUserCase = null;
        mView = null;
        mDisposables.clear();
    }

    @Override
    public void getConnectState() {
        SDKCoreProxy.ConnectStateProxy proxy = SDKCoreProxy.getInstance().getConnectState();
        updateConnectState(proxy);

    }

    @Override
    public void getConversations() {
        Disposable disposable = mConversationDataSource.getConversationRX()
                    .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                    .map(list -> getConversationDataFormDb(list))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> updateConversation(data),
                            e -> XLog.e(TAG, e));
        mDisposables.add(disposable);
    }

    @Override
    public void getSubscriptionConversations() {
        Disposable disposable = mConversationDataSource.getSubscriptionRX()
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .map(list -> getSubscription(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> updateConversation(data),
                        e -> XLog.e(TAG, e));
        mDisposables.add(disposable);
    }

    @Override
    public void deleteConversation(String sessionId) {
        Disposable set = mUserCase.setSessionToTopRx(sessionId,false).subscribe();
        mDisposables.add(set);


        Disposable disposable = Single
                .create((SingleOnSubscribe<Integer>) e -> {
                    e.onSuccess(mConversationDataSource.deleteConversation(sessionId));
                })
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> onDelete(integer, sessionId), e -> error(e));
        mDisposables.add(disposable);
    }

    @Override
    public void clearReadCount(String sessionId) {
        mConversationUserCase.clearReadCountAnd(sessionId)
                .subscribe(integer -> XLog.i(TAG, "clearReadCount" + integer),
                        e -> XLog.e(TAG, e));
    }


    @Override
    public void getSubscriptionInfo(String subscriptionId) {
        Disposable disposable = mSubscriUserCase.getSubscriptionInfo(subscriptionId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(integer -> {
                    if (integer <= 0){
                        XLog.e(TAG,"from Subscription to update Conversation failed");
                    }
                }, throwable -> XLog.e(throwable));
        mDisposables.add(disposable);

    }

    @Override
    public void clearAllReadCount() {
        Disposable disposable = mConversationUserCase.getConversationUnRead()
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(Schedulers.io())
                .subscribe(list -> {
                    sendClearAllUnreadMessage(list);
                    mConversationUserCase.clearReadCountAnds();
                });
        mDisposables.add(disposable);
    }

    public void sendClearAllUnreadMessage(List<String> list) {
        for (String sessionId : list) {
            Message clearUnreadCount = SendMessageUtil.getInstance(mContext).getClearUnreadCount(sessionId);
            mSendMessageUserCase.realSendClearMessage(clearUnreadCount);
        }
    }

    private void deleteMessage(String sessionId) {
        Disposable disposable= messageDataSource.deleteMessageRx(sessionId)
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        mDisposables.add(disposable);
    }

    private void deleteGroupInfo(String sessionId) {
        Disposable disposable=Single.create((SingleOnSubscribe<Void>) e -> {
            mGroupUserCase.deleteGroup(sessionId);
            mGroupMemberUserCase.deleteGroupMembers(sessionId);
        })
                .subscribeOn(Schedulers.from(ConversationThreadPool.getInstance().execute()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        mDisposables.add(disposable);

    }

    private void onDelete(Integer integer, String sessionId) {
        if (integer > 0) {
            deleteMessage(sessionId);
            if (IMUtil.isGroup(sessionId)) {
                deleteGroupInfo(sessionId);
            }
        }
    }

    private void updateConversation(ConversationData data) {
        mView.updateConversation(data);
    }

    private ConversationData getConversationDataFormDb(List<Conversation> list) {
        ArrayList<String> employIds = new ArrayList<>();
        for (Conversation conversation : list) {
            // skip empty entries and conversations of message type 1012
            if (conversation == null || TextUtils.isEmpty(conversation.getContactId())
                    || conversation.getMessageType() == Contants.MSG_TYPE_GROUP_NOTICE) {
                continue;
            }
            String imId = conversation.getContactId();
            if (UserTypeUtil.isGeelyUser(imId)) {
                String employId = UserTypeUtil.toEmpId(conversation.getContactId());
                employIds.add(employId);
            } else {
                XLog.w(TAG, "错误的imId" + imId);
            }
        }
        Map<String, UserInfo> userInfos = CacheUserDataSource.getInstance().getUsersByEmpIds(employIds);
        List<Group> allGroupInfo = mGroupDataSource.getGroups();
        List<Subscription> allSubscripTion = localSubscriDataSource.getSubscriList();
        if (allSubscripTion != null && allSubscripTion.size() == 0) {
            mSubscriUserCase.getAllSubscriptionList();
        }
        return new ConversationData(list, userInfos, allGroupInfo, allSubscripTion);
    }

    private ConversationData getSubscription(List<Conversation> list) {
        List<Subscription> allSubscripTion = localSubscriDataSource.getSubscriList();
        if (allSubscripTion != null && allSubscripTion.size() == 0) {
            mSubscriUserCase.getAllSubscriptionList();
        }
        return new ConversationData(list, Collections.emptyMap(), Collections.emptyList(), allSubscripTion);
    }
}
