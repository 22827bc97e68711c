/*
 * Builds outgoing chat Message objects for many kinds of content and hands finished messages to a
 * SendMessageUserCase for delivery. One lazily created instance keeps the Context used for string
 * resources and a shared use-case object. Most builders fill in the session, recipient and send
 * box, then store a typed bean as JSON in customerData while marking the message as plain text.
 * getMsgType reverses this by reading the "type" field back out. sendMessage picks a delivery path
 * by message type and runs it on a single background thread; destroy drops the instance so the
 * next getInstance call builds a new one.
 */
package com.jallaza.im.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.ClearUnreadBean;
import com.jallaza.im.ui.chatting.entities.javabean.ConferenceBean;
import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.EmotionInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.GraphicInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.ImageInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.NoticeInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.P2PVideoCallInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.ReferInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.UserCardInfoBean;
import com.jallaza.im.ui.chatting.model.ImTextMessage;
import com.jallaza.im.ui.chatting.model.SimpleUserInfo;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseMessageUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.google.gson.Gson;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.validation.constraints.NotNull;

public class SendMessageUtil {

    /**
     * Static, so it outlives any single instance. Because it has exactly one thread, every send
     * subscribed through Schedulers.from(mExecutors) runs one after another in submission order,
     * never in parallel.
     */
    private static final ExecutorService mExecutors= Executors.newSingleThreadExecutor();

    private final String TAG="SendMessageUtil";

    /**
     * The static field keeps whatever Context was passed on the first getInstance call. Later
     * calls reuse that Context and ignore their own argument until destroy clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static SendMessageUtil sInstance;
    /**
     * One use-case object serves every send. State set on it, such as the original-image flag in
     * sendMessage, carries over to later calls.
     */
    private SendMessageUserCase mSendMessageUserCase=new SendMessageUserCase();
    private Context mContext;

    private SendMessageUtil(Context context) {
        this.mContext=context;
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot create two
     * instances.
     */
    public static synchronized SendMessageUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SendMessageUtil(context);
        }

