/*
 * Sends chat messages (text, command, @-mention, image, video and voice) through the IM SDK proxy
 * and then records each sent message in local storage through the inherited saveMessage or
 * updateMessage. Each public Single method wraps a synchronous "real" method and runs it on one
 * static pool of ten threads; some also deliver results on the Android main thread. The
 * synchronous methods share one order: build an ECMessage, stamp it with the time from
 * TimeCalibrator, send it, then copy the SDK's message id, user data and status back into the
 * local Message before it is stored. The one mutable instance field, the original-image flag, is
 * read when an image message body is built.
 */
package com.jallaza.im.ui.chatting.usercase.chatting;

import android.util.Log;
import android.util.Pair;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.common.utils.VideoUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.remote.sdkproxy.IMChattingProxy;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.ImageInfoBean;
import com.google.gson.Gson;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发送消息
 */
public class SendMessageUserCase extends BaseMessageUserCase {
    private final static String TAG = "SendMessageUserCase";

    /**
     * Static, so every instance shares these ten threads; at most ten send or resend jobs run at
     * once and the rest queue.
     */
    private static final ExecutorService mExecutors = Executors.newFixedThreadPool(10);

    /**
     * Read only in getECMessage. It stays set until changed, so a true value set by sendMessage2
     * also applies to later image sends on the same instance.
     */
    private boolean originImage;

