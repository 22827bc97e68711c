package com.jallaza.im.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.base.route.TempRouter;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.NewFunctionUtil;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MediaUtil;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.CMDMonitor;
import com.jallaza.im.data.MessageDataMonitor;
import com.jallaza.im.data.MuteNoticeDataMonitor;
import com.jallaza.im.data.NewFunctionMonitor;
import com.jallaza.im.data.UnreadDataMonitor;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Expression;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.http.IMService;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.chatting.entities.javabean.EmotionInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.ReferInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.TopicInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.UserCardInfoBean;
import com.jallaza.im.ui.chatting.model.ImTextMessage;
import com.jallaza.im.ui.chatting.model.OutLink;
import com.jallaza.im.ui.chatting.model.SimpleUserInfo;
import com.jallaza.im.ui.chatting.panel.MorePanelRedPointUtil;
import com.jallaza.im.ui.chatting.usercase.NetDistUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseSubscribeUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.ConversationUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.LocalMessageUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;
import com.jallaza.im.ui.cloud.entities.javabean.FileListBean;
import com.jallaza.im.ui.collection.service.CollectionResponseBean;
import com.jallaza.im.ui.collection.service.CollectionResponseListBean;
import com.jallaza.im.ui.collection.service.CollectionServiceBean;
import com.jallaza.im.ui.collection.usercase.CollectionUserCase;
import com.jallaza.im.ui.expression.usercase.ExpressionUserCase;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.jallaza.im.ui.group.usercase.ImMessageUserCase;
import com.jallaza.im.ui.smallvideo.RecorderActivity;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.jallaza.im.voice.VoiceRecognitionUtil;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserDetailBean;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.picker.PickerPhotoMonitor;
import com.briroza.platform.common.utils.AudioFocusManager;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.common.utils.PhoneUtil;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.CommonService;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChattingPresenterImpl implements ChattingPresenter {

    private static final String TAG = "ChattingPresenterImpl";
    private static final String groupTiltleNoticeKey="groupTitleNotice";

    /**
     * Two threads, used only for voice-call member lookups and exposed through getExecutors. Shut
     * down in unregister.
     */
    private final ExecutorService mExecutors = Executors.newFixedThreadPool(2);
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private ChattingPresenter.ChattingView mView;

    private Conversation mConversation;
    private Group mGroup;
    private Subscription mSubscription;
    /**
     * Messages that arrived outside the open and muted sessions since the last getUnreadCount.
     * getUnreadCount overwrites it with the stored total.
     */
    private long mUnReadCount;

    private List<GroupMember> mECGroupMembers = new ArrayList<>();

    private MessageDataMonitor mMessageDataMonitor;

    // usercase
    private SendMessageUserCase mSendMessageUserCase;
    private GroupMemberUserCase mGroupMemberUserCase;
    private LocalMessageUserCase mLocalMessageUserCase;
    private ConversationUserCase mConversationUserCase;
    private GroupUserCase mGroupUserCase;
    private CollectionUserCase mCollectionUserCase;
    private NetDistUserCase mNetDistUserCase;
    private BaseSubscribeUserCase mBaseSubscribeUserCase;
    private SubscriUserCase mSubscriUserCase;
    private ExpressionUserCase mExpressionUserCase;
    private ImMessageUserCase mImMessageUserCase;

    private PickerPhotoMonitor mPickerPhotoMonitor;
    private AudioFocusManager mAudioFocusManager;

    private AudioCameraObservable mAudioObservable;

    private List<Integer> mHideRedPointKeyBoards;
    private List<Integer> mHideNewKeyBoards;//新功能

    /**
     * Most methods read the session id from this conversation, so it must not be null.
     */
    public ChattingPresenterImpl(Conversation conversation) {
        this.mConversation = conversation;
    }

    /**
     * Use cases are rebuilt on every register, but initMonitor subscribes only on the first one.
     */
    @Override
    public void register(ChattingView view) {
        this.mView = view;
        mSendMessageUserCase = new SendMessageUserCase();
        mGroupMemberUserCase = new GroupMemberUserCase(BaseApplication.getInstance());
        mLocalMessageUserCase = new LocalMessageUserCase();
        mConversationUserCase = new ConversationUserCase();
        mGroupUserCase = new GroupUserCase(BaseApplication.getInstance());
        mCollectionUserCase=new CollectionUserCase();
        mNetDistUserCase=new NetDistUserCase();
        mBaseSubscribeUserCase=new BaseSubscribeUserCase();
        mSubscriUserCase=new SubscriUserCase();
        mAudioFocusManager=new AudioFocusManager();
        mExpressionUserCase=new ExpressionUserCase();
        mImMessageUserCase=new ImMessageUserCase();

        initMonitor();
    }

    @Override
    public void initMonitor() {
        // The null check makes repeated calls subscribe only once. unregister clears the
        // subscriptions but leaves mMessageDataMonitor set, so calling this again on the same
        // instance after unregister does not resubscribe.
        if (mMessageDataMonitor==null) {

            mMessageDataMonitor=MessageDataMonitor.getInstance();

            Disposable dbMonitorDisposable = mMessageDataMonitor.getMessageDBMonitor()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(changeType -> dataChanged(changeType));
            mDisposables.add(dbMonitorDisposable);

            mPickerPhotoMonitor = new PickerPhotoMonitor();
            // This has no observeOn, so handleSelectsPhotos runs on whatever thread the picker
            // monitor emits on.
            Disposable pickMonitorDisposable = mPickerPhotoMonitor.getConnectableObservable()
                    .subscribe(paths -> mView.handleSelectsPhotos(paths));
            mDisposables.add(pickMonitorDisposable);


            Disposable muteMonitorDisposable = MuteNoticeDataMonitor.getInstance().getMuteNoticeFlowable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(muteNoticeType -> mView.updateMuteState());
            mDisposables.add(muteMonitorDisposable);
            // 未读消息变动
            Disposable unReadDisposable = UnreadDataMonitor.getInstance().getDataMonitor()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            aLong -> mConversation.setUnreadCount(aLong),
                            throwable -> XLog.e(throwable)
                    );
            mDisposables.add(unReadDisposable);

            //详情页面的小红点
            Disposable morePanelRedDisposable = CMDMonitor.getInstance().getCMDMonitor()
                    .map(integer -> {
                        boolean isRed = false;
                        List<String> redPointSessions = MorePanelRedPointUtil.getRedPointSessions(integer);
                        String sessionId = mConversation.getSessionId();
                        if (null != redPointSessions && null != sessionId) {
                            for (String redPointSession : redPointSessions) {
                                if (sessionId.equals(redPointSession)) {
                                    isRed = true;
                                }
                            }
                        }
                        return new Pair<>(integer, isRed);
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                                //显示对应的按钮小红点
                                mView.showMorPanelRedCircle(pair.first, pair.second);

                                // 判断键盘中的小红点
                                List<Integer> allRedPointKeyboards = MorePanelRedPointUtil.getAllRedPointKeyboards(mConversation.getSessionId(), mHideRedPointKeyBoards);
                                if (null != allRedPointKeyboards && allRedPointKeyboards.size() > 0) {
                                    mView.showMorSwitcherRedCircle(true);
                                } else {
                                    mView.showMorSwitcherRedCircle(false);
                                }
                            }
                            , XLog::e
                    );
            mDisposables.add(morePanelRedDisposable);

            //新功能
            Disposable morePanelNewFunction = NewFunctionMonitor.getInstance().getNewFunctionMonitor()
                    .map(integer -> new Pair<>(integer, false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        //显示对应的按钮新功能标识
                        mView.showMorPanelNewFunction(pair.first, pair.second);

                        // 判断键盘中的新功能标识
                        List<Integer> allNewKeyBoards = NewFunctionUtil.getAllNewKeyBoards(mHideNewKeyBoards);
                        if (null != allNewKeyBoards && allNewKeyBoards.size() > 0) {
                            mView.showMorSwitcherNewFunction(true);
                        } else {
                            mView.showMorSwitcherNewFunction(false);
                        }
                    }, throwable -> XLog.e(TAG, throwable));
            mDisposables.add(morePanelNewFunction);

        }

    }

    /**
     * Only inserts change the unread counter. A new message shows in place if it belongs to the
     * open session or to any muted session. Anything else only raises mUnReadCount, which
     * getUnreadCount later replaces with the stored total.
     */
    private void dataChanged(Pair<MessageDataMonitor.MsgChangeType, Message> changeMessagePair){
        XLog.d(TAG,"type:"+changeMessagePair.first+ "messageId:" + changeMessagePair.second.getMessageId());
        switch (changeMessagePair.first) {
            case insert:
                if(mConversation.getSessionId().equals(changeMessagePair.second.getSessionId())
                        || Arrays.asList(MuteNotificationManager.getInstance().getMuteSessionIds()).contains(changeMessagePair.second.getSessionId())){
                    // 当前会话或免打扰会话直接显示出来
                    mView.insertView(changeMessagePair.second);
                    return;
                }
                mUnReadCount++;
                mView.refreshUnreadCount(mUnReadCount);
                break;
            case update:
                mView.update(changeMessagePair.second);
                break;
            case partUpdate:
                mView.updatePart(changeMessagePair.second);
                break;
            case deleteAll:
                mView.clearMessage(changeMessagePair.second);
                break;
            case updateReadCount:
                mView.updatePart(changeMessagePair.second, changeMessagePair.first);
                break;
                default:
                    break;
        }
    }

    @Override
    public void unregister(ChattingView view) {
        // Released while mView is still set, because it needs the view's context.
        VoiceRecognitionUtil.getInstance(mView.getChattingContext()).release();

        mView = null;
        // clear() disposes every tracked subscription but keeps the container usable. The executor
        // is shut down and never recreated, so voice-member lookups cannot be scheduled on this
        // instance afterwards.
        mDisposables.clear();
        mExecutors.shutdown();
    }

    @Override
    public void sendImageMessage(String sessionId, String imagePath) {

        Disposable disposable = mSendMessageUserCase.sendImageMessage(sessionId, imagePath)
                .subscribe(
                        result -> XLog.e("result:" + result),
                        throwable -> XLog.e(throwable));
        mDisposables.add(disposable);
    }

    /**
     * 发送表情
     */
    @Override
    public void sendEmotionMessage(String sessionId, String emotionName,String base64Id) {
        // Missing session or emotion name sends nothing.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(emotionName)) {
            return;
        }
        EmotionInfoBean.DataBean bean = new EmotionInfoBean.DataBean();
        bean.setEmotionName(emotionName);

        // Gif emotions carry an id and a URL with an empty base64 id. Custom ones carry a URL and
        // the given base64Id. Any other name sets neither, and only the fields below are filled.
        if (EmotionSpanUtil.getInstance().isGif(emotionName)) {
            bean.setEmotionId(EmotionSpanUtil.getInstance().getGifId(emotionName));
            bean.setRemoteUrl(EmotionSpanUtil.getInstance().getGifUrl(emotionName));
            bean.setBase64Id("");
        }else if (EmotionSpanUtil.getInstance().isCustomer(emotionName)){
            bean.setRemoteUrl(EmotionSpanUtil.getInstance().getCustomerUrl(emotionName));
            bean.setBase64Id(base64Id);
        }
        bean.setAdderId("");
        bean.setEmotionNameEN("");
        bean.setEmotionPackageId("");
        bean.setRemarks("");

        Message newSendEmotionMessage = SendMessageUtil.getInstance(mView.getChattingContext()).getNewSendEmotionMessage(sessionId, bean);
        SendMessageUtil.getInstance(mView.getChattingContext()).sendMessage(newSendEmotionMessage,null);
    }

    /**
     * 名片消息
     * @param sessionId
     */
    @Override
    public void sendUserCardMessage(String sessionId, UserInfo userInfo){
        UserCardInfoBean.DataBean userCardBean = SendMessageUtil.getInstance(mView.getChattingContext()).getUserCardBean(userInfo);
        // Nothing is sent when no card can be built from userInfo or the session id is empty.
        if (null == userCardBean || TextUtils.isEmpty(sessionId)) {
            return;
        }
        Message newSendUserCardMessage = SendMessageUtil.getInstance(mView.getChattingContext()).getNewSendUseCardMessage(sessionId, userCardBean);
        SendMessageUtil.getInstance(mView.getChattingContext()).sendMessage(newSendUserCardMessage,null);
    }

    /**
     * 发送短视频消息
     */
    @Override
    public void sendVideoMessage(String sessionId, String videoPath, long duration) {
        Disposable disposable = mSendMessageUserCase.sendVideoMessage(sessionId, videoPath, duration)
                .subscribe(
                        result -> XLog.e("result:" + result));

        mDisposables.add(disposable);
    }

    //发送回复消息
    @Override
    public void sendReplyMessage(String to, String body, String messageUUID, ImTextMessage imTextMessage) {
        //复制ImTextMessage
        ImTextMessage copyImTextMessage= copyImTextMessage(imTextMessage);

        Disposable disposable = Single.create((SingleOnSubscribe<Message>) e -> {
            // Runs on the io scheduler; the quoted message is looked up by session and message id
            // in local storage.
            Message localMessage = mLocalMessageUserCase.getMessageByMsgid(to,messageUUID);
            e.onSuccess(localMessage);
        }).map(message -> {
            UserInfo userInfo = MessageUtil.getUserInfo(message);
            return new Pair<>(message, userInfo);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    if (pair.first != null) {
                        Message message=pair.first;
                        ReferInfoBean.DataBean referInfoBean = new ReferInfoBean.DataBean();
                        String snippetString;
                        if (pair.second != null) {
                            referInfoBean.setDisplayName(pair.second.getDisplayName());
                            // The quoted body is the same snippet text used elsewhere, built from
                            // the quoted message's type, body and custom data. The sender's
                            // display name is used when known, otherwise an empty name.
                            snippetString = MessageUtil.getSnippetString(BaseApplication.getInstance(),message.getMsgType(), 1, pair.second.getDisplayName(), message.getBody(),message.getCustomerData());
                        }else{
                            snippetString = MessageUtil.getSnippetString(BaseApplication.getInstance(),message.getMsgType(), 1, "", message.getBody(),message.getCustomerData());
                        }
                        referInfoBean.setBody(snippetString);
                        referInfoBean.setTime(message.getCreateTime());
                        referInfoBean.setMsgType(message.getMsgType());
                        referInfoBean.setUniqueID(message.getUniqueID());
                        Message newReplyMessage = SendMessageUtil.getInstance(mView.getChattingContext()).getNewReplyMessage(to, body, referInfoBean);
                        SendMessageUtil.getInstance(mView.getChattingContext()).sendMessage(newReplyMessage,copyImTextMessage);
                        mView.hideReferLayout();
                    }else{
                        mView.showError(mView.getChattingContext().getResources().getString(R.string.im_send_file_error));
                        mView.hideReferLayout();
                    }
                }, throwable -> {
                    mView.showError(mView.getChattingContext().getResources().getString(R.string.im_send_file_error));
                    mView.hideReferLayout();
                    XLog.e(TAG, throwable);
                });
        mDisposables.add(disposable);
    }

    @Override
    public void sendReplyTopic(String topicId,String content) {
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(content)) {
            return;
        }
        Disposable disposable = mImMessageUserCase.replyTopic(topicId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                            if (baseResponse != null) {
                                if (baseResponse.isSussess()) {
                                    mView.showError(mView.getChattingContext().getResources().getString(R.string.im_reply_msg_success));
                                } else {
                                    String message = baseResponse.getMessage();
                                    if (TextUtils.isEmpty(message)) {
                                        mView.showError(mView.getChattingContext().getResources().getString(R.string.im_reply_msg_fail));
                                    } else {
                                        mView.showError(message);
                                    }
                                }
                                mView.hideReferLayout();
                            }
                        }
                        , throwable -> {
                            mView.showError(mView.getChattingContext().getResources().getString(R.string.im_reply_msg_fail));
                            mView.hideReferLayout();
                            XLog.e(TAG, throwable);
                        });
        mDisposables.add(disposable);

    }

    @Override
    public void sendClearUnreadMessage(String sessionId, long unReadCount) {

        Message clearUnreadCount = SendMessageUtil.getInstance(mView.getChattingContext()).getClearUnreadCount(sessionId);

        Disposable disposable = mSendMessageUserCase.sendClearCMDMessage(clearUnreadCount)
                .subscribe(
                        result -> XLog.d("result:" + result),
                        throwable -> XLog.e(TAG, throwable));
        mDisposables.add(disposable);
    }

    /**
     * Copies only the id and name of each @-entry plus the text. The source at-list must not be
     * null when imTextMessage is present.
     */
    private ImTextMessage copyImTextMessage(ImTextMessage imTextMessage){
        if (null == imTextMessage) {
            return null;
        }
        ImTextMessage newImTextMessage=new ImTextMessage();
        List<SimpleUserInfo> atList = new ArrayList<>();
        for (SimpleUserInfo rawSimp : imTextMessage.getAtList()) {
            SimpleUserInfo simp=new SimpleUserInfo();
            simp.setId(rawSimp.getId());
            simp.setName(rawSimp.getName());
            atList.add(simp);
        }

        newImTextMessage.setAtList(atList);

        newImTextMessage.setTextContent(imTextMessage.getTextContent());
        return newImTextMessage;
    }

    @Override
    public void resendImageMessage(Message message) {
        mSendMessageUserCase.resendImageMessage(message);
    }

    @Override
    public void resendEmotionMessage(Message message) {
        resendTextMessage(message);
    }

    @Override
    public void resendUserCardMessage(Message resenderMessage) {
        resendTextMessage(resenderMessage);
    }

    @Override
    public void resendReplyMessage(Message message) {
        resendTextMessage(message);
    }

    @Override
    public void resendVoteMessage(Message resenderMessage) {
        resendTextMessage(resenderMessage);
    }

    @Override
    public void resendVideoMessage(Message message) {
        mSendMessageUserCase.resendVideoMessage(message);
    }

    @Override
    public void resendVoiceMessage(Message message) {
        mSendMessageUserCase.resendVoiceMessage(message);
    }

    @Override
    public void sendVoiceMessage(ECMessage ecMessage) {
        Disposable disposable = mSendMessageUserCase.sendVoiceMessage(ecMessage)
                .subscribe(
                        result -> XLog.e("result:" + result));
        mDisposables.add(disposable);
    }

    @Override
    public Maybe<Message> deleteMessage(Message message) {
        return Maybe.create((MaybeOnSubscribe<Message>) e -> {
            // Emits the message only if at least one row was deleted; otherwise it completes
            // empty.
            if (mLocalMessageUserCase.deleteMessage(message) > 0) {
                e.onSuccess(message);
            } else {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void deleteMessage(List<Message> messageList) {
        // Every message is deleted regardless of rows affected, and the whole input list is handed
        // back to the view.
        Disposable disposable=Single.create((SingleOnSubscribe<List<Message>>) e -> {
            for (Message message : messageList) {
                mLocalMessageUserCase.deleteMessage(message);
            }
            e.onSuccess(messageList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageList1 -> mView.multipleDelete(messageList1));
        mDisposables.add(disposable);
    }

    // 发送消息
    @Override
    public void sendTextMessage(String to, String body, ImTextMessage imTextMessage) {
        // Both branches build the same text message from the open conversation. The @ branch also
        // sends the recipient ids that hasAtMsg left in the at-list.
        if(hasAtMsg(body,imTextMessage)) {
            Message message = new Message();
            message.setBody(body);
            message.setSessionId(mConversation.getSessionId());
            message.setMsgType(Contants.MSG_TYPE_TXT);
            message.setTo(to);
            message.setBoxType(Contants.MSG_BOX_SEND);
            String[] atRecipientList = getAtRecipientList(imTextMessage.getAtList());
            Disposable disposable = mSendMessageUserCase.sendAtMessage(message, atRecipientList)
                    .subscribe(
                            sendInfoDto -> XLog.e("result:" + sendInfoDto),
                            throwable -> XLog.e(TAG, throwable));

            mDisposables.add(disposable);
        }else {
            Message message = new Message();
            message.setBody(body);
            message.setMsgType(Contants.MSG_TYPE_TXT);
            message.setTo(to);
            message.setBoxType(Contants.MSG_BOX_SEND);
            message.setSessionId(mConversation.getSessionId());
            Disposable disposable = mSendMessageUserCase.sendMessage(message)
                    .subscribe(
                            sendInfoDto -> XLog.e("result:" + sendInfoDto),
                            throwable -> XLog.e(TAG, throwable));

            mDisposables.add(disposable);
        }
    }

    @Override
    public void sendNetDiskMessage(String to, GeneralFileInfo fileInfo){
        if(IMUtil.isGroup(to)){
            mNetDistUserCase.sendFile2Group(fileInfo.getInfoDocid(),to,null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MaybeObserver<BaseResponse<FileListBean.FileInfoBean>>() {
                        // The disposable is tracked as soon as the call is subscribed, so
                        // unregister cancels a pending upload.
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BaseResponse<FileListBean.FileInfoBean> response) {
                            if(null==response){
                                mView.showError(mView.getChattingContext().getString(R.string.im_file_list_error));
                                return;
                            }
                            // Only the code "success" counts. A null response, another code or an
                            // error shows a message and sends nothing into the chat.
                            if("success".equals(response.getCode())){
                                sendNetDisk2Im(to,fileInfo,response.getData());
                            }else{
                                mView.showError(response.getMessage());
                            }
                       }

                        @Override
                        public void onError(Throwable e) {
                            mView.showError(mView.getChattingContext().getString(R.string.im_file_list_error));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else {
            // Direct chats need the recipient's AD name, so the cached user is resolved first and
            // its AD name is passed to the upload. Group chats send to the session id directly.
            CacheUserDataSource.getInstance().getUserInfoByEmpIdRx(UserTypeUtil.toEmpId(to))
                    .flatMap((Function<UserInfo, MaybeSource<BaseResponse<FileListBean.FileInfoBean>>>) userInfo ->
                            mNetDistUserCase.sendFile2User(fileInfo.getInfoDocid(),null,userInfo.getEmpAdname()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MaybeObserver<BaseResponse<FileListBean.FileInfoBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BaseResponse<FileListBean.FileInfoBean> response) {
                            if(null==response){
                                mView.showError(mView.getChattingContext().getString(R.string.im_file_list_error));
                                return;
                            }
                            if("success".equals(response.getCode())){
                                sendNetDisk2Im(to,fileInfo,response.getData());
                            }else{
                                mView.showError(response.getMessage());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showError(mView.getChattingContext().getString(R.string.im_file_list_error));

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


    }

    /**
     * The resulting custom data has this shape: {"type":10000,"data":{attr, modified, rev, size,
     * docid, name, client_mtime}}. A null size becomes 0. The send is skipped if the server
     * returned no docid, even though the JSON is partly built by then.
     */
    private void sendNetDisk2Im(String to, GeneralFileInfo fileInfo,FileListBean.FileInfoBean fileInfoBean){
        if(null==fileInfoBean){
            mView.showError(mView.getChattingContext().getString(R.string.im_file_list_error));
            return;
        }
        JSONObject customerData=new JSONObject();
        customerData.put("type",Contants.MSG_TYPE_NET_DISK);
        JSONObject fileData=new JSONObject();
        fileData.put("attr",fileInfo.getInfoAttr());
        fileData.put("modified",fileInfo.getInfoModified());
        fileData.put("rev",fileInfo.getInfoRev());
        Object infoSize=fileInfo.getInfoSize();
        fileData.put("size",infoSize==null ? 0: infoSize);

        if(TextUtils.isEmpty(fileInfoBean.getDocid())){
            mView.showError(mView.getChattingContext().getString(R.string.im_send_file_error));
            return;
        }

        fileData.put("docid",fileInfoBean.getDocid());
        String name;
        // Falls back to the local file name only when the server name is null; an empty server
        // name is kept.
        if(null==fileInfoBean.getName()){
            name=fileInfo.getInfoName();
        }else{
            name=fileInfoBean.getName();
        }

        fileData.put("name",name);
        fileData.put("client_mtime",fileInfo.getClientMtime());
        customerData.put("data",fileData);

        Message message = new Message();
        message.setBody(name);
        message.setMsgType(Contants.MSG_TYPE_TXT);
        message.setTo(to);
        message.setBoxType(Contants.MSG_BOX_SEND);
        // The session id is taken from to rather than from mConversation, so the message is filed
        // under the recipient given.
        message.setSessionId(to);
        message.setCustomerData(customerData.toJSONString());
        Disposable disposable = mSendMessageUserCase.sendMessage(message)
                .subscribe(
                        result -> XLog.e("result:" + result),
                        throwable -> XLog.e(TAG, throwable));

        mDisposables.add(disposable);

    }

    //查询组成员并刷新成员列表
    @Override
    public void queryMembersInGroup(String groupId) {
        Disposable disposable = mGroupMemberUserCase.getGroupMemberRx(groupId)
                .subscribe(
                        groupMemberList -> {
                            // An empty result keeps the previous members and leaves the view
                            // unchanged.
                            if (groupMemberList.size() > 0) {
                                mECGroupMembers.clear();
                                mECGroupMembers.addAll(groupMemberList);
                                mView.showGroupMembers(groupMemberList);
                            }
                        },
                        throwable -> XLog.e(TAG, throwable)
                );
        mDisposables.add(disposable);
    }

    // 同步群信息
    @Override
    public void syncGroup(String groupId) {
        Disposable disposable = mGroupUserCase.getGroupByIdRx(groupId)
                .subscribe(group -> {
                    mGroup = group;
                    mView.refreshGroupMsg(mGroup);
                });
        mDisposables.add(disposable);
    }

    @Override
    public void checkGroupJoin(String groupId) {
        Disposable disposable = mGroupMemberUserCase.syncGroupMemberRx(groupId)
                .subscribe(ecErrorListPair -> {
                    if (ecErrorListPair == null) {
                        XLog.e(TAG, "ecErrorListPair:null");
                        return;
                    }

                    // errorCode 200 is the only case that touches the database. Any other code
                    // leaves local members and the joined flag as they were.
                    ECError ecError = ecErrorListPair.first;
                    List<GroupMember> groupMemberList = ecErrorListPair.second;

                    if (200 == ecError.errorCode) {
                        // 删除数据库中群的成员，从sdk取最新的群成员插入数据库。
                        replaceGroupMembersRx(groupId, groupMemberList);
                        updateGroup(groupId, groupMemberList);
                    }
                }, throwable -> XLog.e(TAG, throwable));
        mDisposables.add(disposable);
    }

    private void replaceGroupMembersRx(String groupId, List<GroupMember> groupMembers) {
        // Insertion starts only after the delete succeeds. A failed delete logs and leaves the old
        // members in place.
        Disposable disposable = mGroupMemberUserCase.deleteGroupMembersRx(groupId)
                .subscribe(integer -> insertGroupMembersFromSdkRx(groupMembers),
                        throwable -> XLog.e(TAG, throwable));
        mDisposables.add(disposable);
    }

    /**
     * 将sdk接口返回的群成员插入数据库
     *
     */
    private void insertGroupMembersFromSdkRx(List<GroupMember> groupMembers) {
        Disposable disposable = mGroupMemberUserCase.insertGroupMembersFromSdkRx(groupMembers)
                .subscribe(
                        integerList -> XLog.i(TAG, "insertGroupMembers:" + integerList.size()),
                        throwable -> XLog.e(TAG, throwable)
                );
        mDisposables.add(disposable);
    }

    private void updateGroup(String groupId, List<GroupMember> groupMembers) {
        // Emits -1 when the group is not stored locally; otherwise it emits what insertGroup
        // returns after the joined flag is rewritten.
        Disposable disposable = Single.create((SingleOnSubscribe<Long>) e -> {
            Group group = mGroupUserCase.getGroupById(groupId);
            long rows = -1;
            if (group == null) {
                XLog.e(TAG, "updateGroup:null");

            } else {
                // 当前用户是否已加入群聊
                if (isJoinGroup(groupMembers)) {
                    group.setJoined(1);
                } else {
                    group.setJoined(0);
                }

                rows = mGroupUserCase.insertGroup(group);
            }
            e.onSuccess(rows);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> XLog.i(TAG, "updateGroup:" + aLong),
                        XLog::e
                );
        mDisposables.add(disposable);
    }

    /**
     * 当前用户是否已加入群聊
     */
    private boolean isJoinGroup(List<GroupMember> groupMembers) {
        boolean joined = false;
        if (groupMembers == null || groupMembers.isEmpty()) {
            return false;
        }
        String currentUserId = UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(),1);
        for (GroupMember groupMember : groupMembers) {
            if (currentUserId.equals(groupMember.getAccount())) {
                joined = true;
            }
        }
        return joined;
    }

    @Override
    public void getUnreadCount() {
        addDisposable(Single.create((SingleOnSubscribe<Long>) e -> e.onSuccess(mConversationUserCase.getUnreadCount()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unReadCount -> {
                    // Resynchronises the in-memory counter that dataChanged increments.
                    mUnReadCount=unReadCount;
                    mView.refreshUnreadCount(unReadCount);
                }));
    }

    @Override
    public List<GroupMember> getMembersInGroup() {
        // The live list is returned, so later queries replace its contents under the caller.
        return mECGroupMembers;
    }

    @Override
    public Group getGroup() {
        return mGroup;
    }

    @Override
    public void getSubscriptionInfo(String orgId) {
        // Works entirely off the main thread and does not touch the view. A non-positive result is
        // only logged.
        Disposable disposable = mSubscriUserCase.getSubscriptionInfo(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        result -> {
                            if (result <= 0) {
                                XLog.e(TAG, "from Subscription to update Conversation failed");
                            }
                        },
                        XLog::e);
        mDisposables.add(disposable);

    }

    @Override
    public void getSubscriByIdRx(String orgId) {
        Disposable disposable = mSubscriUserCase.getSubscriByIdRx(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscription -> {
                    // The view is updated before the cached subscription, which saveCollection
                    // reads later.
                    mView.updateSubscription(subscription);
                    mSubscription = subscription;
                }, XLog::e);
        mDisposables.add(disposable);
    }

    @Override
    public Subscription getSubscription() {
        return mSubscription;
    }

    @Override
    public ChattingView getChattingView() {
        return mView;
    }

    @Override
    public Maybe<UserInfo> getUserInfo(String userId) {
        String empId = UserTypeUtil.toEmpId(userId);
        return Maybe.create((MaybeOnSubscribe<UserInfo>) e -> e.onSuccess(CacheUserDataSource.getInstance().getUserInfoByEmpId(empId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public Maybe<List<Message>> queryMessages(String sessionId, int limit, long time) {
        return mLocalMessageUserCase.queryMessages(sessionId, limit, time);
    }

    @Override
    public Maybe<List<Message>> queryMessages(String sessionId, Message message) {
        return mLocalMessageUserCase.queryMessages(sessionId,message);

    }

    @Override
    public Maybe<Boolean> updateMessageReadState(String sessionId, String receiptMessageId, int state) {
        return mLocalMessageUserCase.updateMessageReadState(sessionId, receiptMessageId, state);

    }

    @Override
    public void removeDisposable(Disposable disposable) {
        mDisposables.remove(disposable);
    }

    @Override
    public PickerPhotoMonitor getPickerPhotoMonitor() {
        return mPickerPhotoMonitor;
    }

    @Override
    public void previewFile(Context context, String docId,boolean isShare) {

        // A direct chat that is not a share opens the received-file link. Group chats and shares
        // go through the preview link, with the group flag passed along.
        if(!IMUtil.isGroup(mConversation.getSessionId()) && !isShare){
            mNetDistUserCase.getReceiveFileUrlRx(docId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<BaseResponse<OutLink>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BaseResponse<OutLink> response) {
                            if(null==response){
                                mView.showError(mView.getChattingContext().getString(R.string.chat_pre_file_error));
                                return;
                            }
                            if("success".equals(response.getCode())){
                                mNetDistUserCase.openOutLint(context,response.getData());
                            }else{
                                mView.showError(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showError(mView.getChattingContext().getString(R.string.chat_pre_file_error));
                        }
                    });
        }else {
            mNetDistUserCase.getPreviewUrlRx(docId, IMUtil.isGroup(mConversation.getSessionId()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<BaseResponse<OutLink>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BaseResponse<OutLink> response) {
                            if(null==response){
                                mView.showError(mView.getChattingContext().getString(R.string.chat_pre_file_error));
                                return;
                            }
                            if("success".equals(response.getCode())){
                                mNetDistUserCase.openOutLint(context,response.getData());
                            }else{
                                mView.showError(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showError(mView.getChattingContext().getString(R.string.chat_pre_file_error));
                        }
                    });
        }

    }

    @Override
    public void openURLWithToken(Context context, String url) {
        mNetDistUserCase.openURLWithToken(context, url);
    }

    @Override
    public void openURLWithTokenAndShare(Context context, String url) {
        mNetDistUserCase.openURLWithTokenAndShare(context, url);
    }

    @Override
    public void callPhone(String phone) {
        // An empty number is ignored. The chatting context must be an Activity for the call.
        if (!TextUtils.isEmpty(phone)) {
            PhoneUtil.call((Activity) mView.getChattingContext(), phone);
        }
    }

    @Override
    public void setOriginImage(boolean originImage) {
        mSendMessageUserCase.setOriginImage(originImage);
    }

    @Override
    public void getLatestImage() {
        Disposable disposable = Single.create((SingleOnSubscribe<Pair<Long, String>>) e -> e.onSuccess(MediaUtil.getLatestPhoto(mView.getChattingContext())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            Long time = data.first;
                            String path = data.second;

                            if (path == null) {
                                return;
                            }
                            // 相同路径不予提示
                            if (Contants.getLatestImagePath().equals(path)) {
                                return;
                            }
                            // 只提示30秒内的图片
                            if (System.currentTimeMillis() / 1000 - time >= 30) {
                                return;
                            }

                            Contants.setLatestImagePath(path);

                            // 显示最新图片
                            mView.showLatestImage(path);

                        }
                        , XLog::e
                );
        mDisposables.add(disposable);
    }

    @Override
    public void dealNoticeMessageClick(String msgId, Map<String,String> params, BaseSubscribeUserCase.RequestCallback requestCallback) {
        // The loading dialog is closed on both success and error.
        CommonDialogUtil.createLoadingDialog(mView.getChattingContext(),false);
        Disposable disposable= mBaseSubscribeUserCase.dealNoticeMessageClick(msgId, params)
                .subscribe(response -> {
                            CommonDialogUtil.closeLoadingDialog(mView.getChattingContext());
                            if(response.isSussess()){
                                requestCallback.onSuccess(response.getMessage());
                            }else{
                                requestCallback.onFail(response.getMessage());
                            }
                        }
                        , throwable -> {
                            CommonDialogUtil.closeLoadingDialog(mView.getChattingContext());
                            requestCallback.onFail(throwable.getMessage());
                            XLog.e(throwable);
                        });
        mDisposables.add(disposable);
    }

    @Override
    public void getSubscribeMessage(String subMsgId) {
        CommonDialogUtil.createLoadingDialog(mView.getChattingContext(),false);
        Disposable disposable= mBaseSubscribeUserCase.getSubscribeMessage(subMsgId)
                .subscribe(response -> {
                            CommonDialogUtil.closeLoadingDialog(mView.getChattingContext());
                            if(!response.isSussess()){
                                mView.showError(response.getMessage());
                            }
                        }
                        , throwable -> {
                            CommonDialogUtil.closeLoadingDialog(mView.getChattingContext());
                            mView.showError(throwable.getMessage());
                            XLog.e(throwable);
                        });
        mDisposables.add(disposable);
    }

    @Override
    public void releaseTheAudioFocus() {
        mAudioFocusManager.releaseTheAudioFocus();
    }

    @Override
    public void openCamera() {
        // Requests audio at low priority. Denied and interrupted drop the registration; granted
        // starts the recorder, and the chatting context must be an Activity.
        mAudioObservable = AudioCameraObservable.register(AudioCameraType.AUDIO,AudioCameraPriority.LOW_PRIORITY).subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {
                RecorderActivity.startForResult((Activity) mView.getChattingContext(), 144);
            }

            @Override
            public void denied(String s) {
                mView.showError(s);
                if(mAudioObservable!=null) {
                    mAudioObservable.unsubscribe();
                }
            }

            @Override
            public void interrupted() {
                if(mAudioObservable!=null){
                    mAudioObservable.unsubscribe();
                }
            }

        });
    }

    @Override
    public void showUnKnowDialog() {
        CommonDialogUtil.createConfirmDialog(mView.getChattingContext(),R.string.no_user_info
                ,R.string.cannot_see_user_info,R.string.confirm,IDialog::dismiss);
    }

    @Override
    public void countMenuClick(long msgmenuId) {
        Disposable disposable=mBaseSubscribeUserCase.countMenuClick(msgmenuId)
                .subscribe(response -> {
                    XLog.i(TAG,"countMenuClick:"+response.isSussess());
                }, throwable -> {
                    XLog.e(TAG,throwable);
                });

        mDisposables.add(disposable);
    }

    @Override
    public void countSubscribeClick(String subMsgId) {
        Disposable disposable=mBaseSubscribeUserCase.countSubscribeClick(subMsgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    XLog.i(TAG,"countSubscribeClick:"+response.isSussess());
                }, throwable -> {
                    XLog.e(TAG,throwable);
                });

        mDisposables.add(disposable);
    }
    /**
     * Set by replyMessage or replyTopic and never reset here; null until one of them is called.
     */
    private ReplyType mReplyType;

    @Override
    public void replyMessage(Message message) {
        mReplyType=ReplyType.message;
        // The user lookup runs on io; the view gets the message together with its sender, which
        // may be null.
        Disposable disposable= Single.create(new SingleOnSubscribe<Pair<Message,UserInfo>>() {
            @Override
            public void subscribe(SingleEmitter<Pair<Message,UserInfo>> e) throws Exception {
                UserInfo userInfo = MessageUtil.getUserInfo(message);
                e.onSuccess(new Pair<>(message,userInfo));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageUserInfoPair -> {
                    mView.showReferMessageLayout(messageUserInfoPair);
                }, throwable -> {
                    XLog.e(TAG,throwable);
                });

        mDisposables.add(disposable);

    }

    @Override
    public void replyTopic(TopicInfoBean item) {
        mReplyType=ReplyType.topic;
        if(null!=item) {
            // The reply type switches to topic even when item is null; only the layout is skipped.
            mView.showReferTopicLayout(item.getTopicId(), item.getTopicTitle());
        }
    }

    @Override
    public ReplyType getReplyType() {
        return mReplyType;
    }

    @Override
    public void localReferMessage(String sessionId, String msgUUID) {
        Disposable disposable= Single.create((SingleOnSubscribe<Message>) e -> {
            e.onSuccess(mLocalMessageUserCase.getMessageByMsgUUID(sessionId,msgUUID));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    mView.scrollAndShowMessage(sessionId,e);
                }, throwable -> {
                    XLog.e(TAG,throwable);
                });

        mDisposables.add(disposable);
    }


    public enum ReplyType{
        message,topic
    }


    //初始化更多列表中的小红点
    @Override
    public void initMorePanelRedCircle(List<Integer> hideRedPointKeyBoards) {

        mHideRedPointKeyBoards = hideRedPointKeyBoards;
        // There is no subscribeOn, so the lookup runs synchronously on the calling thread. Only
        // the view update is posted to the main thread.
        Disposable disposable = Single.create(new SingleOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<List<Integer>> emitter) throws Exception {
                List<Integer> allRedPointKeyboards = MorePanelRedPointUtil.getAllRedPointKeyboards(mConversation.getSessionId(), hideRedPointKeyBoards);
                emitter.onSuccess(allRedPointKeyboards);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(allRedPointKeyboards -> {
                    if (null != allRedPointKeyboards && allRedPointKeyboards.size() > 0) {
                        mView.showMorSwitcherRedCircle(true);
                        for (Integer key : allRedPointKeyboards) {
                            mView.showMorPanelRedCircle(key, true);
                        }
                    } else {
                        mView.showMorSwitcherRedCircle(false);
                    }
                }, throwable -> XLog.e(TAG, throwable));

        mDisposables.add(disposable);
    }

    //初始化新功能
    @Override
    public void initNewFunction(List<Integer> hideNewKeyBoards) {
        mHideNewKeyBoards = hideNewKeyBoards;
        // As with the red points, the lookup runs on the calling thread.
        Disposable disposable = Single.create((SingleOnSubscribe<List<Integer>>) emitter -> {
            List<Integer> allNewKeyBoards = NewFunctionUtil.getAllNewKeyBoards(hideNewKeyBoards);
            emitter.onSuccess(allNewKeyBoards);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allNewKeyBoards -> {
                    if (null != allNewKeyBoards && allNewKeyBoards.size() > 0) {
                        mView.showMorSwitcherNewFunction(true);
                        for (Integer key : allNewKeyBoards) {
                            mView.showMorPanelNewFunction(key, true);
                        }
                    } else {
                        mView.showMorSwitcherNewFunction(false);
                    }
                }, throwable -> XLog.e(TAG, throwable));

        mDisposables.add(disposable);

    }

    
    //获取自定义表情数据
    @Override
    public void getEmotionData() {

        Disposable disposable = mExpressionUserCase.getExpressionsRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customerList -> {
                    Map<String, String> customerEmotion = convertCustomerMap(customerList);
                    mView.showCustomerEmotion(customerEmotion);
                }, throwable -> XLog.e(TAG, throwable));
        mDisposables.add(disposable);
    }

    //同步用户表情
    @Override
    public void sysEmotionData() {
        ExpressionUserCase.queryUserExpression();
    }

    //去投票的h5
    @Override
    public void gotoGroupVoteH5(Context context) {
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        String serialNumber = userInfo.getEmpId();
        String appName = userInfo.getDisplayName();

        String voteBaseUrl = IMService.BASE_GROUP_VOTE_URL;
        voteBaseUrl = UrlUtil.addQueryParameter(voteBaseUrl,"sessionId",mConversation.getSessionId());
        voteBaseUrl = UrlUtil.addQueryParameter(voteBaseUrl,"sender",UserTypeUtil.toImId(serialNumber,1));
        voteBaseUrl = UrlUtil.addQueryParameter(voteBaseUrl,"senderName",appName);

        if (!TextUtils.isEmpty(voteBaseUrl)) {
            openURLWithToken(context, voteBaseUrl);
        }
    }

    @Override
    public void gotoGroupTopicH5() {
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        String userId = userInfo.getEmpId();
        String userName = userInfo.getDisplayName();
        String topicBaseUrl = IMService.BASE_GROUP_TOPIC_URL;
        topicBaseUrl = UrlUtil.addQueryParameter(topicBaseUrl, "topicGroupId", mConversation.getSessionId());
        topicBaseUrl = UrlUtil.addQueryParameter(topicBaseUrl, "userName", userName);
        topicBaseUrl = UrlUtil.addQueryParameter(topicBaseUrl, "userId", UserTypeUtil.toImId(userId, 1));
        if (!TextUtils.isEmpty(topicBaseUrl)) {
            openURLWithToken(mView.getChattingContext(), topicBaseUrl);
        }
    }

    @Override
    public void gotoGroupTopicDetail(String topicId,String url) {
        if(!TextUtils.isEmpty(url)) {
            UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
            String userId = userInfo.getEmpId();
            String userName = userInfo.getDisplayName();
            url = UrlUtil.addQueryParameter(url, "userId", UserTypeUtil.toImId(userId, 1));
            url = UrlUtil.addQueryParameter(url, "userName", userName);
            url = UrlUtil.addQueryParameter(url, "topicId", topicId);
            openURLWithToken(mView.getChattingContext(), url);
        }
    }

    @Override
    public void createGroupTopic(String body) {
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        String userId = userInfo.getEmpId();
        String userName = userInfo.getDisplayName();
        String createTopicBaseUrl = IMService.BASE_GROUP_TOPIC_CREATE_URL;
        createTopicBaseUrl = UrlUtil.addQueryParameter(createTopicBaseUrl,"topicGroupId", mConversation.getSessionId());
        createTopicBaseUrl = UrlUtil.addQueryParameter(createTopicBaseUrl,"body", body);
        createTopicBaseUrl = UrlUtil.addQueryParameter(createTopicBaseUrl, "userName", userName);
        createTopicBaseUrl = UrlUtil.addQueryParameter(createTopicBaseUrl, "userId", UserTypeUtil.toImId(userId, 1));
        if (!TextUtils.isEmpty(createTopicBaseUrl)) {
            openURLWithToken(mView.getChattingContext(), createTopicBaseUrl);
        }

    }

    /**
     * Keyed by image md value in list order. A repeated key keeps its first position but takes the
     * last URL. Null or empty input yields an empty map.
     */
    private Map<String,String> convertCustomerMap(List<Expression> customerExpressions){
        Map<String,String> emotionMap=new LinkedHashMap<>();
        if(null==customerExpressions || customerExpressions.size()<=0){
            return emotionMap;
        }
        for (Expression customerExpression : customerExpressions) {
            emotionMap.put(customerExpression.getImgMd(),customerExpression.getImgUrl());
        }

        return emotionMap;
    }

    @Override
    public void resendTextMessage(Message message) {
        mSendMessageUserCase.resendTextMessage(message);
    }

    @Override
    public void revokeMessage(Message message) {
        // The loading dialog is closed whichever way the revoke ends.
        CommonDialogUtil.createLoadingDialog(mView.getChattingContext(),R.string.chat_revoking,false);
        Disposable disposable=mSendMessageUserCase.revokeMessage(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    CommonDialogUtil.closeLoadingDialog(mView.getChattingContext());
                    XLog.d(TAG,"[revokeMessage]result"+result);
                }, throwable -> {
                    CommonDialogUtil.closeLoadingDialog(mView.getChattingContext());
                    XLog.e(throwable);
                });

        mDisposables.add(disposable);
    }


    private boolean hasAtMsg(String body,ImTextMessage imTextMessage){
        if(body.contains(mView.getChattingContext().getString(R.string.group_member_all))){
            return true;
        }
        if(null==imTextMessage){
            return false;
        }
        List<SimpleUserInfo> atList=imTextMessage.getAtList();

        if(null==atList || 0==atList.size()){
            return false;
        }

        boolean hasAt=false;

        for(Iterator<SimpleUserInfo> iterator=atList.iterator();iterator.hasNext();){
            SimpleUserInfo atUserInfo=iterator.next();
            if(body.contains("@"+atUserInfo.getName())){
                hasAt = true;
            }else{
                iterator.remove();
            }
        }

        return hasAt;
    }

    /**
     * Produces one recipient per at-list entry, in the same order. Entries whose name contains the
     * all-members text keep their raw id. All others go through toImId with type 1.
     */
    private String[] getAtRecipientList(List<SimpleUserInfo> atList){
        String[] recipientList=new String[atList.size()];
        for(int i=0;i<atList.size();i++){
            SimpleUserInfo atUserInfo=atList.get(i);
            if(atUserInfo.getName().contains(mView.getChattingContext().getString(R.string.group_member_all))){
                recipientList[i]=atUserInfo.getId();
                continue;
            }
            recipientList[i]= UserTypeUtil.toImId(atUserInfo.getId(),1);
        }
        return recipientList;
    }

    //清除当前会话未读消息数，needeMinus 为 true 时刷新未读总数
    @Override
    public void clearReadCountAnd(String sessionId,boolean needeMinus) {
        // When needeMinus is true, the total unread count is reloaded after the session is
        // cleared.
        if(needeMinus){

            addDisposable(mConversationUserCase.clearReadCountAnd(sessionId)
                    .subscribe(s -> {
                        XLog.d(TAG, "clearReadCountAnd:needUnread" + needeMinus);
                        getUnreadCount();
                    }));
        }else{
            Disposable disposable= mConversationUserCase.clearReadCountAnd(sessionId)
                    .subscribe(s -> {
                                XLog.d(TAG, "clearReadCountAnd:needUnread" + needeMinus);
                            }
                            , throwable -> {
                                XLog.e(TAG, throwable);
                            });
            mDisposables.add(disposable);

        }
    }

    @Override
    public void saveDraft(String sessionId,String draft,long updateTime,boolean needDraft) {
        // This subscription is not tracked, so unregister does not cancel a pending draft save.
        mConversationUserCase.saveDraft(sessionId, draft, updateTime,needDraft)
                .subscribe(result -> {
                            XLog.d(TAG,"updateConversationState:result"+result);
                        },
                        throwable -> {
                    XLog.e(TAG,throwable);
                        });
    }

    @Override
    public void updateConversation(Message message) {
        if(null==mConversation){
            return;
        }
        mConversationUserCase.asyncUpdateConversation(mConversation,message);
    }

    @Override
    public List<Message> handleDataWithUnRead(List<Message> messages) {
        // Places the unread divider by counting back from the newest message, in list order oldest
        // first. Messages of type 16383 do not count toward the unread total, so each one met on
        // the way pushes the divider one further back. Example: 10 messages, 3 unread, none of
        // type 16383, gives i=3 and marks index 7. If index 8 is type 16383, the check passes at
        // i=4 and marks index 6. If the unread count plus skipped messages exceeds the list size,
        // no message is marked. A count of zero or less leaves the list untouched. The same list
        // is changed in place and returned.
        if(mConversation.getUnreadCount()>0){
            // 从末尾倒数，跳过缺失消息类型，数到未读消息数的位置
            int size = messages.size();
            int sum=0;
            for (int i=1;i<=size;i++){
                int temp=size-i;
                if(messages.get(temp).getMsgType()==Contants.MSG_TYPE_REVOKE){
                    sum++;
                }

                if(mConversation.getUnreadCount()+sum==i){
                    // 插入定位坐标
                    messages.get(temp).setShowUnReadLine(true);
                    break;
                }
            }
        }
        return messages;
    }

    @Override
    public void favoriteExpression(String md5, String url) {
        Disposable disposable = ExpressionUserCase.favoriteExpression(md5, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    if(baseResponse.isSussess()){
                        ToastUtils.showToastBottom(mView.getChattingContext().getResources().getString(R.string.expression_add_success));
                    }else{
                        ToastUtils.showToastBottom(baseResponse.getMessage());
                    }
                }, throwable -> {
                    XLog.e(TAG,"[favoriteExpression] err:"+throwable);
                });
        mDisposables.add(disposable);
    }

    @Override
    public void startVideoCall(int topicType) {
        mView.gotoVideoCall(topicType);
    }

    @Override
    public void getVoiceMember() {
        // Only group sessions show voice members. The first call shows the current snapshot; the
        // second follows live count updates.
        String sessionId = mConversation.getSessionId();
        if (IMUtil.isGroup(sessionId)) {
            getVoiceNum(sessionId);
            getVoiceNumRx(sessionId);
        }
    }

    @Override
    public ExecutorService getExecutors() {
        return mExecutors;
    }

    @Override
    public void saveCollection(Message message) {
        // Only messages with state 1 can be collected; anything else gets a tip instead.
        if(message.getState() == Contants.MSG_STATE_SUCCESS){

            String groupName="";
            if(null != getGroup() && !TextUtils.isEmpty(getGroup().getGroupName())) {
                groupName = mGroup.getGroupName();
            }

            String subsName="";
            String logoUrl="";

            if(null != getSubscription() && !TextUtils.isEmpty(getSubscription().getSubsName())) {
                subsName = getSubscription().getSubsName();
                logoUrl = getSubscription().getLogoUrl();
            }

            // Final copies for the callback. Group and subscription names default to "" when
            // absent, and logoUrl is taken only when the subscription has a name.
            final String temSubName = subsName;
            final String temLogoUrl = logoUrl;
            final String temGroupName = groupName;

            CollectionServiceBean collectionParam = mCollectionUserCase.getCollectionParam(message, groupName, subsName, logoUrl);
            Disposable disposable= mCollectionUserCase.saveCollection(collectionParam)
                    .subscribe(collectionResponseBeanBaseResponse -> {
                                XLog.d(TAG,"===baseResponse="+collectionResponseBeanBaseResponse.toString());
                                // The local collection record is written only after the server
                                // accepts it and returns data. Its id and date come from the
                                // server response. A success with null data shows nothing.
                                if(collectionResponseBeanBaseResponse.isSussess()){
                                    CollectionResponseBean collectionResponseBean = collectionResponseBeanBaseResponse.getData();
                                    if(null != collectionResponseBean) {
                                        insertCollectionMessage(message, temGroupName, temSubName, temLogoUrl, collectionResponseBean);
                                    }
                                }else{
                                    mView.showError(mView.getChattingContext().getString(R.string.collection_fail));
                                }
                            },
                            throwable -> {
                                mView.showError(mView.getChattingContext().getString(R.string.collection_fail));
                                XLog.e(TAG,"====saveCollection="+throwable);
                            });
            mDisposables.add(disposable);
        }else{
            mView.showError(mView.getChattingContext().getString(R.string.collection_state_tip));
        }
    }

    @Override
    public void insertCollectionMessage(Message message, String groupName, String subsName, String logoUrl, CollectionResponseBean collectionResponseBean) {
        CollectionMessage collectionMessage=mCollectionUserCase.message2CollectionMessage(message,groupName,subsName,logoUrl,collectionResponseBean.getDate(),collectionResponseBean.getId());
        Disposable disposable= mCollectionUserCase.insertCollectionMessage(collectionMessage)
                .subscribe(aLong -> {
                        XLog.d(TAG,"=======insertCollectionMessage.aLong="+aLong);
                        mView.showError(mView.getChattingContext().getString(R.string.collection_success));
                    }, throwable -> {
                       XLog.e(TAG,"insertCollectionMessage.throwable="+throwable);
                        mView.showError(mView.getChattingContext().getString(R.string.collection_fail));
                    });
        mDisposables.add(disposable);
    }

    @Override
    public void saveCollectionList(List<Message> messageList) {
        // List collection sends no subscription name or logo for any message. Local records are
        // written only when the server returns a non-empty id list.
        String groupName="";
        if(null != getGroup() && !TextUtils.isEmpty(getGroup().getGroupName())) {
            groupName = mGroup.getGroupName();
        }
        List<CollectionServiceBean> collectionServiceBeanList=new ArrayList<>();
        for (Message message : messageList) {
            collectionServiceBeanList.add(mCollectionUserCase.getCollectionParam(message,groupName,null,null));
        }

        final String temGroupName=groupName;
        Disposable disposable= mCollectionUserCase.saveCollectionList(collectionServiceBeanList)
                .subscribe(collectionResponseListBeanBaseResponse -> {
                    XLog.d(TAG,"===saveCollectionList.baseResponse="+collectionResponseListBeanBaseResponse.toString());
                    if(collectionResponseListBeanBaseResponse.isSussess()){
                        CollectionResponseListBean collectionResponseListBean = collectionResponseListBeanBaseResponse.getData();
                        if(null != collectionResponseListBean
                                && null != collectionResponseListBean.getIds()
                                && !collectionResponseListBean.getIds().isEmpty()) {
                            insertCollectionMessageList(messageList, temGroupName, collectionResponseListBean);
                        }else{
                            mView.showError(mView.getChattingContext().getString(R.string.collection_fail));
                        }
                    }else{
                        mView.showError(mView.getChattingContext().getString(R.string.collection_fail));
                    }
                },
                throwable -> {
                    mView.showError(mView.getChattingContext().getString(R.string.collection_fail));
                    XLog.e(TAG,"====saveCollectionList="+throwable);
                });
        mDisposables.add(disposable);
    }

    @Override
    public void insertCollectionMessageList(List<Message> messageList, String groupName, CollectionResponseListBean collectionResponseListBean) {
        // Multi-select mode is closed only after the local insert succeeds.
        List<CollectionMessage> collectionMessageList=mCollectionUserCase.messageList2CollectionMessageList(messageList,groupName,collectionResponseListBean);
        Disposable disposable= mCollectionUserCase.insertCollectionMessageList(collectionMessageList)
                .subscribe(aLong -> {
                    XLog.d(TAG,"=======insertCollectionMessageList.aLong="+aLong);
                    mView.showMultiple(false);
                    mView.showError(mView.getChattingContext().getString(R.string.collection_success));

                    }, throwable -> {
                    XLog.e(TAG,"insertCollectionMessageList.throwable="+throwable);
                    mView.showError(mView.getChattingContext().getString(R.string.collection_fail));
                });
        mDisposables.add(disposable);
    }

    @Override
    public void getPhoneInfo(String empId) {
        Disposable disposable=Single.create(new SingleOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(SingleEmitter<UserInfo> e) throws Exception {
                UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance().getBaseContext()).getMainUsersByEmpId(empId);
                if(null!=userInfo){
                    e.onSuccess(userInfo);
                }else{
                    // A user missing from the local table ends in the error handler, which shows
                    // an empty sheet.
                    e.tryOnError(new Throwable("userInfo \u4e3a\u7a7a"));
                }
            }
        }).flatMap((Function<UserInfo, SingleSource<BaseResponse<UserDetailBean>>>) userInfo ->
                ServiceFactory.create(CommonService.class)
                .getUserBusiness(userInfo.getId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailBeanBaseResponse -> {
                            if (detailBeanBaseResponse.isSussess()) {
                                UserDetailBean userDetailBean = detailBeanBaseResponse.getData();
                                // When the response succeeds with no data, no sheet is shown at
                                // all.
                                if(null!=userDetailBean){
                                    String mobile = userDetailBean.getMobile();
                                    String workLongPhone = userDetailBean.getWorkLongPhone();
                                    // Phone selection example: mobile "A" with long phone "-"
                                    // keeps "A". Long phone "B" replaces it with "B". An empty
                                    // mobile or an empty long phone both give "". A short phone of
                                    // "-" is shown as empty.
                                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(workLongPhone)) {
                                        mobile = "";
                                    } else if (!"-" .equalsIgnoreCase(workLongPhone)) {
                                        mobile = workLongPhone;
                                    }
                                    String phone = userDetailBean.getWorkShortPhone();
                                    if ("-" .equalsIgnoreCase(phone)) {
                                        phone = "";
                                    }
                                    mView.showBottomSheet(mobile, phone);
                                }
                            } else {
                                mView.showBottomSheet("", "");
                                XLog.e(TAG, detailBeanBaseResponse.getMessage());
                            }
                        },
                        throwable -> {
                            mView.showBottomSheet("", "");
                            XLog.e(TAG,throwable);
                        });
        mDisposables.add(disposable);

    }

    @Override
    public void showMultiple() {
        mView.showMultiple(true);
    }

    private void getVoiceNum(String sessionId){
        // An empty or missing member list hides the layout without touching the database.
        final List<String> videoCallMembers = TempRouter.getVideoCallMembers(sessionId);
        if(null==videoCallMembers || videoCallMembers.isEmpty()){
            mView.hideVoiceJoinLayout();
            return;
        }
        mView.firstShowVoiceLayout();

        Disposable disposable=Single.create(new SingleOnSubscribe<List<UserInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<UserInfo>> e) throws Exception {
                List<UserInfo> userInfos = UserDao.getInstance(mView.getChattingContext()).getUserInfoListById(videoCallMembers);
                e.onSuccess(userInfos);
            }
        }).subscribeOn(Schedulers.from(mExecutors))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfoList -> {
                            mView.updateVoiceConfirmList(userInfoList);
                            mView.updateVoiceJoinNum(userInfoList);
                        },
                        throwable -> XLog.e(TAG,throwable)
                );
        mDisposables.add(disposable);
    }

    private void getVoiceNumRx(String sessionId){
        Observable<Pair<String, List<String>>> observable = TempRouter.getCountObservable();
        if(null==observable){
            mView.hideVoiceJoinLayout();
            return;
        }
        // Both voice lookups run on mExecutors, which has two threads, and post their results to
        // the main thread.
        Disposable disposable=observable.map((Function<Pair<String, List<String>>, List<UserInfo>>) voicePair -> {
            XLog.i(TAG,"voice size:"+voicePair.second.size());
            List<UserInfo> userInfos = new ArrayList<>();
            // Events for other sessions map to an empty list, which hides the join layout in the
            // subscriber.
            if (sessionId.equals(voicePair.first)) {
                List<String> userId = voicePair.second;
                if (!userId.isEmpty()) {
                    userInfos = UserDao.getInstance(mView.getChattingContext()).getUserInfoListById(userId);
                    XLog.d(TAG,"userInfos:"+userInfos.size());
                }
            }
            return userInfos;
        }).subscribeOn(Schedulers.from(mExecutors))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfoList -> {
                    if (userInfoList != null && !userInfoList.isEmpty()) {
                        mView.updateVoiceConfirmList(userInfoList);
                        mView.updateVoiceJoinNum(userInfoList);
                        mView.firstShowVoiceLayout();
                    } else {
                        mView.hideVoiceJoinLayout();
                    }
                },
                throwable -> XLog.e(TAG,throwable)
        );
        mDisposables.add(disposable);
    }

    @Override
    public void imTranslate(Message message,final ImMessageUserCase.TranslateListener listener){
        if(null==listener ||null==message || TextUtils.isEmpty(message.getBody())){
            return;
        }
        // checkNetwork returns true when there is no network. A toast is shown and no request is
        // made.
        if(checkNetwork()){
            return;
        }
        Disposable disposable=mImMessageUserCase.imTranslate(message.getBody())
                .map(translateBaseResponse -> {
                    if(translateBaseResponse.isSussess()){
                        String translate = translateBaseResponse.getData();
                        message.setTranslate(translate);
                        mLocalMessageUserCase.updatePartMessage(message);
                        return translate;
                    }
                    return "";
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess,
                        throwable -> {
                            listener.onFail(throwable.getMessage());
                            XLog.e(TAG,throwable);
                        });
        mDisposables.add(disposable);
    }

    @Override
    public void voiceRecognition(Message message,final VoiceRecognitionUtil.VoiceRecognitionListener listener){
        if(null==listener ||null==message || TextUtils.isEmpty(message.getLocalPath())){
            return;
        }
        VoiceRecognitionUtil.getInstance(mView.getChattingContext()).voiceRecognition(message,listener);
    }

    @Override
    public void sendNotice(Message message) {
        // Goes out through the shared monitor, so every open chat receives it as a partial update
        // through dataChanged.
        MessageDataMonitor.getInstance().emitterMessage(new Pair<>(MessageDataMonitor.MsgChangeType.partUpdate, message));
    }

    @Override
    public void updateRecognition(String recognition,Message message) {
        // This subscription is also untracked. The recognition text is stored on the message and
        // persisted off the main thread.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            message.setVoiceRecognition(recognition);
            mLocalMessageUserCase.updatePartMessage(message);
            emitter.onNext(recognition);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
    }

    /**
     * Returns true when offline, after showing a toast.
     */
    private boolean checkNetwork(){
        Context context=mView.getChattingContext();
        if(!NetworkUtil.isNetworkAvailable(context)){
            ToastUtils.showToastBottom(context.getResources().getString(R.string.im_translate_no_network));
            return true;
        }
        return false;
    }

    @Override
    public void update(Message message) {
        Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
            mLocalMessageUserCase.updateMessage(message);
            emitter.onSuccess("");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> XLog.e(TAG, s));
        mDisposables.add(disposable);
    }

    @Override
    public void sendRevokeText(Message message) {
        mView.dealRevokeText(message);
    }

    @Override
    public boolean showGroupTitleNotice() {
        boolean groupTiltleNotice= MFSPHelper.getBoolean(groupTiltleNoticeKey,true);
        if(groupTiltleNotice){
            MFSPHelper.setBoolean(groupTiltleNoticeKey,false);
        }
        return groupTiltleNotice;
    }
}
