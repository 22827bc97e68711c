/*
 * Stores conversations in a DAO supplied by the caller and mostly forwards calls straight to it.
 * Its main logic is in the inserts. Before writing, they read the "setup_top_session" string list
 * from MFSPHelper and set top to 1 on any conversation whose session id is in that list, so the
 * top marking carries over when rows are reinserted. The Rx getters return the DAO's streams
 * without adding schedulers, so threading is left to the subscriber. Several of the update methods
 * are thin wrappers that fix one DAO argument to a constant.
 */
package com.jallaza.im.data.persistence;

import com.jallaza.im.data.ConversationDataSource;
import com.briroza.platform.framework.helper.MFSPHelper;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public class LocalConversationDataSource implements ConversationDataSource {


    /**
     * Set only through the constructor; every method delegates to this DAO.
     */
    ConversationDao mConversationDao;

    public LocalConversationDataSource(ConversationDao conversationDao) {
        this.mConversationDao = conversationDao;
    }

    @Override
    public Flowable<List<Conversation>> getConversationRX() {

        // This method and getSubscriptionRX call the same DAO query with first argument 2 and
        // differ only in the second, 0 here and 1 there.
        return mConversationDao.getConversationRX(2, 0);
    }

    @Override
    public Flowable<List<Conversation>> getSubscriptionRX() {
        return mConversationDao.getConversationRX(2, 1);
    }

    @Override
    public Maybe<Conversation> getConversationBySessionIdRX(String sessionId) {
        return mConversationDao.getConversationBySessionIdRX(sessionId);
    }

    @Override
    public List<Conversation> getConversation() {
        return mConversationDao.getConversation();
    }

    @Override
    public long insertConversation(Conversation conversation) {
        // The list is read on every insert, so a change to the stored preference takes effect at
        // the next insert.
        List<String> topSessons = MFSPHelper.getStringList("setup_top_session");

        // Conversations not in the list keep their existing top value; this only ever raises it to
        // 1 and never clears it.
        if (topSessons.contains(conversation.getSessionId())) {
            conversation.setTop(1);
        }

        return mConversationDao.insertConversation(conversation);
    }

    @Override
    public List<Long> insertConversationList(List<Conversation> conversationList) {
        // Read once for the whole batch, then every conversation is checked against it before the
        // single batch insert.
        List<String> topSessons = MFSPHelper.getStringList("setup_top_session");
        for (Conversation conversation : conversationList) {
            if (topSessons.contains(conversation.getSessionId())) {
                conversation.setTop(1);
            }
        }
        return mConversationDao.insertConversationList(conversationList);
    }

    @Override
    public Conversation getConversationBySessionId(String sessionId) {
        return mConversationDao.getConversationBySessionId(sessionId);
    }

    @Override
    public long updateSendStatus(String sessionId, int state) {
        return mConversationDao.updateSendStatus(sessionId, state);
    }

    @Override
    public long updateBitFlag(String sessionId, int bitFlag) {
        // Shares the DAO method with updateReadStatus: this passes Integer.MAX_VALUE as the third
        // argument, updateReadStatus passes 1.
        return mConversationDao.updateBitFlag(sessionId, bitFlag, Integer.MAX_VALUE);
    }

    @Override
    public long updateReadStatus(String sessionId, int bitFlag) {
        return mConversationDao.updateBitFlag(sessionId, bitFlag, 1);
    }

    @Override
    public long updateRevoke(String sessionId, int oldPosition, int newPosition) {
        return mConversationDao.updateRevoke(sessionId, oldPosition, newPosition);
    }

    @Override
    public int updateConversation(Conversation conversation) {
        return mConversationDao.updateConversation(conversation);
    }

    @Override
    public int deleteConversation(String sessionId) {
        return mConversationDao.deleteConversation(sessionId);
    }

    @Override
    public int deleteAllConversation() {
        return mConversationDao.deleteAllConversation();
    }

    @Override
    public long getSumUnreadCount(String[] sessionIds) {
        // A null or empty id array is passed to the DAO unchanged; what it sums is up to its
        // query.
        return mConversationDao.getSumUnreadCount(sessionIds);
    }

    @Override
    public Single<UnreadCount> getUnreadCount() {
        return mConversationDao.getUnreadCount();
    }

    @Override
    public Flowable<Long> getSumUnreadCountRX(String[] sessionIds) {
        return mConversationDao.getSumUnreadCountRX(sessionIds);
    }

    /**
     * The five updateState overloads select rows by old state, by session id or by a set of
     * session ids, and the choice is made by argument types. A call whose literals are all ints
     * can resolve to a different overload than intended, so check the types when adding one.
     */
    @Override
    public long updateState(long oldState, String columnName, long newState) {
        return mConversationDao.updateState(oldState, columnName, newState);
    }

    @Override
    public long updateState(long oldState, int type, int newState) {
        return mConversationDao.updateState(oldState, type, newState);
    }

    @Override
    public long updateState(String sessionId, String columnName, long newState) {
        return mConversationDao.updateState(sessionId, columnName, newState);
    }

    @Override
    public long updateState(String sessionId, int oldState, int newState) {
        return mConversationDao.updateState(sessionId, oldState, newState);
    }

    @Override
    public long updateState(String[] sessionIds, int oldState, int newState) {
        return mConversationDao.updateState(sessionIds, oldState, newState);
    }

    @Override
    public long updateStates(int oldState, int newState) {
        // Forwards to the DAO's updateAllStates, so it is not restricted to any session.
        return mConversationDao.updateAllStates(oldState, newState);
    }

    @Override
    public List<Conversation> getConversationUnRead() {
        return mConversationDao.getConversationUnRead();
    }


}