    /**
     * Runs realSendMessage on the pool; the Single emits the storage result. Any exception thrown
     * inside reaches the subscriber as an error.
     */
    public Single<Long> sendMessage(Message message) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = realSendMessage(message);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors));
    }

    /**
     * Fire-and-forget: it subscribes itself, updates the existing row through doResendMessage, and
     * only logs the result or the error.
     */
    public void resendTextMessage(Message message) {
        Single.create((SingleEmitter<Long> emitter) -> {
            long result = doResendMessage(message);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors))
                .subscribe(s -> {
                    XLog.d(TAG, "[resendMessage]result" + String.valueOf(s));
                }, XLog::e);
    }

    /**
     * Takes exactly the same path as sendMessage; command messages are stored like text messages.
     */
    public Single<Long> sendCMDMessage(Message message) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = realSendMessage(message);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors));
    }

    /**
     * Always emits true once sendRevokeMessage returns; local storage is not changed here.
     */
    public Single<Boolean> revokeMessage(Message message) {
        return Single.create((SingleEmitter<Boolean> emitter) -> {
            doRevokeMessage(message);
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.from(mExecutors));
    }

    /**
     * Copies the local message into a fresh ECMessage of the mapped type, sends it, writes the
     * SDK-assigned fields back, and inserts the message as a new sent row.
     */
    public long realSendMessage(Message message) {
        ECMessage text = ECMessage.createECMessage(IMUtil.getType(message.getMsgType()));

        IMUtil.converter(message, text);

        // The same timestamp goes to both the local row and the outgoing message, so both sides
        // carry one send time.
        long time = TimeCalibrator.getIntance().getTime();
        message.setCreateTime(time);
        text.setMsgTime(time);
        XLog.d(TAG, "text.time=" + time);

        IMChattingProxy.getInstance().sendECMessage(text);
        XLog.i(TAG, "mgsId:" + text.getMsgId());

        // A conversation with the session id "robot" is stored under an IM id built from the
        // logged-in employee id with type 1, so robot chats are keyed by the user's own id.
        if (!"robot".equals(text.getSessionId())) {
            message.setSessionId(text.getSessionId());
        } else {
            message.setSessionId(UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1));
        }
        message.setMessageId(text.getMsgId());
        message.setCustomerData(text.getUserData());
        // With no status from the SDK, the message keeps whatever state it already had.
        if (text.getMsgStatus() != null) {
            message.setState(text.getMsgStatus().ordinal());
        }
        message.setBoxType(Contants.MSG_BOX_SEND);
        return saveMessage(message);
    }

    /**
     * Resend path for text: it rebuilds the ECMessage with createTextMsg and updates the existing
     * row. The create time and session id are left as they were.
     */
    private long doResendMessage(Message message) {
        ECMessage text = IMUtil.createTextMsg(message);
        IMChattingProxy.getInstance().sendECMessage(text);
        XLog.i(TAG, "mgsId:" + text.getMsgId());

        message.setMessageId(text.getMsgId());
        message.setCustomerData(text.getUserData());
        if (text.getMsgStatus() != null) {
            message.setState(text.getMsgStatus().ordinal());
        }
        return updateMessage(message);
    }

    /**
     * Converts and sends a revoke request only; the caller decides what to do with the local row.
     */
    private void doRevokeMessage(Message message) {
        ECMessage text = ECMessage.createECMessage(IMUtil.getType(message.getMsgType()));

        IMUtil.converter(message, text);
        IMChattingProxy.getInstance().sendRevokeMessage(text);
    }

    public Single<Long> sendClearCMDMessage(Message message) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = realSendClearMessage(message);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors));
    }

    /**
     * Stamps and sends a clear-conversation command and always returns -1, since no row is
     * written.
     */
    public long realSendClearMessage(Message message) {
        ECMessage text = ECMessage.createECMessage(IMUtil.getType(message.getMsgType()));

        IMUtil.converter(message, text);

        long time = TimeCalibrator.getIntance().getTime();
        message.setCreateTime(time);
        text.setMsgTime(time);
        XLog.d(TAG, "time:" + TimeUtil.formatTimeNormal(time));

        IMChattingProxy.getInstance().sendClearECMessage(text);
        XLog.i(TAG, "mgsId:" + text.getMsgId());
        // 清空会话的命令不保存到本地
        return -1;
    }

    /**
     * Like sendMessage, but it marks the text body as an @-message and delivers the result on the
     * main thread.
     */
    public Single<Long> sendAtMessage(Message message, String[] atMembers) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = realSendAtMessage(message, atMembers);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Updates the row when the message already has a positive local id, otherwise inserts it. This
     * lets a message that was saved earlier be sent again without creating a duplicate.
     */
    private long realSendAtMessage(Message message, String[] atMembers) {
        ECMessage text = ECMessage.createECMessage(IMUtil.getType(message.getMsgType()));

        IMUtil.converter(message, text);

        // The cast assumes the message type maps to a text body; any other type throws here, and
        // the Single reports that as an error.
        ECTextMessageBody textMsgBody = (ECTextMessageBody) text.getBody();
        textMsgBody.setAtMembers(atMembers);
        textMsgBody.setIsAt(true);

        long time = TimeCalibrator.getIntance().getTime();
        message.setCreateTime(time);
        text.setMsgTime(time);

        IMChattingProxy.getInstance().sendECMessage(text);
        XLog.i(TAG, "mgsId:" + text.getMsgId());
        if (!"robot".equals(text.getSessionId())) {
            message.setSessionId(text.getSessionId());
        } else {
            message.setSessionId(UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1));
        }
        message.setMessageId(text.getMsgId());
        message.setCustomerData(text.getUserData());
        if (text.getMsgStatus() != null) {
            message.setState(text.getMsgStatus().ordinal());
        }
        message.setBoxType(Contants.MSG_BOX_SEND);
        // An id of 0 or less is treated as "not yet stored".
        if (message.getId() > 0) {
            return updateMessage(message);
        }
        return saveMessage(message);
    }

    /**
     * The isInsert flag is false, so the existing row is updated. The long result is narrowed to
     * int. A thrown exception is only logged.
     */
    public void resendImageMessage(Message message) {
        Single.create((SingleEmitter<Integer> emitter) -> {
            int result = (int) sendImageLogic(null, null, message, false);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    XLog.d(TAG, "[resendImageMessage]result:" + String.valueOf(i));
                }, XLog::e);
    }

    /**
     * The path and session come from the given message and isInsert is true, so that same Message
     * object is filled with the new SDK id and saved as a new row.
     */
    public Single<Long> forwardImageMessage(Message message) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = sendImageLogic(null, null, message, true);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors));
    }

    /**
     * Sends the stored local video again and updates the existing row. The Single emits -1 when
     * the file is missing or the send throws.
     */
    public void resendVideoMessage(Message message) {
        Single.create((SingleEmitter<Integer> emitter) -> {
            ECMessage ecMessage = sendVideoBySdk(message.getSessionId(), message.getLocalPath(), message.getDuration());
            if (ecMessage != null) {
                message.setMessageId(ecMessage.getMsgId());
                message.setCustomerData(ecMessage.getUserData());
                message.setState(ecMessage.getMsgStatus().ordinal());
                emitter.onSuccess(updateMessage(message));
            } else {
                // No row is touched in this case; the -1 only reaches the log.
                emitter.onSuccess(-1);
            }
        }).subscribeOn(Schedulers.from(mExecutors)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    XLog.d(TAG, "[resendVideoMessage]result:" + String.valueOf(i));
                }, XLog::e);
    }

    /**
     * Sends a new image from a local path and inserts a row; the result arrives on the main
     * thread.
     */
    public Single<Long> sendImageMessage(String sessionId, String localPath) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = realSendImageMessage(sessionId, localPath);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors)).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Long> sendVideoMessage(String sessionId, String path, long duration) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = realSendVideoMessage(sessionId, path, duration);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Controls whether getECMessage marks the image as HD and which of the two file names it
     * attaches.
     */
    public void setOriginImage(boolean isOriginImage) {
        this.originImage = isOriginImage;
    }

    public long realSendImageMessage(String sessionId, String path) {
        return sendImageLogic(sessionId, path, null, true);
    }

    /**
     * Shared image path for new sends, forwards and resends. When a Message is given, its image
     * path and session id replace the arguments. It returns -1 when the image files cannot be
     * resolved or the low file is missing; otherwise it returns the save or update result.
     */
    private long sendImageLogic(String sessionId, String path, Message message, boolean isInsert) {
        if (message != null) {
            path = MessageUtil.getImagePath(message, mContext);
            sessionId = message.getSessionId();
        }
        XLog.d("====path===" + path);
        Pair<String, String> imagePath = MessageUtil.getImagePair(path, mContext);
        // A null pair means no image files could be prepared from the path, so nothing is sent.
        if (imagePath == null) {
            return -1;
        }
        XLog.d("=====imagePath=" + imagePath.toString());
        // When the size cannot be read, 0x0 is recorded instead of leaving the fields unset.
        Pair<Float, Float> imageSize = MessageUtil.getImageSizePair(path);
        ImageInfoBean infoBean = new ImageInfoBean();
        if (imageSize != null) {
            infoBean.setWidth(imageSize.first);
            infoBean.setHeight(imageSize.second);
        } else {
            infoBean.setWidth(0f);
            infoBean.setHeight(0f);
        }
        BaseBean<ImageInfoBean> bean = new BaseBean<>();
        bean.setData(infoBean);

        ECMessage text = getECMessage(imagePath, sessionId);
        if (text == null) {
            return -1;
        }
        // The image's width and height travel in the message's user data as Gson JSON of the
        // BaseBean wrapper, and that JSON is later copied into customerData.
        text.setUserData(new Gson().toJson(bean));
        IMChattingProxy.getInstance().sendECMessage(text);
        XLog.i(TAG, "mgsId:" + text.getMsgId());
        XLog.d(TAG, "======localUrl:" + ((ECImageMessageBody) text.getBody()).getLocalUrl());

        // Reuses the given Message when there is one; otherwise it builds a new one from the sent
        // ECMessage.
        message = getMessageFormECMsg(text, imagePath, message);
        if (message != null) {
            XLog.d(TAG, "=======message.localUrl:" + message.getLocalPath());
            // isInsert is false only for resendImageMessage, which updates the existing row.
            if (isInsert) {
                return saveMessage(message);
            } else {
                return updateMessage(message);
            }
        }
        return -1;
    }

    /**
     * Builds the image message from the two file names, both resolved under FileAccessor's image
     * directory. It returns null when the file for the first name does not exist; the second file
     * is never checked.
     */
    private ECMessage getECMessage(Pair<String, String> imagePath, String sessionId) {
        String lowImagePathName = FileAccessor.getImagePathName() + "/" + imagePath.first;
        String highImagePathName = FileAccessor.getImagePathName() + "/" + imagePath.second;
        // Only the first file's presence decides whether anything is sent.
        if (new File(lowImagePathName).exists()) {
            ECMessage text = ECMessage.createECMessage(ECMessage.Type.IMAGE);
            text.setTo(sessionId);
            ECImageMessageBody image = new ECImageMessageBody();
            image.setIsHD(originImage);
            // With the original-image flag set, the first file is sent as the HD image and local
            // file; otherwise the second file is sent. In both cases ".jpg" is appended to the
            // name, for example "abc" becomes "abc.jpg".
            if (originImage) {
                image.setIsHD(true);
                image.setHDImageURL(lowImagePathName);
                image.setLocalUrl(lowImagePathName);
                Log.d(TAG, imagePath.first + ".jpg");
                image.setFileName(imagePath.first + ".jpg");
            } else {
                image.setLocalUrl(highImagePathName);
                Log.d(TAG, imagePath.second + ".jpg");
                image.setFileName(imagePath.second + ".jpg");
            }
            image.setFileExt("jpg");
            text.setBody(image);
            long time = TimeCalibrator.getIntance().getTime();

            text.setMsgTime(time);
            return text;
        }
        return null;
    }

    /**
     * Turns a sent image ECMessage into the Message to store. It either refreshes the given one or
     * creates a new one, and the create time is always reset to the current calibrated time.
     */
    private Message getMessageFormECMsg(ECMessage text, Pair<String, String> imagePath, Message message) {
        if (text == null) {
            return null;
        }
        // Resend or forward: only the SDK-assigned fields and the time change; the type, path and
        // session stay as they were.
        if (message != null) {
            message.setMessageId(text.getMsgId());
            message.setCustomerData(text.getUserData());
            message.setState(text.getMsgStatus().ordinal());
            message.setCreateTime(TimeCalibrator.getIntance().getTime());
        } else {
            message = new Message();
            IMUtil.converter(text, message);
            message.setMsgType(Contants.MSG_TYPE_IMAGE);
            message.setLocalPath(MessageUtil.getImageLocalPath(imagePath.first));
            message.setBoxType(Contants.MSG_BOX_SEND);
            long time = TimeCalibrator.getIntance().getTime();
            message.setCreateTime(time);
            XLog.d(TAG, "image.time=" + TimeCalibrator.getIntance().getTime());
            // For robot chats, both session id and recipient are replaced by the user's own IM id.
            // The text and video paths only replace the session id.
            if (!"robot".equals(text.getSessionId())) {
                message.setSessionId(text.getSessionId());
            } else {
                message.setSessionId(UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1));
                message.setTo(UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1));
            }
            message.setMessageId(text.getMsgId());
            message.setCustomerData(text.getUserData());
        }
        return message;
    }

    /**
     * Copies the video with VideoUtil.saveVideo2sd, sends the copy and inserts a new row. It
     * returns -1 when the copy fails or the SDK send does not go through. The state is not set
     * from the SDK status here.
     */
    public long realSendVideoMessage(String sessionId, String path, long duration) {
        // first is the saved video path and second is the first-frame image, which is stored as
        // the thumbnail.
        Pair<String, String> videoPathAndFirstFramePath = VideoUtil.saveVideo2sd(path);
        if (videoPathAndFirstFramePath == null) {
            return -1;
        }
        ECMessage text = sendVideoBySdk(sessionId, videoPathAndFirstFramePath.first, duration);
        if (text != null) {
            Message message = new Message();
            IMUtil.converter(text, message);
            message.setMsgType(Contants.MSG_TYPE_VIDEO);
            message.setBoxType(Contants.MSG_BOX_SEND);
            message.setTo(sessionId);
            message.setThumbImgPath(videoPathAndFirstFramePath.second);
            long time = TimeCalibrator.getIntance().getTime();
            message.setCreateTime(time);
            XLog.d(TAG, "video.time=" + TimeCalibrator.getIntance().getTime());
            if (!"robot".equals(text.getSessionId())) {
                message.setSessionId(text.getSessionId());
            } else {
                message.setSessionId(UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1));
            }
            message.setMessageId(text.getMsgId());
            message.setLocalPath(videoPathAndFirstFramePath.first);
            // The duration is narrowed to int for storage.
            message.setDuration((int) duration);
            message.setCustomerData(text.getUserData());
            return saveMessage(message);
        }
        return -1;
    }

    /**
     * Builds and sends a video message for an existing file. It returns the sent ECMessage, or
     * null when the file is missing or the send throws; the exception itself is dropped.
     */
    private ECMessage sendVideoBySdk(String sessionId, String videoPath, long duration) {
        XLog.e(TAG, videoPath);
        File f = new File(videoPath);
        if (f.exists()) {
            ECMessage text = ECMessage.createECMessage(ECMessage.Type.VIDEO);
            text.setTo(sessionId);
            ECVideoMessageBody video = new ECVideoMessageBody();
            // The file name is the full path with ".mp4" appended, and the length is the file's
            // size in bytes.
            video.setFileName(videoPath + ".mp4");
            video.setFileExt("mp4");
            video.setLocalUrl(videoPath);
            video.setLength(f.length());
            video.setDuration(duration);
            text.setBody(video);
            try {
                IMChattingProxy.getInstance().sendECMessage(text);
                XLog.i(TAG, "mgsId:" + text.getMsgId());
                return text;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Takes an ECMessage that already has a voice body with a local file; the result arrives on
     * the main thread.
     */
    public Single<Long> sendVoiceMessage(ECMessage message) {
        return Single.create((SingleEmitter<Long> emitter) -> {
            long result = realSendVoiceMessage(message);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works out the voice length from the file, sends the message and inserts a new voice row,
     * keeping the local path and length.
     */
    private long realSendVoiceMessage(ECMessage text) {
        ECVoiceMessageBody imageBody = (ECVoiceMessageBody) text.getBody();
        String path = imageBody.getLocalUrl();

        int len = IMUtil.calculateVoiceTime(path);
        imageBody.setDuration(len);
        text.setUserData("ext://amr," + "len://" + len);

        long time = TimeCalibrator.getIntance().getTime();
        text.setMsgTime(time);
        IMChattingProxy.getInstance().sendECMessage(text);
        XLog.i(TAG, "mgsId:" + text.getMsgId());
        Message message = new Message();
        IMUtil.converter(text, message);
        message.setMsgType(Contants.MSG_TYPE_VOICE);
        message.setBoxType(Contants.MSG_BOX_SEND);
        message.setCreateTime(time);
        // The recipient is copied as well, so that the stored row matches the ECMessage.
        if (!"robot".equals(text.getSessionId())) {
            message.setSessionId(text.getSessionId());
            message.setTo(text.getTo());
        } else {
            message.setSessionId(UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1));
            message.setTo(UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1));
        }
        message.setMessageId(text.getMsgId());
        message.setCustomerData(text.getUserData());
        message.setDuration(len);
        message.setLocalPath(path);
        return saveMessage(message);
    }

    /**
     * Failures are only logged.
     */
    public void resendVoiceMessage(Message message) {
        Single.create((SingleEmitter<Integer> emitter) -> {
            int result = realResendVoiceMessage(message);
            emitter.onSuccess(result);
        }).subscribeOn(Schedulers.from(mExecutors)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    XLog.d(TAG, "[resendVoiceMessage]count" + String.valueOf(count));
                }, XLog::e);
    }

    /**
     * Rebuilds a voice message from the stored local file and session, sends it and updates the
     * existing row with the new SDK id. The state and create time are left unchanged.
     */
    private int realResendVoiceMessage(Message message) {
        //创建语音消息
        ECMessage text = ECMessage.createECMessage(ECMessage.Type.VOICE);
        text.setTo(message.getSessionId());
        String path = message.getLocalPath();
        // The 0 passed to the constructor is replaced below by the length worked out from the
        // file.
        ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(new File(path), 0);

        int len = IMUtil.calculateVoiceTime(path);

        //构建语音消息体
        voiceBody.setLocalUrl(path);

        voiceBody.setDuration(len);
        text.setBody(voiceBody);
        // Reuses the stored user data instead of building a new length string.
        text.setUserData(message.getCustomerData());
        text.setMsgTime(TimeCalibrator.getIntance().getTime());
        IMChattingProxy.getInstance().sendECMessage(text);
        XLog.i(TAG, "mgsId:" + text.getMsgId());

        message.setMessageId(text.getMsgId());
        message.setCustomerData(text.getUserData());
        return updateMessage(message);
    }

    /**
     * Synchronous dispatch by message type that runs on the caller's thread. Text and command use
     * realSendMessage, image and video use their own send paths, and any other type returns -1
     * without sending.
     */
    public long sendMessage2(Message message) {
        long result = -1;
        switch (message.getMsgType()) {
            case Contants.MSG_TYPE_TXT:
                result = realSendMessage(message);
                break;
            case Contants.MSG_TYPE_IMAGE:
                // This leaves the flag true for every later image send on this instance.
                setOriginImage(true);
                result = sendImageLogic(null, null, message, true);
                break;
            case Contants.MSG_TYPE_VIDEO:
                // For video, the stored recipient is used as the session, and the stored local
                // path is copied again before sending.
                result = realSendVideoMessage(message.getTo(), message.getLocalPath(), message.getDuration());
                break;
            case Contants.MSG_TYPE_CMD:
                result = realSendMessage(message);
                break;
            default:
                break;
        }
        return result;
    }
}
