/*
 * Runs the chat settings actions through RxJava against the conversation use case and the local
 * message store, reporting results back to the view. register must be called first, because it
 * creates the view reference, the data sources and the CompositeDisposable that every action adds
 * its subscription to; unregister clears those subscriptions. Pin and mute requests are sent only
 * while the IM SDK reports a login. A response code of 200 counts as success, and only then is
 * local state updated.
 */
package com.jallaza.im.ui.chatting;

import com.jallaza.im.R;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.chatting.usercase.chatting.ConversationUserCase;
import com.jallaza.im.ui.conversation.ConversationTabUserCase;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChattingDetailPresenterImpl implements ChattingDetailPresenter {
    private ChattingDetailView mView;
    private ConversationTabUserCase mUseCase;
    private MessageDataSource messageDataSource;
    private ConversationUserCase conversationUserCase;
    /**
     * Holds every subscription made here so that unregister can clear them all in one call.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void register(ChattingDetailView view) {
        mView = view;
        mUseCase = new ConversationTabUserCase(mView.getActivityContext());
        messageDataSource = new LocalMessageDataSource(mView.getActivityContext());
        conversationUserCase = new ConversationUserCase();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unregister(ChattingDetailView view) {
        // Clearing disposes pending subscriptions, so their callbacks stop before the view
        // reference is set to null.
        compositeDisposable.clear();
        mUseCase = null;
        conversationUserCase = null;
        mView = null;
    }

    @Override
    public void syncConversation(String sessionId) {
        Disposable disposable = mUseCase.getConversationBySessionIdRx(sessionId)
                .subscribe(conversation -> {
                    mView.setConversationInfo(conversation);
                }, XLog::e);

        compositeDisposable.add(disposable);
    }

    @Override
    public void setSessionToTop(Conversation conversation, boolean top) {
        // Without an IM login nothing is sent. The view gets the unchanged conversation so its
        // toggle returns to the stored state, and a failure message is shown.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            String sessionId = conversation.getSessionId();
            Disposable disposable = mUseCase.setSessionToTopRx(sessionId, top)
                    .subscribe(ecError -> {
                        // On 200, the pin flag is written as 1 or 0. Pinning stamps the top time
                        // with the calibrated current time, unpinning resets it to the
                        // conversation's date time, and then the conversation is saved.
                        if (ecError.errorCode == 200) {
                            conversation.setTop(top ? 1 : 0);
                            if (top) {
                                Statistics.onEvent("chat_peopleset_top");
                                conversation.setTopTime(TimeCalibrator.getIntance().getTime());
                            } else {
                                conversation.setTopTime(conversation.getDateTime());
                            }
                            insertConversation(conversation);

                        } else {
                            mView.showFail(R.string.chatting_detail_set_top_fail);
                            XLog.d("ecError.errorCode:" + ecError.errorCode);
                        }
                        // Runs on success and on error codes alike, so the toggle always ends up
                        // matching the conversation's pin flag.
                        mView.setConversationInfo(conversation);
                    }, throwable -> {
                        XLog.e(throwable);
                        mView.setConversationInfo(conversation);
                        mView.showFail(R.string.chatting_detail_set_top_fail);
                    });

            compositeDisposable.add(disposable);
        } else {
            mView.setConversationInfo(conversation);
            mView.showFail(R.string.chatting_detail_set_top_fail);
        }
    }

    @Override
    public void setMuteNotice(String sessionId, boolean notice) {
        // Uses the same login check as pinning. When not logged in, the view rereads the unchanged
        // mute set and shows a failure.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable disposable = mUseCase.setMuteNotificationRx(sessionId, notice)
                    .subscribe(ecError -> {
                        // On 200, the session is added to or removed from the local mute set,
                        // which the view's setMuteNotice reads back right after.
                        if (ecError.errorCode == 200) {
                            if (notice) {
                                Statistics.onEvent("chat_peopleset_mutenotificctions");
                                MuteNotificationManager.getInstance().addSession(sessionId);
                            } else {
                                MuteNotificationManager.getInstance().removeSession(sessionId);
                            }
                        } else {
                            mView.showFail(R.string.chatting_detail_set_top_fail);
                            XLog.d("ecError.errorCode:" + ecError.errorCode);
                        }
                        mView.setMuteNotice();
                    }, throwable -> {
                        XLog.e(throwable);
                        mView.setMuteNotice();
                        mView.showFail(R.string.chatting_detail_set_top_fail);
                    });

            compositeDisposable.add(disposable);
        } else {
            mView.setMuteNotice();
            mView.showFail(R.string.chatting_detail_set_top_fail);
        }
    }

    @Override
    public void insertConversation(Conversation conversation) {
        // The insert's result is not observed; subscribing is what starts the insert.
        Disposable disposable = mUseCase.insertConversation(conversation).subscribe();
        compositeDisposable.add(disposable);
    }

    @Override
    public void deleteLocalMessage(String sessionId) {
        // Deletion runs on an io thread and emits the count returned by deleteLocalMessage. Only
        // when that count is above zero is the conversation cleared as well, so a session with no
        // local messages leaves its conversation untouched.
        Disposable disposable = Observable.create((ObservableOnSubscribe<Integer>) emitter -> emitter.onNext(messageDataSource.deleteLocalMessage(sessionId)))
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) {
                        if (count > 0) {
                            conversationUserCase.clearConversation(sessionId);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        compositeDisposable.add(disposable);
    }
}
