package com.jallaza.im.data;

import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.group.bean.FuzzyMessageBean;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

/**
 * 消息DataSource
 * update 方法，返回值是影响的数据库的行数
 * insert 方法，返回值是插入数据库行 id
 *
 */
public interface MessageDataSource {
    Observable<List<Message>> getFuzzyMessageList(String sessionId, String tag);

    Observable<List<Message>> getFuzzyMemberAndMessageList(String sessionId, String tag);

    Maybe<List<Message>> queryMessages(String sessionId, long time);

    /**
     * 根据日期（天）获取会话中第一条消息
     *
     * @param sessionId
     * @param date
     */
    Observable<Message> getFirstMessageByDate(String sessionId, String date);

    /**
     * 获取会话中每天的消息数
     *
     * @param sessionId
     */
    Observable<List<Map<String, Integer>>> getNumberPerDay(String sessionId);

    Observable<List<Message>> getMessagesByMember(String sessionId, String memberId);

    Observable<List<FuzzyMessageBean>> getFuzzyMessagesInfo(String searchKey);

    Observable<List<Message>> getMessagesByType(String sessionId, int msgType);

    /**
     * This overload sets readState for the whole session. The three-argument overload targets a
     * single msgId.
     */
    void updateReadState(String sessionId, int readState);

    Maybe<List<Message>> queryMessages(String sessionId, int offset, long kid);

    long insertMessage(Message message);

    /**
     * 更新消息状态以及在服务端的 msgId
     *
     * @param msgId    当前消息 id
     * @param localId  消息添加到数据库时的 id
     * @param state    消息状态
     * @param errorMsg 错误信息
     */
    int updateState(String msgId, String localId, int state, String errorMsg, String newMsgId);

    /**
     * 不存在 msgId，但是数据库里面存在 UUID
     *
     * @param uuid
     */
    Message getMessageByMsgUUID(String sessionId, String uuid);

    /**
     * 不存在 msgId，但是数据库里面存在 msgBlockId
     *
     * @param msgBlockID
     */
    Message getMessageByMsgBlockID(String sessionId, String msgBlockID);

    /**
     * Lookups by msgId, UUID or block id are all limited to the given sessionId.
     */
    Message getMessageByMsgid(String sessionId, String msgId);

    void updateReadState(String sessionId, String msgId, int state);

    void updateReadCount(String sessionId, String groupMsgId, boolean hasReaded, int readCount);

    int updateMessage(Message message);

    int updateMessageForVoice(Message message);

    /**
     * 更新的是 图片消息附件的 url
     *
     * @param msgId
     * @param sessionId
     * @param state
     * @param attachId
     * @param jsonAttachId
     */
    void updateImageMsg(String msgId, String sessionId, int state, String attachId, String jsonAttachId);

    /**
     * 根据msgid判断这天用户是否已经读了这个通知
     *
     * @param pushID   每条消息的push id
     * @param replayId 每个人
     */
    boolean hasReaded(String pushID, String replayId, int type);

    /**
     * Deletion is available by msgId, by entity, or as a Single for Rx callers.
     */
    int deleteMessage(String msgId);

    int deleteMessage(Message message);

    /**
     * 删除会话时，删除群组会话中的所有聊天产生的消息
     *
     * @param sessionId
     */
    int deleteLocalMessage(String sessionId);

    Maybe<List<Message>> queryPictureMessages(String sessionId);

    Single<List<SubscribeMessageBean>> getSubscribeMessageList();

    void updateRevokeState(String sessionId, String msgId);

    Single<Integer> deleteMessageRx(String msgId);

    /**
     * 通过msgboxtype 查询消息，通常用来查询单聊消息气泡会话的最后一条消息
     * @param sessionId
     * @param index
     */
    Message queryMessageByBoxType(String sessionId,int index);

    /**
     * 返回是否是最后一条消息
     * @param sessionId
     * @param msgId
     */
    boolean isLastMsg(String sessionId,String msgId);

    /**
     * Keys only by session and msgId. Unlike updateState, it takes no localId, error text or new
     * id.
     */
    int updateStateByMsgId(String sessionId, String msgId, int state);

    int updatePartMessage(Message message);
}
