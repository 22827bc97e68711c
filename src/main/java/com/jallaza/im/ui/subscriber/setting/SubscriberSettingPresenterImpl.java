/*
 * Carries out the subscriber settings actions by calling the conversation, network and
 * subscription use cases, then reporting back to the registered view. register must run before any
 * other method, since it stores the view and creates the use cases. unregister cancels every
 * pending subscription in mCompositeDisposable and drops the view. Pin and mute requests go to the
 * server only while the user is logged in to IM. Whatever the outcome, the view is then told to
 * redraw the toggle from the stored state, so a failed change is undone on screen.
 */
package com.jallaza.im.ui.subscriber.setting;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.chatting.usercase.NetDistUserCase;
import com.jallaza.im.ui.conversation.ConversationTabUserCase;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SubscriberSettingPresenterImpl implements SubscriberSettingPresenter{
    private Context mContext;
    /**
     * Holds each subscription started here, so unregister can cancel them all at once.
     */
    private CompositeDisposable mCompositeDisposable;
    private SubscriberSettinglView mView;
    private ConversationTabUserCase mConversationonTabUserCase;
    private NetDistUserCase mNetDistUserCase;
    private SubscriUserCase mSubscriUserCase;

    public SubscriberSettingPresenterImpl(Context context) {
        this.mContext = context;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void setSubscriberToTop(Conversation conversation,boolean isChecked) {
        // When not logged in, nothing is sent: the view is reset from the unchanged conversation
        // and an error is shown.
        if (SDKCoreProxy.getInstance().isLoginIM()){
            Disposable disposable = mConversationonTabUserCase.setSessionToTopRx(conversation.getSessionId(),isChecked)
                    .subscribe(ecError -> {
                        // An errorCode of 200 counts as success; any other code leaves the
                        // conversation unchanged.
                        if (ecError.errorCode == 200){
                            conversation.setTop(isChecked?1:0);
                            if (isChecked) {
                                // Pinning stamps the calibrated current time as the top time;
                                // unpinning resets it to the conversation's date time.
                                conversation.setTopTime(TimeCalibrator.getIntance().getTime());
                            }else {
                                conversation.setTopTime(conversation.getDateTime());
                            }
                            // Writes the updated conversation back through the conversation use
                            // case.
                            insertConversation(conversation);
                        }else {
                            mView.showError(mView.getActivityContext().getString(R.string.chatting_detail_set_top_fail));
                            XLog.i("ecError.errorCode:"+ecError.errorCode);
                        }
                        // Runs after both success and failure, so the pin toggle always ends up
                        // matching the conversation's top value.
                        mView.setConversationInfo(conversation);
                    },throwable -> {
                        XLog.e(throwable);
                        mView.setConversationInfo(conversation);
                        mView.showError(mView.getActivityContext().getString(R.string.chatting_detail_set_top_fail));
                    });
            mCompositeDisposable.add(disposable);
        }else {
            mView.setConversationInfo(conversation);
            mView.showError(mView.getActivityContext().getString(R.string.chatting_detail_set_top_fail));
        }

    }

    @Override
    public void shieldSubscriberMsg(String sessionId,boolean isShield) {
        if (SDKCoreProxy.getInstance().isLoginIM()){
            Disposable disposable = mConversationonTabUserCase.setMuteNotificationRx(sessionId,isShield)
                    .subscribe(ecError -> {
                        if (ecError.errorCode == 200){
                            if (isShield){
                                // The local mute set changes only after the server accepts; the
                                // view then reads it back in setShieldSubscriberMsg.
                                MuteNotificationManager.getInstance().addSession(sessionId);
                            }else {
                                MuteNotificationManager.getInstance().removeSession(sessionId);
                            }
                        }else {
                            // A mute failure shows the same message string as a pin failure.
                            mView.showError(mView.getActivityContext().getString(R.string.chatting_detail_set_top_fail));
                            XLog.d("ecError.errorCode:"+ecError.errorCode);
                        }
                        mView.setShieldSubscriberMsg();
                    },throwable -> {
                        XLog.e(throwable);
                        mView.setShieldSubscriberMsg();
                        mView.showError(mView.getActivityContext().getString(R.string.chatting_detail_set_top_fail));
                    });
            mCompositeDisposable.add(disposable);
        }else {
            mView.setShieldSubscriberMsg();
            mView.showError(mView.getActivityContext().getString(R.string.chatting_detail_set_top_fail));
        }

    }

    @Override
    public void scanHistoryMsg(@NonNull String historyUrl) {
        // Hands the URL and the context given to the constructor to the network use case.
        mNetDistUserCase.openURLWithToken(mContext,historyUrl);
    }

    @Override
    public void getConversation(@NonNull String sessionId) {
        Disposable disposable =
                mConversationonTabUserCase.getConversationBySessionIdRx(sessionId)
                        .subscribe(conversation -> mView.setConversationInfo(conversation),
                                XLog::e
                        );
        mCompositeDisposable.add(disposable);

    }

    /**
     * 更新订阅会话项Conversation
     * @param conversation
     */
    @Override
    public void insertConversation(Conversation conversation) {
        Disposable disposable = mConversationonTabUserCase.insertConversation(conversation)
                .subscribe(result -> {}, XLog::e);
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void updateSubscription(Subscription subscription) {
        // Delegates straight to the subscription use case; nothing is added to
        // mCompositeDisposable.
        mSubscriUserCase.updateSubscription(subscription);
    }

    @Override
    public void register(SubscriberSettinglView view) {
        this.mView = view;
        // The conversation use case is built from the view's context, so the view must be stored
        // first.
        mConversationonTabUserCase = new ConversationTabUserCase(mView.getActivityContext());
        mNetDistUserCase = new NetDistUserCase();
        mSubscriUserCase = new SubscriUserCase();
    }

    @Override
    public void unregister(SubscriberSettinglView view) {
        // clear disposes pending requests but keeps the container usable, so the presenter can be
        // registered again.
        mCompositeDisposable.clear();
        mView = null;
        mConversationonTabUserCase = null;
        mSubscriUserCase = null;
    }
}
