/*
 * Declares the storage operations for chat messages, most of them keyed by a session or group id
 * plus a server message id, a uuid or a block id. It covers deleting, inserting, queries by
 * creation time, status and read-state updates, keyword searches, per-member and per-type
 * listings, per-day counts, and release.
 */
package com.jallaza.im.data.persistence;

import com.jallaza.im.ui.group.bean.FuzzyMessageBean;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;

import java.util.List;
import java.util.Map;

public interface MessageDao {
    /**
     * Two delete forms: one takes the whole message, the other only its message id string.
     */
    int deleteMessage(Message message);

    int deleteMessage(final String msgId);

    int deleteLocalMessage(final String sessionId);


    int deleteAllMessage();

    long insertMessage(Message model);


    /**
     * Both forms fetch a session's messages relative to a creation time; the second also filters
     * by box type.
     */
    List<Message> queryMessages(final String sessionId, final long createTime);

    List<Message> queryMessages(final String sessionId, final int boxType, final long createTime);

    /**
     * 获取当前会话的最后一条信息
     */
    Message queryMessageByBoxType(final String groupId, final int boxType);

    Message getMessageByMsgid(final String groupId, final String messageId);

    Message getFirstMessageByDate(final String sessionId, final String sender);

    /**
     * These two lookups use the uniqueID and blockID fields of Message instead of the server
     * messageId.
     */
    Message getMessageByMsgUUID(final String groupId, final String uuid);

    Message getMessageByMsgBlockID(final String groupId, final String blockId);

    int update(Message message);

    /**
     * 修改消息的状态
     **/
    int updateMessage(final String messageId, final String groupId, int state);

    /**
     * 修改消息的状态
     **/
    int updateMessage(final String messageId, final String groupId, int state, String blockId, String uuid);

    /**
     * 修改消息的状态、boxType
     **/
    int updateMessage(final String messageId, final String groupId, int state, String blockId, String uuid, int boxType);

    int updateRevokeState(Message message);

    /**
     * The first form sets the read state across a whole group, and the second limits it using a
     * current message id.
     */
    int updateReadState(final String groupId, final int state);

    int updateReadState(final String groupId, final String currentMessageId, final int state);

    /**
     * Matched by session and server message id, this writes the status together with new body and
     * translate text.
     */
    int updateState(final String sessionId, final String serverMessageId, final int status, final String body, final String translate);

    int updateReadCount(final String sessionId, final String messageId, final boolean isRead, final int readCount);

    List<Message> getFuzzyMessageList(final String sessionId,final String key);

    List<Message> getFuzzyMemberAndMessageList(final String sessionId,final String key);

    /**
     * Paged searches: the message search continues from a lastId, while the member-and-message
     * search continues from a timestamp, each returning up to pageSize rows.
     */
    List<Message> getFuzzyMessageList(final String sessionId,final String key,final int pageSize,final long lastId);

    List<Message> getFuzzyMemberAndMessageList(final String sessionId,final String key,final int pageSize,final long timestamp);

    List<FuzzyMessageBean> getFuzzyMessagesInfo(final String key);

    List<SubscribeMessageBean> getSubscribeMessageList();

    /**
     * Each map in the list holds Integer values keyed by String, one map per day for the given
     * session.
     */
    List<Map<String, Integer>> getNumberPerDay(String sessionId);

    List<Message> queryPictureMessages(final String groupId);

    int isReadMsg(final String sessionId, final String messageId);

    List<Message> getMessagesByMember(String sessionId, String sender);
    /**
     * The paged form takes currentNum and a createTime to continue after rows already loaded; the
     * same pattern applies to getMessagesByType.
     */
    List<Message> getMessagesByMember(String sessionId, String sender, int  currentNum, long createTime);

    List<Message> getMessagesByType(String sessionId, int type);
    List<Message> getMessagesByType(String sessionId, int type, int currentNum, long createTime);

    /**判断是否是会话最后一条消息*/
    boolean isLastMessage(String sessionId, String messageId);

    /**
     * Unlike isReadMsg, this takes the readStatus value to compare against.
     */
    boolean hasReaded(String sessionId, String messageId, int readStatus);

    void release();

}
