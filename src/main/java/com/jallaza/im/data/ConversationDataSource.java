/*
 * Contract for conversation storage. It offers blocking and reactive reads of all conversations,
 * unread ones, subscriptions or a single session. It also returns unread totals and handles
 * inserts, updates and deletes. State changes pick rows by session id, an array of session ids or
 * a numeric id, or take only an index, and write either a named column or a flag at an index.
 */
package com.jallaza.im.data;

import android.support.annotation.IntRange;

import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.UnreadCount;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface ConversationDataSource {

    List<Conversation> getConversation();
    /**
     * 获取 未读的 会话列表
     */
    List<Conversation> getConversationUnRead();

    /**
     * 获取 所有聊天会话列表
     */
    Flowable<List<Conversation>> getConversationRX();
    /**
     * 获取 所有的订阅列表
     */
    Flowable<List<Conversation>> getSubscriptionRX();

    Conversation getConversationBySessionId(String sessionId);

    Maybe<Conversation> getConversationBySessionIdRX(String sessionId);

    Single<UnreadCount> getUnreadCount();

    long insertConversation(Conversation conversation);

    List<Long> insertConversationList(List<Conversation> conversationList);

    int updateConversation(Conversation conversation);

    /**
     * The overloads differ in how rows are chosen and in what is written. One form takes a column
     * name and a long flag; the other takes an int index and an int flag.
     */
    long updateState(String sessionId, String columnName, long stateFlag);

    long updateState(String[] sessionIds, int index, int stateFlag);

    long updateState(long id, String columnName, long stateFlag);

    long updateState(long id, int index, int stateFlag);

    long updateState(String sessionId, int index, int stateFlag);

    long updateStates(int index, int stateFlag);

    /**
     * 更新会话的已读/未读状态
     *
     * @param sessionId
     * @param readStatus 已读或者未读状态 0:未读  1:已读
     */
    long updateReadStatus(String sessionId, @IntRange(from = 0, to = 1) int readStatus);

    long updateSendStatus(String sessionId, int sendStatus);

    /**
     * 更新已经撤回的状态，和撤回的id，发消息如果失败，状态也是撤回
     *
     * @param sessionId
     * @param revokeState 撤回的状态
     * @param revokeId    撤回的id
     */
    long updateRevoke(String sessionId, int revokeState, int revokeId);

    int deleteConversation(String sessionId);

    int deleteAllConversation();

    @Deprecated
    long updateBitFlag(String sessionId, int bit);

    /**
     * Both take an array of session ids with the request; this one returns a Flowable of totals,
     * the next a single long directly.
     */
    Flowable<Long> getSumUnreadCountRX(String[] filterSession);

    long getSumUnreadCount(String[] filterSession);
}
