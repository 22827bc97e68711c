/*
 * Stores chat messages in the local database and keeps conversation rows in step with them.
 * saveMessage reads a message's JSON customer data to adjust its type, unique ID, block ID, weight
 * and session ID. It then runs screen-opening side effects for received conference and
 * strong-reminder messages and forwards the message to the router service. After that it creates
 * or updates the conversation and the aggregate "~assistant" and "~subscribe" rows, and finally
 * inserts the message or merges it into a stored one with the same block ID. The other public
 * methods update read counts, revoke state and send status, some of them on RxJava io threads with
 * results observed on the main thread. Data sources are created on first use and cached per
 * instance, all built from the application context.
 */
package com.jallaza.im.ui.chatting.usercase.chatting;

import android.content.Context;
import android.text.TextUtils;

import com.jallaza.base.route.TempRouter;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.GroupNoticeUtil;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.GroupDataSource;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.data.SubscriDataSource;
import com.jallaza.im.data.business.IMRouterService;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.ConversationDao;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupDao;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.LocalGroupDataSource;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.LocalNoticeMessageDataSource;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.NoticeMessage;
import com.jallaza.im.data.persistence.NoticeMessageDataSource;
import com.jallaza.im.data.persistence.SubscriptionDao;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.ConferenceBean;
import com.jallaza.im.ui.chatting.entities.javabean.StrongRemindBean;
import com.jallaza.im.ui.group.usercase.GroupNoticeUserCase;
import com.jallaza.im.ui.remind.RemindActivity;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessageUserCase {
    private static final String TAG = BaseMessageUserCase.class.getSimpleName();
    /**
     * Application context used for every data source and for toast text, so no screen context is
     * held.
     */
    protected Context mContext = BaseApplication.getInstance();
    /**
     * The data-source and use-case fields stay null until their getter at the bottom of the class
     * first runs, and are reused afterwards.
     */
    private ConversationDataSource mConversationDataSource;
    private SubscriDataSource mSubscriDataSource;
    private MessageDataSource mMessageDataSource;
    private GroupDataSource mGroupDataSource;
    private GroupNoticeUserCase mGroupNoticeUserCase;
    private SubscriUserCase mSubscriUserCase;
    private NoticeMessageDataSource mNoticeMessageDataSource;

    /**
     * Reads tag from the top level of the JSON text, not from "data". It returns -1 when the tag
     * is absent, the text is not valid JSON or the value is not an int, so callers treat any value
     * of 0 or less as "not set". For example, {"type":3} gives 3 and {"weight":"x"} gives -1.
     */
    public static int getInt(String tag, String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.has(tag)) {
                return object.getInt(tag);
            }
        } catch (JSONException exceptions) {
            XLog.e("msg:" + exceptions.getMessage());
        }
        return -1;
    }


    /**
     * Reads tag from the nested "data" object. A missing "data" makes getJSONObject throw, which
     * is caught, so both a missing object and a missing tag give "". For example,
     * {"data":{"homeId":"h1"}} gives "h1".
     */
    public static String getStringInData(String tag, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject object = jsonObject.getJSONObject("data");
            if (object.has(tag)) {
                return object.getString(tag);
            }
        } catch (JSONException exceptions) {
            XLog.e("msg:" + exceptions.getMessage());
        }
        return "";
    }


    /**
     * True only when the "data" object exists and holds tag. This lets saveMessage tell an absent
     * "display" flag apart from an explicit false.
     */
    public static boolean hasTagInData(String tag, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject object = jsonObject.getJSONObject("data");
            return object.has(tag);
        } catch (JSONException exceptions) {
            XLog.e("msg:" + exceptions.getMessage());
        }
        return false;
    }

    /**
     * An absent tag, missing "data" or parse failure all give false, the same as an explicit false
     * value.
     */
    public static boolean getBooleanInData(String tag, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject object = jsonObject.getJSONObject("data");
            if (object.has(tag)) {
                return object.getBoolean(tag);
            }
        } catch (JSONException exceptions) {
            XLog.e("msg:" + exceptions.getMessage());
        }
        return false;
    }


    protected int updateMessage(Message message) {
        // An id of 0 means the row was never stored, so nothing is written and -1 is returned.
        if (message.getId() == 0)
            return -1;
        // The conversation's send status is updated only when a conversation exists for the
        // session. The message row update runs either way.
        if (getConversationDataSource(mContext).getConversationBySessionId(message.getSessionId()) != null)
            getConversationDataSource(mContext).updateSendStatus(message.getSessionId(), message.getState());
        return getMessageDataSource(mContext).updateMessage(message);
    }

    /**
     * save send message to sqlite
     *
     * @param message
     * @return
     */
    public synchronized long saveMessage(Message message) {
        // A message without a message ID or a session ID cannot be keyed, so a system-error toast
        // is shown and -1 returned before anything is stored.
        if (TextUtils.isEmpty(message.getMessageId())) {
            ToastUtils.showToastBottom(mContext.getResources().getString(R.string.system_error));
            return -1;
        }
        if (TextUtils.isEmpty(message.getSessionId())) {
            ToastUtils.showToastBottom(mContext.getResources().getString(R.string.system_error));
            return -1;
        }
        // messages of type 10 are not stored
        if (message.getMsgType() == Contants.MSG_TYPE_CMD) {
            return -1;
        }
        // Counted before the display and block-weight checks, so messages that are later hidden or
        // dropped are counted too.
        Statistics.onEvent("chat_send");
        CountlyStatistics.onCountEvent("chat_send");
        String customerData = message.getCustomerData();
        // A text message whose customer data carries a positive top-level "type" is retyped to
        // that value. The conference, strong-reminder, video and snippet checks below then see the
        // custom type.
        if (message.getMsgType() == Contants.MSG_TYPE_TXT && !TextUtils.isEmpty(customerData) && getInt("type", customerData) > 0) {
            int customerDataType = getInt("type", customerData);
            message.setMsgType(customerDataType);
        }

        if (!TextUtils.isEmpty(customerData)) {
            BaseBean baseJB = BaseBean.fromMessage(customerData);
            // The unique ID is copied only when the parsed bean has a non-empty one.
            if (baseJB != null && !TextUtils.isEmpty(baseJB.getUniqueID())) {
                message.setUniqueID(baseJB.getUniqueID());
            }
        }

        // The block ID is kept in a local because it is used again at the end to find a stored
        // message from the same block to merge with.
        String blockID = null;
        if (!TextUtils.isEmpty(customerData)) {
            blockID = getStringInData("homeId", customerData);
            if (!TextUtils.isEmpty(blockID)) {
                message.setBlockID(blockID);
            }

            // The weight is applied only when positive. It decides later whether this message
            // replaces a stored message of the same block.
            int weight = getInt("weight", customerData);
            if (weight > 0) {
                message.setWeight(weight);
            }
        }

        //会话ID
        String sessionID = TextUtils.isEmpty(customerData) ? "" : getStringInData("sessionId", customerData);
        // A "sessionId" inside data overrides the SDK session. Every lookup below reads
        // message.getSessionId() after this point, so it uses the overridden value.
        if (!TextUtils.isEmpty(sessionID)) {
            message.setSessionId(sessionID);
        }

        // A received conference message with data.businessCall true opens the receive-meeting flow
        // with the sender's employee ID, the creation time and the conference account. This runs
        // before the display check, so hidden messages trigger it too.
        if (message.getBoxType() == Contants.MSG_BOX_RECEIVE && message.getMsgType() == Contants.MSG_TYPE_CONFERENCE) {
            boolean isConf = getBooleanInData("businessCall", customerData);
            if (isConf) {
                ConferenceBean conferenceBean = BaseBean.fromMessage(message, ConferenceBean.class).getData();
                if (conferenceBean != null) {
                    String regNum = UserTypeUtil.toEmpId(message.getSender());
                    long callTime = message.getCreateTime();
                    String account = conferenceBean.getAccount();
                    TempRouter.toReceiveMeeting(mContext, regNum, callTime, account);
                }
            }
        }
        // A received strong reminder starts RemindActivity at once with its parsed data, also
        // before the display check.
        if (message.getBoxType() == Contants.MSG_BOX_RECEIVE && message.getMsgType() == Contants.MSG_TYPE_STRONG_REMINDER) {
            RemindActivity.startActivity(mContext, BaseBean.fromMessage(message, StrongRemindBean.class).getData());
        }
        String sessionId = message.getSessionId();
        // The first message from a group with no local row creates a placeholder group and
        // requests its notices.
        if (IMUtil.isGroup(sessionId)) {
            checkGroup(sessionId);
        }
        // Received videos from subscription, system or server sessions get their URL with an
        // "x-oss-process" snapshot parameter stored as the big image path. An empty result leaves
        // the path unchanged.
        if ((IMUtil.isSubcribe(sessionId) || IMUtil.isSystemServer(sessionId) || IMUtil.isServer(sessionId))
                && message.getMsgType() == Contants.MSG_TYPE_VIDEO
                && message.getBoxType() == Contants.MSG_BOX_RECEIVE) {
            String tempImg = UrlUtil.addQueryParameter(message.getUrl(), "x-oss-process", "video/snapshot,t_00000,m_fast");
            if (!TextUtils.isEmpty(tempImg)) {
                message.setBigImgPath(tempImg);
            }
        }
        // Every message that passes the checks above is forwarded here, even if the display flag
        // then hides it.
        IMRouterService routerService = IMRouterService.Factory.create();
        routerService.sendBusinessData(message);

        // returns if not to display
        if (!TextUtils.isEmpty(customerData) && hasTagInData("display", customerData)
                && !getBooleanInData("display", customerData)) {
            return -1;
        }

        //更新或者创建消息会话
        Conversation conversation = getConversationDataSource(mContext).getConversationBySessionId(message.getSessionId());
        // With no conversation yet, a missing subscription record is fetched on an io thread. A
        // positive id from that fetch reruns dealSubscribeEntry later, so the "~subscribe" row can
        // be built once the record exists.
        if (conversation == null) {
            if (IMUtil.isP2P(sessionId)) {
                Statistics.onEvent("chat_newpeoplechat");
            }
            if (getSubscriDataSource(mContext).getSubscriById(sessionId) == null) {
                getSubscriUserCase().getSubscriptionInfo(sessionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(id -> {
                            if (id > 0) {
                                //根据消息条目入口处理
                                dealSubscribeEntry(message);
                            } else {
                                XLog.e(TAG, "from Subscription to update Conversation failed");
                            }
                        }, XLog::e);
            }
            // For a subscription session, the new conversation copies its level from the stored
            // subscription record when there is one.
            conversation = IMUtil.createConversation(message);
            if (IMUtil.isSubcribe(sessionId)) {
                if (getSubscriDataSource(mContext).getSubscriById(sessionId) != null) {
                    conversation.setSubscribeDirLevel(IMUtil.getSubscribeLevel(getSubscriDataSource(mContext).getSubscriById(sessionId)));
                }
            }
            // Insert returns the row id, which is set on the object because message.setCid below
            // reads it.
            long count = getConversationDataSource(mContext).insertConversation(conversation);
            conversation.setId(count);
            XLog.i(TAG, "id=" + count + "===" + "conversation=" + conversation.getSnippet());

        } else {
            XLog.i(TAG, "mgsId：" + message.getMessageId());
            // The preview and time move forward only for a newer message, so an older message that
            // arrives late does not replace the snippet.
            if (conversation.getDateTime() < message.getCreateTime()) {
                IMUtil.updateConversation(conversation, message);
            }
            // A peer-to-peer conversation at level 1 is reset to 0. The update below runs even
            // when the message is older, so this reset is saved.
            if (IMUtil.isP2P(sessionId) && conversation.getSubscribeDirLevel() == 1) {
                conversation.setSubscribeDirLevel(0);
            }
            long count = getConversationDataSource(mContext).updateConversation(conversation);
            XLog.i(TAG, "count=" + count + "===" + "conversation=" + conversation.getSnippet());
        }
        //组装消息助手
        saveAssistantConversation(message);
        //根据消息条目入口处理
        dealSubscribeEntry(message);

        //插入消息
        long count;
        // Links the message to the conversation row, whose id was set on insert or already held
        // when loaded.
        message.setCid(conversation.getId());
        // With no block ID or no stored message in that block, the message is inserted. Otherwise
        // the stored row takes this message's content only if the new weight is strictly higher.
        // For example, stored weight 2 and incoming 3 updates the row, while incoming 2 stores
        // nothing and returns -1.
        Message blockMessage = getMessageDataSource(mContext).getMessageByMsgBlockID(sessionId, blockID);
        if (TextUtils.isEmpty(blockID) || blockMessage == null) {
            Message message2 = message;
            XLog.d(TAG, "=======message2.localUrl:" + message2.getLocalPath());
            count = getMessageDataSource(mContext).insertMessage(message);
        } else {
            if (message.getWeight() > blockMessage.getWeight()) {
                blockMessage.setWeight(message.getWeight());
                blockMessage.setBody(message.getBody());
                blockMessage.setCustomerData(message.getCustomerData());
                blockMessage.setMsgType(message.getMsgType());
                blockMessage.setUrl(message.getUrl());
                blockMessage.setLocalPath(message.getLocalPath());
                blockMessage.setDuration(message.getDuration());
                blockMessage.setBigImgPath(message.getBigImgPath());
                blockMessage.setThumbImgPath(message.getThumbImgPath());
                blockMessage.setOriginFileLength(message.getOriginFileLength());
                XLog.d(TAG, "=======blockMessage.localUrl:" + blockMessage.getLocalPath());
                count = getMessageDataSource(mContext).updateMessage(blockMessage);
            } else {
                count = -1;
            }
        }
        // The result is the new row id, the update result, or -1 when a lower-weight block message
        // was dropped.
        return count;
    }

    /**
     * 根据消息条目入口处理
     *
     * @param message
     */
    private void dealSubscribeEntry(Message message) {
        //一级公号处理
        String sessionId = message.getSessionId();
        // Only subscription sessions whose conversation is at level 1 are mirrored into the
        // "~subscribe" row. That row is created at level 0 when missing and updated otherwise. The
        // session's own conversation must already exist, which saveMessage ensures by writing it
        // first.
        Conversation conversation = getConversationDataSource(mContext).getConversationBySessionId(sessionId);
        if (IMUtil.isSubcribe(sessionId) && conversation.getSubscribeDirLevel() == 1) {
            Conversation _conversation = getConversationDataSource(mContext).getConversationBySessionId("~subscribe");
            if (_conversation == null) {
                //消息组装
                _conversation = IMUtil.createConversation(message);
                _conversation.setSessionId("~subscribe");
                _conversation.setSubscribeDirLevel(0);
                //显示内容
                setData(_conversation, message);
                getConversationDataSource(mContext).insertConversation(_conversation);

            } else {
                //消息组装
                IMUtil.updateConversation(_conversation, message);
                //显示内容
                setData(_conversation, message);
                long count = getConversationDataSource(mContext).updateConversation(_conversation);
                XLog.i(TAG, "count=" + count);
            }
        }
    }

    /**
     * Sets the aggregate row's snippet. Group notices use the raw customer data. Graphic, notice
     * and H5 types use data.title and keep the existing snippet when there is no title. Other
     * types use the body. The contact ID is set to the source session.
     */
    private void setData(Conversation _conversation, Message message) {
        if (message.getMsgType() == Contants.MSG_TYPE_GROUP_NOTICE) {
            _conversation.setSnippet(message.getCustomerData());
        } else if (message.getMsgType() == Contants.MSG_TYPE_GRAPHIC ||
                message.getMsgType() == Contants.MSG_TYPE_NOTICE ||
                message.getMsgType() == Contants.MSG_TYPE_ALL_NOTICE ||
                message.getMsgType() == Contants.MSG_TYPE_MULTI_GRAPHIC ||
                message.getMsgType() == Contants.MSG_TYPE_MEDIA_TO_H5
        ) {
            JsonParser parser = new JsonParser();
            JsonObject customJson = parser.parse(message.getCustomerData()).getAsJsonObject();
            if (customJson.has("data")) {
                JsonObject jsonObject = customJson.get("data").getAsJsonObject();
                if (jsonObject.has("title")) {
                    String title = jsonObject.get("title").getAsString();
                    if (!TextUtils.isEmpty(title)) {
                        _conversation.setSnippet(title);
                    }
                }
            }
        } else {
            _conversation.setSnippet(message.getBody());
        }
        _conversation.setContactId(message.getSessionId());
    }

    /**
     * set message is read
     *
     * @param notify
     */
    public void updateMessageReadCount(ECMessageReadNotify notify) {
        // Marks the message read, then refreshes the peer-to-peer conversation's read status.
        getMessageDataSource(mContext).updateReadCount(notify.getSessionId(), notify.getMsgId(), true, 0);
        updateConversationReadStatus(notify.getSessionId(), notify.getMsgId());
    }

    private void updateConversationReadStatus(String sessionId, String msgId) {
        // Only peer-to-peer sessions are handled. The conversation status changes only when the
        // notified message is the one returned by queryMessageByBoxType with box type 0: it
        // becomes 1 when that message's read count is at least 1 and 0 otherwise.
        if (!IMUtil.isP2P(sessionId))
            return;
        Message lastMsg = getMessageDataSource(mContext).queryMessageByBoxType(sessionId, 0);
        if (lastMsg == null)
            return;
        if (lastMsg.getMessageId().equals(msgId)) {
            if (lastMsg.getReadCount() >= 1)
                getConversationDataSource(mContext).updateReadStatus(sessionId, 1);
            else
                getConversationDataSource(mContext).updateReadStatus(sessionId, 0);
        }
    }


    /**
     * save receive notice message
     *
     * @param message
     */

    public long saveNoticeMessage(NoticeMessage message) {
        return getNoticeMessageDataSource().insertNoticeMessage(message);
    }

    /**
     * update revoke message state
     *
     * @param sessionId message sessionId
     * @param msgId
     */
    public void updateMessageRevoke(String sessionId, String msgId) {
        // Marks the message revoked, then adjusts the conversation. If the message is the last
        // one, the conversation type becomes revoke. hasRead is true when hasReaded returns false
        // within the current unread count, and then the unread count drops by one, for example
        // from 3 to 2. The conversation row is written only when one of these applies.
        getMessageDataSource(mContext).updateRevokeState(sessionId, msgId);
        Conversation conversation = getConversationDataSource(mContext).getConversationBySessionId(sessionId);
        if (conversation != null) {
            boolean isLastMessage = getMessageDataSource(mContext).isLastMsg(sessionId, msgId);
            boolean hasRead = false;
            if (conversation.getUnreadCount() > 0) {
                hasRead = !getMessageDataSource(mContext).hasReaded(sessionId, msgId, conversation.getUnreadCount());
            }
            int messageType = isLastMessage ? Contants.MSG_TYPE_REVOKE : conversation.getMessageType();
            int unreadCount = hasRead ? conversation.getUnreadCount() - 1 : conversation.getUnreadCount();
            if (isLastMessage || hasRead) {
                getConversationDataSource(mContext).updateRevoke(sessionId, messageType, unreadCount);
            }
            //防止正好是一级公号会话
            if (IMUtil.isSubcribe(sessionId) && conversation.getSubscribeDirLevel() == 1) {
                // The "~subscribe" row is marked revoked whenever the session is a level-1
                // subscription, without checking whether the revoked message is its latest.
                Conversation _conversation = getConversationDataSource(mContext).getConversationBySessionId("~subscribe");
                if (_conversation != null) {
                    _conversation.setMessageType(Contants.MSG_TYPE_REVOKE);
                    long count = getConversationDataSource(mContext).updateConversation(_conversation);
                    XLog.i(TAG, "count=" + count);
                }
            }
        }
    }

    /**
     * 撤销异步
     *
     * @param sessionId
     * @param msgId
     */
    public void updateMessageRevokeAsync(String sessionId, String msgId) {
        // Runs the revoke update on an io thread. The emitted value is always true and is only
        // logged.
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            updateMessageRevoke(sessionId, msgId);
            emitter.onSuccess(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aBoolean) -> {
                    XLog.d("updateMessageRevokeAsync=" + aBoolean);
                });
    }

    private void saveAssistantConversation(Message message) {
        String cData = message.getCustomerData();
        // Only group notices that GroupNoticeUtil treats as system notices feed the "~assistant"
        // row. The row is created with an unread count of 1, or its count is raised by one and its
        // preview updated.
        if (message.getMsgType() == Contants.MSG_TYPE_GROUP_NOTICE
                && GroupNoticeUtil.isSystemNotice(cData)) {
            Conversation _conversation = getConversationDataSource(mContext).getConversationBySessionId("~assistant");
            if (_conversation == null) {
                //消息组装
                _conversation = IMUtil.createConversation(message);
                _conversation.setSessionId("~assistant");
                _conversation.setUnreadCount(1);
                getConversationDataSource(mContext).insertConversation(_conversation);

            } else {
                _conversation.setUnreadCount(_conversation.getUnreadCount() + 1);
                //消息组装
                IMUtil.updateConversation(_conversation, message);
                // The session ID is set again after updateConversation so the row keeps its fixed
                // "~assistant" ID whatever the update copied from the message.
                _conversation.setSessionId("~assistant");
                getConversationDataSource(mContext).updateConversation(_conversation);
            }
        }
    }

    private void checkGroup(String sessionId) {
        // getGroupDataSource fills mGroupDataSource here, which the direct insert below relies on.
        // The placeholder uses the session ID as its name and is marked joined.
        Group group = getGroupDataSource(mContext).getGroupById(sessionId);
        if (group == null) {
            group = new Group();
            group.setGroupId(sessionId);
            group.setJoined(1);
            group.setGroupName(sessionId);
            mGroupDataSource.insertGroup(group);
            if (mGroupNoticeUserCase == null) {
                mGroupNoticeUserCase = new GroupNoticeUserCase(mContext);
            }
            // The group use case is created once and then asked to process group-change and
            // member-change notices for the new group.
            mGroupNoticeUserCase.doGroupChangeNotice(sessionId);
            mGroupNoticeUserCase.doMemberChangeNotice(sessionId);
        }
    }

    /**
     * 更新数据库状态--->异步
     *
     * @param message
     */
    public void updateStateAsync(Message message) {
        // Message and conversation states are updated on an io thread. If no message row changed,
        // for example because the row is not stored yet, reUpdateStateAsync retries once on the
        // main-thread callback.
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            String sessionId = message.getSessionId();
            String msgId = message.getMessageId();
            int status = message.getState();
            String bigPath = message.getBigImgPath();
            String url = message.getUrl();
            updateConversationStatus(message);
            int count = getMessageDataSource(mContext).updateState(sessionId, msgId, status, bigPath, url);
            emitter.onSuccess(count > 0);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    XLog.d("updateStateAsync:count=" + aBoolean);
                    if (!aBoolean) {
                        reUpdateStateAsync(message);
                    }
                });

    }

    private void updateConversationStatus(Message message) {
        // The session's send status is always written. A subscription session also updates the
        // "~subscribe" row when it exists.
        getConversationDataSource(mContext).updateSendStatus(message.getSessionId(), message.getState());
        if (IMUtil.isSubcribe(message.getSessionId())) {
            if (getConversationDataSource(mContext).getConversationBySessionId("~subscribe") != null) {
                long count = getConversationDataSource(mContext).updateSendStatus("~subscribe", message.getState());
                XLog.i(TAG, "count=" + count);
            }
        }
    }

    public void reUpdateStateAsync(Message message) {
        // The fields are copied before the 500 ms timer, so the retry writes the state the message
        // had when it was scheduled. The retry updates only the session's conversation, not
        // "~subscribe", and its result is only logged.
        String sessionId = message.getSessionId();
        int status = message.getState();
        String msgId = message.getMessageId();
        String bigPath = message.getBigImgPath();
        String url = message.getUrl();
        Single.timer(500, TimeUnit.MILLISECONDS)
                .map(aLong -> {
                    getConversationDataSource(mContext).updateSendStatus(sessionId, status);
                    int count = getMessageDataSource(mContext).updateState(sessionId, msgId, status, bigPath, url);
                    return count > 0;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    XLog.d("[reUpdateStateAsync]:count=" + aBoolean);
                });
    }

    /**
     * Each data-source getter builds its source on first call and returns the cached one
     * afterwards. The context argument matters only on that first call.
     */
    protected ConversationDataSource getConversationDataSource(Context context) {
        if (mConversationDataSource == null) {
            ConversationDao conversationDao = IMDatabase.getInstance(context).conversationDao();
            mConversationDataSource = new LocalConversationDataSource(conversationDao);
        }
        return mConversationDataSource;
    }

    protected SubscriDataSource getSubscriDataSource(Context context) {
        if (mSubscriDataSource == null) {
            SubscriptionDao subscriptionDao = IMDatabase.getInstance(context).subscriptionDao();
            mSubscriDataSource = new LocalSubscriDataSource(subscriptionDao);
        }
        return mSubscriDataSource;
    }

    protected MessageDataSource getMessageDataSource(Context context) {
        if (mMessageDataSource == null) {
            mMessageDataSource = new LocalMessageDataSource(context);
        }
        return mMessageDataSource;
    }


    protected GroupDataSource getGroupDataSource(Context context) {
        if (mGroupDataSource == null) {
            GroupDao groupDao = IMDatabase.getInstance(context).groupDao();
            mGroupDataSource = new LocalGroupDataSource(groupDao);
        }
        return mGroupDataSource;
    }

    /**
     * Created on first use. saveMessage uses it to fetch subscription info for new sessions.
     */
    protected SubscriUserCase getSubscriUserCase() {
        if (mSubscriUserCase == null) {
            mSubscriUserCase = new SubscriUserCase();
        }
        return mSubscriUserCase;
    }

    protected NoticeMessageDataSource getNoticeMessageDataSource() {
        if (mNoticeMessageDataSource == null) {
            mNoticeMessageDataSource = new LocalNoticeMessageDataSource();
        }
        return mNoticeMessageDataSource;
    }
}
