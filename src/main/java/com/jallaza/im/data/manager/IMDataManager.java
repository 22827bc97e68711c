/*
 * Wipes the local IM store in one fire-and-forget call. clearAllMessage() takes the message,
 * conversation and subscription DAOs from the app-wide IMDatabase and wraps some of them in local
 * data sources. It then runs every deletion on an io thread, so the caller is never blocked by
 * database work.
 */
package com.jallaza.im.data.manager;

import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.SubscriDataSource;
import com.jallaza.im.data.persistence.ConversationDao;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.LocalNoticeMessageDataSource;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.MessageDao;
import com.jallaza.im.data.persistence.NoticeMessageDataSource;
import com.jallaza.im.data.persistence.SubscriptionDao;
import com.briroza.platform.common.application.BaseApplication;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * IM 的DB manager.
 */

public class IMDataManager {

  /**
   * Returns before any row is deleted, so a caller that needs to know when the wipe has finished
   * gets no signal from this method.
   */
  public static void clearAllMessage() {
    MessageDao messageDao =
        IMDatabase.getInstance(BaseApplication.getInstance()).messageDao();
    ConversationDao conversationDao =
        IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao();
    ConversationDataSource localConversationData =
        new LocalConversationDataSource(conversationDao);
    NoticeMessageDataSource localNoticeData = new LocalNoticeMessageDataSource();
    SubscriptionDao subscriptionDao =
        IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao();
    SubscriDataSource loadSubscriptionDataSource =
        new LocalSubscriDataSource(subscriptionDao);

    //在子线程中删除所有消息
    Single.create((SingleEmitter<Object> emitter) -> {
      // The four deletions run one after another on a single io thread. If one of them throws, the
      // later ones do not run, and the error goes to the Single.
      messageDao.deleteAllMessage();
      localNoticeData.deleteAllNoticeMessages();
      //清空所有的订阅号Msg
      loadSubscriptionDataSource.deleteAllSubscription();
      //删除最后将会话删除
      emitter.onSuccess(localConversationData.deleteAllConversation());
    }).subscribeOn(Schedulers.io()).subscribe();
  }
}