        return sInstance;
    }

    /**
     * Fire-and-forget: each branch subscribes and only logs the result or the error. The returned
     * Disposable is dropped, which is why CheckResult is suppressed. Null messages and types other
     * than text, image, video and command return without doing anything.
     */
    @SuppressLint("CheckResult")
    public void sendMessage(Message message, ImTextMessage textMessage) {
        if(message == null){
            return;
        }
        XLog.d(TAG,"==sendMessage.msgId="+message.getMessageId()+"==time="+message.getCreateTime());

        switch (message.getMsgType()){
            case Contants.MSG_TYPE_TXT:
                // A null textMessage means a plain text send. Otherwise the @-mentioned users are
                // turned into recipient ids and the message goes out through sendAtMessage.
                if (textMessage == null) {
                    mSendMessageUserCase.sendMessage(message)
                            .subscribeOn(Schedulers.from(mExecutors))
                            .subscribe(
                                    (result) -> XLog.i(TAG, "result:" + result),
                                    (error) -> XLog.e(TAG, error));
                } else {
                    String[] recipientList = getAtRecipientList(textMessage.getAtList());
                    mSendMessageUserCase.sendAtMessage(message, recipientList)
                            .subscribeOn(Schedulers.from(mExecutors))
                            .subscribe(
                                    (result) -> XLog.i(TAG, "result:" + result),
                                    (error) -> XLog.e(TAG, error));
                }
                break;
            case Contants.MSG_TYPE_IMAGE:
                // The flag is set on the shared use case before forwarding. Nothing here resets
                // it, so it stays true for any later call that reads it.
                mSendMessageUserCase.setOriginImage(true);
                mSendMessageUserCase.forwardImageMessage(message)
                        .subscribeOn(Schedulers.from(mExecutors))
                        .subscribe(
                                (result) -> XLog.d(TAG, "[resendImageMessage]result:" + result),
                                (error) -> XLog.e(TAG, error));
                break;
            case Contants.MSG_TYPE_VIDEO:
                // sendVideoMessage is a blocking call that returns a long, so it is wrapped in
                // Single.create to move it onto the executor thread. Any exception thrown inside
                // the lambda reaches the error logger.
                Single.create((SingleEmitter<Object> e) -> {
                        long result = sendVideoMessage(message);
                        e.onSuccess(result);
                    })
                        .subscribeOn(Schedulers.from(mExecutors))
                        .subscribe((result) -> {
                                XLog.i(TAG, "result:" + result);
                            }, (error) -> {
                                XLog.e(TAG, error);
                            });
                break;

            case Contants.MSG_TYPE_CMD:
                mSendMessageUserCase.sendCMDMessage(message)
                        .subscribeOn(Schedulers.from(mExecutors))
                        .subscribe(
                                (result) -> XLog.i(TAG, "result:" + result),
                                (error) -> XLog.e(TAG, error));
                break;

            default:
                break;
        }
    }


    /**
     * All messages go out in one background job on the io scheduler, not the single executor, so
     * this batch is not ordered with sendMessage traffic. The ids are collected in input order. If
     * one sendMessage2 call throws, the remaining messages are skipped and only the error is
     * logged.
     */
    public void sendMessageList(List<Message> msgList) {
        if(msgList == null || msgList.isEmpty()){
            return;
        }

        Single.create((SingleEmitter<List<Long>> e) -> {
            List<Long> longs = new ArrayList<>();
            for (Message msg : msgList) {
                longs.add(mSendMessageUserCase.sendMessage2(msg));
            }
            e.onSuccess(longs);
        })
                .subscribeOn(Schedulers.io())
                .subscribe((longs) -> {
                    XLog.i(TAG, "longs:" + longs);
                }, (error) -> XLog.e(TAG, error));

    }

    public void saveMessage(Message msg) {
        mSendMessageUserCase.saveMessage(msg);
    }

    /**
     * The session passed on is the message's recipient (getTo), together with its local file path
     * and duration.
     */
    private long sendVideoMessage(Message msg){
        final String sessionId = msg.getTo();
        final String filePath = msg.getLocalPath();
        final long videoDuration = msg.getDuration();
        return  mSendMessageUserCase.realSendVideoMessage(sessionId, filePath, videoDuration);
    }

    /**
     * Builds an array parallel to the mention list. A name containing the localized "all members"
     * text keeps its raw id; every other id goes through UserTypeUtil.toImId(id, 1). Example:
     * [("u1","Ann"), ("x", name containing the all-members text)] becomes [toImId("u1",1), "x"].
     */
    private String[] getAtRecipientList(List<SimpleUserInfo> list) {
        String[] recipientList = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            SimpleUserInfo userInfo = list.get(i);
            if (userInfo.getName().contains(mContext.getString(R.string.group_member_all))) {
                recipientList[i] = userInfo.getId();
            } else {
                recipientList[i] = UserTypeUtil.toImId(userInfo.getId(), 1);
            }
        }

        return recipientList;
    }

    /**
     * 要转发的消息
     */
    public Message getRedirectSendMessage(String sessionId, Message item) {
        // The copy is addressed to the new session and stamped with the calibrated current time.
        // The original's message id and box type are not carried over, and the box type is always
        // set to send.
        Message message = new Message();
        message.setSessionId(sessionId);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);
        message.setMsgType(item.getMsgType());
        message.setCreateTime(TimeCalibrator.getIntance().getTime());
        // Customer data is copied for every type before the switch. Rich types downgraded to text
        // below still carry their typed payload, so getMsgType can recover their real type.
        message.setCustomerData(item.getCustomerData());

        // Text copies only the body. Image copies its local, HD, big and thumbnail paths. Video
        // copies its paths, URL and duration. Any type not listed keeps only the common fields set
        // above.
        switch (item.getMsgType()) {
            case Contants.MSG_TYPE_TXT:
                message.setBody(item.getBody());
                break;
            case Contants.MSG_TYPE_IMAGE:
                message.setLocalPath(item.getLocalPath());
                message.setHdImagePath(item.getHdImagePath());
                message.setBigImgPath(item.getBigImgPath());
                message.setThumbImgPath(item.getThumbImgPath());
                message.setCustomerData(item.getCustomerData());
                break;
            case Contants.MSG_TYPE_VIDEO:
                message.setLocalPath(item.getLocalPath());
                message.setBigImgPath(item.getBigImgPath());
                message.setUrl(item.getUrl());
                message.setThumbImgPath(item.getThumbImgPath());
                message.setDuration(item.getDuration());
                break;
            case Contants.MSG_TYPE_NET_DISK:
            case Contants.MSG_TYPE_GRAPHIC:
            case Contants.MSG_TYPE_NOTICE:
            case Contants.MSG_TYPE_URL_SHARE:
            case Contants.MSG_TYPE_USER_CARD:
            case Contants.MSG_TYPE_EMOTION:
            case Contants.MSG_TYPE_REPLY:
            case Contants.MSG_TYPE_VOTE:
            case Contants.MSG_TYPE_CUSTOM_NOTICE:
            case Contants.MSG_TYPE_P2P_VIDEO_CALL:
            case Contants.MSG_TYPE_ALL_NOTICE:
                // These rich types are sent as text with their body kept. Their customerData still
                // says what kind they really are.
                message.setMsgType(Contants.MSG_TYPE_TXT);
                message.setBody(item.getBody());
                break;
            default:
                break;
        }

        return message;
    }

    /**
     * No customer data and no creation time are set here, unlike the image and forwarding
     * builders.
     */
    public Message getNewSendTextMessage(String sessionId, String text) {
        Message message = new Message();
        message.setBody(text);
        message.setSessionId(sessionId);
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    public Message getNewSendImageMessage(String sessionId, String path) {
        // If getImagePair gives null, this returns null instead of a message, so callers must
        // check for it.
        Pair<String, String> imagePair = MessageUtil.getImagePair(path, mContext);

        if(imagePair == null){
            return null;
        }

        Pair<Float, Float> pair = MessageUtil.getImageSizePair(path);

        ImageInfoBean imageInfoBean = new ImageInfoBean();
        // If the size cannot be read, the bean records 0 by 0 rather than leaving the width and
        // height unset.
        if(pair != null){
            imageInfoBean.setWidth(pair.first);
            imageInfoBean.setHeight(pair.second);
        } else {
            imageInfoBean.setWidth(0f);
            imageInfoBean.setHeight(0f);
        }

        BaseBean<ImageInfoBean> baseBean = new BaseBean<>();
        baseBean.setData(imageInfoBean);

        Message message = new Message();
        message.setMsgType(Contants.MSG_TYPE_IMAGE);
        message.setLocalPath(MessageUtil.getImageLocalPath(imagePair.first));// 只存图片路径
        message.setBoxType(Contants.MSG_BOX_SEND);
        message.setTo(sessionId);
        // Only data is set on this BaseBean, not a type. That is harmless for getMsgType, which
        // reads "type" only from text messages.
        message.setCustomerData(new Gson().toJson(baseBean));
        message.setCreateTime(TimeCalibrator.getIntance().getTime());
        message.setSessionId(sessionId);

        return message;
    }

    /**
     * A null bean gives back an empty Message with no session, type or body. Callers get an object
     * either way and must not assume it is filled in.
     */
    public Message getNewSendUrlShareMessage(String sessionId, @NotNull UrlShareInfoBean urlShareInfoBean) {
        Message message = new Message();
        if (urlShareInfoBean == null) {
            XLog.e(TAG, "UrlShareInfoBean:" + urlShareInfoBean);
            return message;
        }

        message.setCustomerData(new Gson().toJson(urlShareInfoBean));
        message.setSessionId(sessionId);
        // The body is the localized link label followed by the shared page's title. For example,
        // label "[Link]" with title "News" gives "[Link]News".
        message.setBody(mContext.getResources().getString(R.string.link) + urlShareInfoBean.getData().getTitle());// 取文章地址的title作为这个消息的title
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    public Message getNewSendGraphicMessage(String sessionId, @NotNull GraphicInfoBean.DataBean dataBean) {
        Message message = new Message();
        if (dataBean == null) {
            XLog.e(TAG, "GraphicInfoBean:" + dataBean);
            return message;
        }

        GraphicInfoBean graphicInfoBean = new GraphicInfoBean();
        graphicInfoBean.setData(dataBean);
        // The type is stored as the decimal string of MSG_TYPE_GRAPHIC, while the message itself
        // is sent as text.
        graphicInfoBean.setType(String.valueOf(Contants.MSG_TYPE_GRAPHIC));

        message.setCustomerData(new Gson().toJson(graphicInfoBean));
        message.setSessionId(sessionId);
        message.setBody(dataBean.getTitle());// 取文章地址的title作为这个消息的title
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    /**
     * Converts a graphic message into a URL-share message. It keeps the source's session and box
     * type, gets a fresh time and, unlike the builders, keeps MSG_TYPE_URL_SHARE as its msgType.
     */
    public Message graphic2urlShare(Message msg) {
        Message message = new Message();
        message.setSessionId(msg.getSessionId());
        message.setTo(msg.getSessionId());
        message.setBody(mContext.getResources().getString(R.string.link) + msg.getBody());
        message.setBoxType(msg.getBoxType());
        message.setMsgType(Contants.MSG_TYPE_URL_SHARE);
        message.setCreateTime(TimeCalibrator.getIntance().getTime());

        Gson gson = new Gson();
        // Gson returns null for null JSON input. In that case, or when the bean has no data, the
        // share bean ends up with only its fixed type string and no data.
        GraphicInfoBean graphicInfoBean = gson.fromJson(msg.getCustomerData(), GraphicInfoBean.class);
        UrlShareInfoBean urlShareInfoBean = new UrlShareInfoBean();
        urlShareInfoBean.setType("10003");

        if(graphicInfoBean != null && graphicInfoBean.getData() != null){
            // Field mapping: title to title, remarkUrl to pictureUrl, articleUrl to addressUrl,
            // and content and urlType copied as they are.
            UrlShareInfoBean.DataBean dataBean = new UrlShareInfoBean.DataBean();
            dataBean.setTitle(graphicInfoBean.getData().getTitle());
            dataBean.setPictureUrl(graphicInfoBean.getData().getRemarkUrl());
            dataBean.setAddressUrl(graphicInfoBean.getData().getArticleUrl());
            dataBean.setContent(graphicInfoBean.getData().getContent());
            dataBean.setUrlType(graphicInfoBean.getData().getUrlType());
            urlShareInfoBean.setData(dataBean);
        }

        message.setCustomerData(gson.toJson(urlShareInfoBean));

        return message;
    }

    public Message getNewSendEmotionMessage(String sessionId, @NotNull EmotionInfoBean.DataBean dataBean) {
        Message message = new Message();
        if (dataBean == null) {
            XLog.e(TAG, "EmotionInfoBean:" + dataBean);
            return message;
        }

        EmotionInfoBean emotionInfoBean = new EmotionInfoBean();
        emotionInfoBean.setData(dataBean);
        emotionInfoBean.setType(String.valueOf(Contants.MSG_TYPE_EMOTION));

        message.setCustomerData(new Gson().toJson(emotionInfoBean));
        message.setSessionId(sessionId);
        // The body is a fixed localized emotion label, not anything taken from the bean.
        message.setBody(mContext.getResources().getString(R.string.dynamic_emotion));
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    public Message getNewReplyMessage(String sessionId, String text, @NotNull ReferInfoBean.DataBean dataBean) {
        Message message = new Message();
        if (dataBean == null) {
            XLog.e(TAG, "UserCardInfoBean:" + dataBean);
            return message;
        }

        ReferInfoBean referInfoBean = new ReferInfoBean();
        referInfoBean.setData(dataBean);
        // The quoted message travels in customerData, while the body is the user's own reply text.
        referInfoBean.setType(String.valueOf(Contants.MSG_TYPE_REPLY));

        message.setCustomerData(new Gson().toJson(referInfoBean));
        message.setSessionId(sessionId);
        message.setBody(text);
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    /*****************user card 开始 **************************/

    public UserCardInfoBean.DataBean getUserCardBean(UserInfo userInfo) {
        // Returns null for a null user or an empty employee id. Otherwise the card holds the
        // avatar, employee id and display name.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getEmpId())) {
            XLog.e(TAG, "UserCardInfoBean:" + null);
            return null;
        }

        UserCardInfoBean.DataBean dataBean = new UserCardInfoBean.DataBean();
        dataBean.setAvatar(userInfo.getAvatar());
        dataBean.setEmpId(userInfo.getEmpId());
        dataBean.setEmpName(userInfo.getDisplayName());

        return dataBean;
    }

    /**
     * If dataBean is null, initMessage logs and returns, so the caller gets a blank Message.
     */
    public Message getNewSendUseCardMessage(String sessionId, @NotNull UserCardInfoBean.DataBean dataBean) {
        Message message = new Message();
        initMessage(sessionId, dataBean, message);

        return message;
    }

    /**
     * Builds the card bean from the user first. Without a usable employee id, a blank Message is
     * returned.
     */
    public Message getNewSendUseCardMessage(String sessionId, @NotNull UserInfo userInfo) {
        UserCardInfoBean.DataBean dataBean = getUserCardBean(userInfo);
        Message message = new Message();

        if (dataBean == null) {
            return message;
        }

        initMessage(sessionId, dataBean, message);
        return message;
    }

    /**
     * Fills the caller's Message in place rather than creating one; a null bean leaves it
     * untouched.
     */
    private void initMessage(String sessionId, @NotNull UserCardInfoBean.DataBean dataBean, Message message) {
        if (dataBean == null) {
            XLog.e(TAG, "UserCardInfoBean:" + dataBean);
            return;
        }

        UserCardInfoBean userCardInfoBean = new UserCardInfoBean();
        userCardInfoBean.setData(dataBean);
        userCardInfoBean.setType(String.valueOf(Contants.MSG_TYPE_USER_CARD));

        message.setCustomerData(new Gson().toJson(userCardInfoBean));
        message.setSessionId(sessionId);
        message.setBody(mContext.getResources().getString(R.string.card_note));
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);
    }

    /*****************user card 结束 **************************/

    public void sendConferenceMessages(List<String> data, String conferenceID, String password, Boolean isAccount) {
        // Sends one invitation per id as a plain text message, each addressed to toImId(id, 1).
        // Repeated ids get repeated messages, and a null built message is ignored by sendMessage.
        if (data == null || data.isEmpty() || TextUtils.isEmpty(conferenceID)) {
            return;
        }

        for (String id : data) {
            sendMessage(getNewConferenceMessage(UserTypeUtil.toImId(id, 1), conferenceID, password, isAccount), null);
        }
    }

    /**
     * conferenceType is stored as the bean's business-call flag. Empty session or conference ids
     * give null.
     */
    public Message getNewConferenceMessage(String sessionId, String conferenceID, String password, boolean conferenceType) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(conferenceID)) {
            return null;
        }

        ConferenceBean conferenceBean = new ConferenceBean();
        conferenceBean.setAccount(conferenceID);
        conferenceBean.setPassword(password);
        conferenceBean.setBusinessCall(conferenceType);

        BaseBean<ConferenceBean> baseBean = new BaseBean<>();
        baseBean.setData(conferenceBean);
        baseBean.setType(String.valueOf(Contants.MSG_TYPE_CONFERENCE));

        Message message = new Message();
        message.setCustomerData(new Gson().toJson(baseBean));
        message.setSessionId(sessionId);
        message.setBody(conferenceBody(conferenceBean));
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    /**
     * The typed payload is attached only when the bean's own msgType string equals
     * MSG_TYPE_ALL_NOTICE. Any other notice goes out as plain text with just its title.
     */
    public Message getNewSendAllNoticeMessage(String sessionId, NoticeInfoBean noticeInfoBean) {
        Message message = new Message();
        if (noticeInfoBean == null) {
            XLog.e(TAG, "NoticeInfoBean:" + noticeInfoBean);
            return message;
        }

        if (String.valueOf(Contants.MSG_TYPE_ALL_NOTICE).equals(noticeInfoBean.getMsgType())) {
            BaseBean<NoticeInfoBean> baseBean = new BaseBean<>();
            baseBean.setType(String.valueOf(Contants.MSG_TYPE_ALL_NOTICE));
            baseBean.setData(noticeInfoBean);

            message.setCustomerData(new Gson().toJson(baseBean));
        }

        message.setSessionId(sessionId);
        message.setBody(noticeInfoBean.getTitle());// 取文章地址的title作为这个消息的title
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    public Message getNewSendP2PVideoCallMessage(String sessionId, String text, P2PVideoCallInfoBean p2PVideoCallInfoBean) {
        Message message = new Message();
        if (p2PVideoCallInfoBean == null) {
            XLog.e(TAG, "P2PVideoCallInfoBean:" + p2PVideoCallInfoBean);
            return message;
        }

        BaseBean<P2PVideoCallInfoBean> baseBean = new BaseBean<>();
        baseBean.setType(String.valueOf(Contants.MSG_TYPE_P2P_VIDEO_CALL));
        baseBean.setData(p2PVideoCallInfoBean);

        // The call details ride in customerData, while the caller supplies the visible text.
        message.setCustomerData(new Gson().toJson(baseBean));
        message.setSessionId(sessionId);
        message.setBody(text);
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    /**
     * 取发给每一个与会人仅仅需要显示的文案
     */
    private String conferenceBody(ConferenceBean conferenceBean) {
        // A null bean gives an empty body.
        if (conferenceBean == null) {
            XLog.e(TAG, "ConferenceBean:" + conferenceBean);
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(mContext.getResources().getString(R.string.conference_invitation_title)).append("\n");
        stringBuilder.append(!TextUtils.isEmpty(conferenceBean.getAccount()) ? mContext.getResources().getString(R.string.conference_invitation_account) + conferenceBean.getAccount() + "\n" : "");
        stringBuilder.append(!TextUtils.isEmpty(conferenceBean.getPassword()) ? mContext.getResources().getString(R.string.conference_invitation_password) + conferenceBean.getPassword() + "\n" : "");
        stringBuilder.append(mContext.getResources().getString(R.string.conference_invitation_content));

        return stringBuilder.toString();
    }

    public Message getNewSendCustomNoticeMessage(String sessionId, String text, CustomNoticeInfoBean customNoticeInfoBean) {
        Message message = new Message();
        if (customNoticeInfoBean == null) {
            XLog.e(TAG, "CustomNoticeInfoBean:" + customNoticeInfoBean);
            return message;
        }

        BaseBean<CustomNoticeInfoBean> baseBean = new BaseBean<>();
        baseBean.setType(String.valueOf(Contants.MSG_TYPE_CUSTOM_NOTICE));
        baseBean.setData(customNoticeInfoBean);

        // Same wrapping as the other typed notices: type and data go into customerData, and the
        // caller's text becomes the body.
        message.setCustomerData(new Gson().toJson(baseBean));
        message.setSessionId(sessionId);
        message.setBody(text);
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(sessionId);
        message.setBoxType(Contants.MSG_BOX_SEND);

        return message;
    }

    /**
     * Builds a command message for the fixed session and recipient "~ytxfa". The session whose
     * unread count is cleared travels inside the payload, not as the recipient. sendMessage routes
     * this type to sendCMDMessage.
     */
    public Message getClearUnreadCount(String sessionId) {
        Message message = new Message();
        message.setMsgType(Contants.MSG_TYPE_CMD);
        message.setBody("透传消息");
        message.setTo("~ytxfa");
        message.setBoxType(Contants.MSG_BOX_SEND);
        message.setSessionId("~ytxfa");

        ClearUnreadBean.DataBean dataBean = new ClearUnreadBean.DataBean();
        dataBean.setDisplay(false);
        dataBean.setNoticeType(3);
        dataBean.setSessionId(sessionId);
        dataBean.setShowOutView(true);

        ClearUnreadBean data=new ClearUnreadBean();
        // The type is set from the int constant directly, unlike the builders that use
        // String.valueOf.
        data.setType(Contants.MSG_TYPE_CUSTOM_NOTICE);
        data.setData(dataBean);

        Gson gson=new Gson();
        String customerData=gson.toJson(data);
        message.setCustomerData(customerData);

        return message;
    }

    /*******************@功能********************/

    public ImTextMessage getImTextMessage(List<UserInfo> data, String content) {
        // Null or empty input gives null. Null entries are skipped, and content is set only if at
        // least one user remains. If every entry is null, the result has an empty mention list and
        // no text.
        if (data == null || data.size() <= 0) {
            return null;
        }

        ImTextMessage imTextMessage = new ImTextMessage();
        imTextMessage.setAtList(new ArrayList<>());
        for (UserInfo info : data) {
            if (info != null) {
                imTextMessage.getAtList().add(new SimpleUserInfo(info.getEmpId(), info.getDisplayName()));
            }
        }

        if (imTextMessage.getAtList() != null && imTextMessage.getAtList().size() > 0) {
            imTextMessage.setTextContent(content);
        }

        return imTextMessage;
    }

    /**
     * Each id is converted with toEmpId and looked up locally; ids with no stored user are
     * dropped. If none are found, the delegate returns null.
     */
    public ImTextMessage getImTextMessage(String[] empids, String content) {
        if (empids == null || empids.length <= 0) {
            return null;
        }

        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance());
        List<UserInfo> data = new ArrayList<>();
        for (String empid : empids) {
            UserInfo info = userDao.getUserInfoByEmpid(UserTypeUtil.toEmpId(empid));
            if (info != null) {
                data.add(info);
            }
        }

        return getImTextMessage(data, content);
    }

    /**
     * For a text message with non-empty customerData, the result is the "type" field read through
     * BaseMessageUserCase.getInt. Every other message returns its stored msgType. This is how
     * wrapped cards, replies and notices are told apart from plain text.
     */
    public int getMsgType(Message message) {
        int msgType = message.getMsgType();
        String customerData = message.getCustomerData();
        if (message.getMsgType() == Contants.MSG_TYPE_TXT) {
            if (!TextUtils.isEmpty(customerData)) {
                msgType = BaseMessageUserCase.getInt("type", customerData);
            }
        }
        return msgType;
    }

    /**
     * Only the instance reference is cleared. The static executor is not shut down and keeps
     * serving the next instance.
     */
    public void destroy(){
        sInstance = null;
    }

}
