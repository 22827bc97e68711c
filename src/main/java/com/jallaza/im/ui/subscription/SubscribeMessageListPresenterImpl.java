package com.jallaza.im.ui.subscription;

import android.util.Pair;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.MessageDataMonitor;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.usercase.chatting.LocalMessageUserCase;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SubscribeMessageListPresenterImpl implements SubscribeMessageListPresenter {
    private final static String TAG = "SubscribeMessageListPre";
    private SubscribeMessageListView mView;
    private SubscriUserCase mSubscriUserCase;
    private LocalMessageUserCase mMessageUserCase;
    private CompositeDisposable compositeDisposable;

    private ConversationDataSource mDataSource;

    private MessageDataMonitor mMessageDataMonitor;

    @Override
    public void register(SubscribeMessageListView view) {
        mView = view;
        compositeDisposable = new CompositeDisposable();
        mSubscriUserCase = new SubscriUserCase();
        mMessageUserCase = new LocalMessageUserCase();
        mDataSource = new LocalConversationDataSource(IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao());
        mMessageDataMonitor = MessageDataMonitor.getInstance();
        initMonitor();
    }

    @Override
    public void unregister(SubscribeMessageListView view) {

    }

    /**
     * 监听整个消息数据
     */
    private void initMonitor() {
        // Every message change in the database arrives here on the main thread, until
        // compositeDisposable is disposed.
        Disposable disposable = mMessageDataMonitor.getMessageDBMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgChangePair -> dataChanged(msgChangePair));
        compositeDisposable.add(disposable);
    }

    private void dataChanged(Pair<MessageDataMonitor.MsgChangeType, Message> msgChangePair) {
        // Only changes in subscription sessions cause a reload, and the whole list is fetched
        // again rather than patched.
        if (IMUtil.isSubcribe(msgChangePair.second.getSessionId())) {
            getSubscribMessageList();
        }
    }

    @Override
    public void getSubscribMessageList() {
        // Errors are only logged, so the view keeps showing its previous list.
        Disposable disposable = mSubscriUserCase.getSubscribMessageList()
                .subscribe(data -> {
                    mView.updateData(data);
                }, throwable -> XLog.e(TAG, throwable.getMessage()));
        compositeDisposable.add(disposable);
    }

    @Override
    public void updateReadState(Message message) {
        String sessionId = message.getSessionId();
        String messageId = message.getMessageId();
        // Already read: nothing to write, and the unread count must not drop a second time.
        if (message.getReadStatus() == Contants.MSG_READ) {
            return;
        }
        Disposable disposable = mMessageUserCase.updateMessageReadState(sessionId, messageId, 1)
                .flatMap(aBoolean -> Maybe.create((MaybeEmitter<Integer> e) -> {
                    Conversation conversation = mDataSource.getConversationBySessionId(sessionId);
                    // The in-memory message and the unread count change only when the row update
                    // succeeded. The conversation is written back either way.
                    if (aBoolean) {
                        message.setReadStatus(Contants.MSG_READ);
                        int oldCount = conversation.getUnreadCount();
                        // Never goes below zero: 3 becomes 2, 0 stays 0.
                        if (oldCount > 0) {
                            conversation.setUnreadCount(oldCount - 1);
                        }
                    }
                    e.onSuccess(mDataSource.updateConversation(conversation));
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> XLog.d(TAG, "===aBoolean=" + aBoolean), throwable -> XLog.e(TAG, throwable.getMessage()));
        compositeDisposable.add(disposable);
    }

    @Override
    public void updateReadState(String sessionId) {
        // Errors are only logged; the result is handled on the main thread.
        Disposable disposable = mMessageUserCase.updateMessageReadState(sessionId, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> XLog.d(TAG, "===count=" + aBoolean), throwable -> XLog.e(TAG, throwable.getMessage()));
        compositeDisposable.add(disposable);
    }
}
