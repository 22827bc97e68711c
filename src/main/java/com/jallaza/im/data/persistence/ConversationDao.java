package com.jallaza.im.data.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Data access object for the conversations table,Room will generate the implementation,
 * and can enable the Flowable features.
 */
@Dao
public abstract class ConversationDao {

  @Query("SELECT * FROM im_thread")
  public abstract List<Conversation> getConversation();

  @Query("SELECT * FROM im_thread order by top DESC,topTime DESC, dateTime DESC ")
  public abstract Flowable<List<Conversation>> getConversationRX();

  /**
   * Keeps rows whose masked bits equal subscribeDir placed at bit 1. With mask 2 and subscribeDir
   * 0, this returns only rows with bit 1 clear. If mask also includes bit 0, the read-status bit
   * must be 0 as well.
   */
  @Query("SELECT * FROM im_thread where (bitFlag & :mask) = (:subscribeDir << 1)  order by top DESC,topTime DESC, dateTime DESC ")
  public abstract Flowable<List<Conversation>> getConversationRX(int mask, int subscribeDir);

  @Query("SELECT * FROM im_thread WHERE id = :id")
  public abstract Conversation getConversationById(long id);

  @Query("SELECT * FROM im_thread WHERE sessionId = :sessionId")
  public abstract Conversation getConversationBySessionId(String sessionId);

  /**
   * Select a thread by {@code sessionId}.
   *
   * @param sessionId The session ID of conversation.
   * @return the conversation if found.
   */
  @Query("SELECT * FROM im_thread WHERE sessionId = :sessionId")
  public abstract Maybe<Conversation> getConversationBySessionIdRX(String sessionId);

  /**
   * Insert a conversation in the database. If the Conversation already exists,
   * replace it.
   *
   * @param conversation the conversation to be inserted.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract long insertConversation(Conversation conversation);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract List<Long> insertConversationList(List<Conversation> convList);

  /**
   * The message insert and the conversation REPLACE commit together or roll back together. The
   * message is written first.
   */
  @Transaction
  public void updateMessageAndConversation(MessageDao messageDao, Conversation conv, Message
      msg) {
    messageDao.insertMessage(msg);
    insertConversation(conv);
  }

  /**
   * Update a conversation.
   *
   * @param conversation the conversation to update
   * @return the number of conversations updated. This should always be 1.
   */
  @Update
  public abstract int updateConversation(Conversation conversation);

  /**
   * Delete all conversations.
   *
   * @return the number of threads deleted.
   */
  @Query("DELETE FROM im_thread")
  public abstract int deleteAllConversation();

  /**
   * Delete a conversation by sessionId
   *
   * @return the number of thread deleted. This should always be {@code 1}.
   */
  @Query("DELETE FROM im_thread WHERE sessionId = :sessionId")
  public abstract int deleteConversation(String sessionId);

  @Query("UPDATE im_thread SET sendStatus = :sendStatus WHERE sessionId = :sessionId")
  public abstract long updateSendStatus(String sessionId, int sendStatus);

  /**
   * Clears the bits in bitSet, then ORs in bitFlag. bitFlag should carry only bits inside bitSet.
   * For example, a stored 3 with bitSet 1 and bitFlag 0 becomes 2.
   */
  @Query("UPDATE im_thread SET bitFlag = (bitFlag & ~:bitSet) | :bitFlag WHERE sessionId = :sessionId")
  public abstract long updateBitFlag(String sessionId, int bitSet, int bitFlag);

  @Query("UPDATE im_thread SET isAt = :isAt, unreadCount = :unreadCount WHERE id = :id")
  public abstract long updateState(long id, int isAt, int unreadCount);

  @Query("UPDATE im_thread SET isAt = :isAt, unreadCount = :unreadCount WHERE sessionId = :sessionId")
  public abstract long updateState(String sessionId, int isAt, int unreadCount);

  @Query("UPDATE im_thread SET isAt = :isAt, unreadCount = :unreadCount WHERE sessionId in (:sessionIds)")
  public abstract long updateState(String[] sessionIds, int isAt, int unreadCount);

  /**
   * Has no WHERE clause, so it resets every conversation.
   */
  @Query("UPDATE im_thread SET isAt = :isAt, unreadCount = :unreadCount ")
  public abstract long updateAllStates(int isAt, int unreadCount);

  @Query("UPDATE im_thread SET messageType = :messageType, unreadCount = :unreadCount WHERE sessionId = :sessionId")
  public abstract long updateRevoke(String sessionId, int messageType, int unreadCount);

  @Query("UPDATE im_thread SET draft = :draft, dateTime = :time WHERE id = :id")
  public abstract long updateState(long id, String draft, long time);

  /**
   * Unlike the id overload, this one also sets topTime to time, which changes the row's place
   * among pinned conversations.
   */
  @Query("UPDATE im_thread SET draft = :draft, dateTime = :time, topTime = :time WHERE sessionId = :sessionId")
  public abstract long updateState(String sessionId, String draft, long time);

  @Query("SELECT * FROM im_thread WHERE isAt = 1 OR unreadCount >0")
  public abstract List<Conversation> getConversationUnRead();

  /**
   * Skips the "~subscribe" row, the given sessionIds, and any row with bit 1 of bitFlag set.
   */
  @Query("SELECT SUM(unreadCount) FROM im_thread where sessionId != \"~subscribe\" and sessionId not in (:sessionIds) and (bitFlag & 2) = (0<< 1)")
  public abstract long getSumUnreadCount(String[] sessionIds);

  /**
   * Same filter as getSumUnreadCount, re-emitted whenever im_thread changes.
   */
  @Query("SELECT SUM(unreadCount) FROM im_thread where sessionId != \"~subscribe\" and sessionId not in (:sessionIds) and (bitFlag & 2) = (0<< 1)")
  public abstract Flowable<Long> getSumUnreadCountRX(String[] sessionIds);

  /**
   * Only rows with unreadCount > 0 are counted. conversationCount is the number of such rows, and
   * sum is their total.
   */
  @Query("SELECT SUM(unreadCount) AS sum,"
      + "COUNT(*) AS conversationCount FROM im_thread WHERE sessionId != \"~subscribe\" and unreadCount > 0 and (bitFlag & 2) = (0 << 1)")
  public abstract Single<UnreadCount> getUnreadCount();
}
