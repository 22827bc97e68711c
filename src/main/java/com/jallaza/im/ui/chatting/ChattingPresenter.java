/*
 * Defines the contract between the chat screen and its presenter. ChattingPresenter lists the
 * actions the screen can request: sending, resending, revoking, replying to and deleting messages,
 * collections, drafts, voice joins and database reads. The nested ChattingView lists the calls
 * that can be made back into the screen. BasePresenter is typed on ChattingView, tying each
 * presenter to that view type. Most commands return void, so any result has to come back through
 * ChattingView methods, listener or callback arguments, or getters, while the database reads
 * return RxJava Maybe values that the caller subscribes to.
 */
package com.jallaza.im.ui.chatting;

import android.content.Context;
import android.util.Pair;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.MessageDataMonitor;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.ui.chatting.entities.javabean.TopicInfoBean;
import com.jallaza.im.ui.chatting.model.ImTextMessage;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseSubscribeUserCase;
import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;
import com.jallaza.im.ui.collection.service.CollectionResponseBean;
import com.jallaza.im.ui.collection.service.CollectionResponseListBean;
import com.jallaza.im.ui.group.usercase.ImMessageUserCase;
import com.jallaza.im.voice.VoiceRecognitionUtil;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.picker.PickerPhotoMonitor;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.yuntongxun.ecsdk.ECMessage;

import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public interface ChattingPresenter extends BasePresenter<ChattingPresenter.ChattingView> {
    //各场景关联接口
    void imTranslate(Message message, ImMessageUserCase.TranslateListener listener);

    /**
     * Returns nothing, so its outcome can only reach the caller through the supplied
     * VoiceRecognitionListener, in the same way imTranslate takes a TranslateListener.
     */
    void voiceRecognition(final Message message, final VoiceRecognitionUtil.VoiceRecognitionListener listener);

    void updateRecognition(String text, Message message);

    void callPhone(String phoneNumber);

    void favoriteExpression(String name, String type);

    void resendEmotionMessage(Message message);

    void updateConversation(Message message);

    void countMenuClick(long chatId);

    void openURLWithToken(Context ctx, String linkUrl);

    /**
     * The caller supplies a BaseSubscribeUserCase.RequestCallback, since the method returns
     * nothing for the handling of the notice URL and its parameter map.
     */
    void dealNoticeMessageClick(String url, Map<String, String> paramMap, BaseSubscribeUserCase.RequestCallback requestCallback);

    void getSubscriptionInfo(String topic);

    void countSubscribeClick(String topic);

    void gotoGroupTopicDetail(String groupId, String topicId);

    void openURLWithTokenAndShare(Context context, String url);

    void getEmotionData();

    void previewFile(Context context, String absolutePath, boolean isDownLoad);

    void clearReadCountAnd(String sessionId, boolean isUploadUnRead);

    void createGroupTopic(String topicName);

    void gotoGroupTopicH5();

    void saveDraft(String sessionId, String content, long emptyTo, boolean isClear);

    void update(Message event);

    boolean showGroupTitleNotice();

    void syncGroup(String groupId);

    void getUnreadCount();

    void sysEmotionData();

    /**
     * The argument order differs from sendTextMessage below: here sessionId comes first, there
     * content does. Both are Strings, so swapped arguments still compile.
     */
    void sendReplyMessage(String sessionId, String content, String replyId, ImTextMessage imTextMessage);

    void sendTextMessage(String content, String sessionId, ImTextMessage imTextMessage);

    void sendClearUnreadMessage(String sessionId, long to);

    void sendImageMessage(String sessionId, String imagePath);

    void sendEmotionMessage(String sessionId, String id, String url);

    /**
     * Unlike the other send methods, it takes a prepared ECMessage from the ecsdk package rather
     * than a session id and content.
     */
    void sendVoiceMessage(ECMessage ecMsg);

    void sendNotice(Message message);

    void getVoiceMember();

    /**
     * Overloaded with deleteMessage(Message) below. Passing a List selects this void form, while a
     * single Message selects the form returning Maybe<Message>.
     */
    void deleteMessage(List<Message> selectMsgs);

    void saveCollection(Message message);

    void saveCollectionList(List<Message> selectMsgs);

    void insertCollectionMessage(Message multipleMsg, String title, String memo, String url, CollectionResponseBean beans);

    void insertCollectionMessageList(List<Message> selectMsgs, String title, CollectionResponseListBean beans);

    void sendNetDiskMessage(String sessionId, GeneralFileInfo file);

    void startVideoCall(int type);

    void checkGroupJoin(String contactId);

    void sendRevokeText(Message message);

    void revokeMessage(Message message);

    void resendTextMessage(Message message);

    void resendReplyMessage(Message message);

    void replyMessage(Message multipleMsg);

    void localReferMessage(String sessionId, String referId);

    void replyTopic(TopicInfoBean topic);

    void sendReplyTopic(String sessionId, String referId);

    List<Message> handleDataWithUnRead(List<Message> unReadList);

    /**
     * The return type is nested in ChattingPresenterImpl, so this interface depends on the
     * implementing class for that type.
     */
    ChattingPresenterImpl.ReplyType getReplyType();

    void getSubscriByIdRx(String messageId);

    void getSubscribeMessage(String messageId);

    void openCamera();

    void getLatestImage();

    void resendImageMessage(Message message);

    void resendVoiceMessage(Message message);

    void resendVideoMessage(Message message);

    void resendVoteMessage(Message message);

    ChattingView getChattingView();

    //Getter&Setter
    Group getGroup();

    void setOriginImage(boolean checked);

    void sendUserCardMessage(String sessionId, UserInfo userInfo);

    void resendUserCardMessage(Message message);


    void sendVideoMessage(String sessionId, String videoPath, long videoTime);

    Subscription getSubscription();

    /**
     * addDisposable and removeDisposable take RxJava Disposables, so a caller can register a
     * subscription with the presenter and later withdraw it.
     */
    void addDisposable(Disposable disposable);

    void removeDisposable(Disposable disposable);

    void releaseTheAudioFocus();

    void initMorePanelRedCircle(List<Integer> items);

    void initNewFunction(List<Integer> newItems);

    PickerPhotoMonitor getPickerPhotoMonitor();

    void gotoGroupVoteH5(Context context);

    //数据库操作---------
    Maybe<List<Message>> queryMessages(String sessionId, Message message);

    /**
     * Like the other database methods here, it returns an RxJava Maybe: a subscriber receives at
     * most one value, or completion with none, or an error, so it must handle the empty case.
     */
    Maybe<Message> deleteMessage(Message deleteMessage);

    Maybe<Boolean> updateMessageReadState(String sessionId, String messageId, int isRead);

    void queryMembersInGroup(String sessionId);

    List<GroupMember> getMembersInGroup();

    /**
     * Second queryMessages overload: it takes a record count and an earliestTime long in place of
     * a Message.
     */
    Maybe<List<Message>> queryMessages(String sessionId, int recordSize, long earliestTime);

    Maybe<UserInfo> getUserInfo(String userId);

    void initMonitor();

    void getPhoneInfo(String phone);

    ExecutorService getExecutors();

    void showMultiple();

    void showUnKnowDialog();

    /**
     * Extends BaseView. It is the type that ChattingPresenter's BasePresenter argument and
     * getChattingView refer to.
     */
    public interface ChattingView extends BaseView {
        void multipleDelete(List<Message> selectSet);

        Context getChattingContext();

        void clearMessage(Message message);

        void updatePart(Message message);

        /**
         * Second updatePart overload: it also passes a MessageDataMonitor.MsgChangeType along with
         * the message.
         */
        void updatePart(Message message, MessageDataMonitor.MsgChangeType msgChangeType);

        boolean isLastItemShow();

        void update(Message message);

        void scrollAndShowMessage(String targetMsgId, Message first);

        void addAtUser(UserInfo info);

        void refreshGroupMsg(Group group);

        void insertView(Message message);

        void updateSubscription(Subscription subscription);

        void showMorSwitcherRedCircle(boolean red);

        void showMorPanelRedCircle(int key, boolean red);

        void initVoiceJoin();

        void hideVoiceJoinLayout();

        void updateVoiceJoinNum(List<UserInfo> list);

        void gotoVideoCall(int type);

        void initUnreadView();

        void refreshUnreadCount(long unreadCount);

        void showMorSwitcherNewFunction(boolean needNew);

        void showMorPanelNewFunction(int key, boolean needNew);

        void startAtUi();

        void switchAudioMode();

        void firstShowVoiceLayout();

        void handleSelectsPhotos(Pair<List<MediaInfo>, Boolean> mediaInfoList);

        void showReferMessageLayout(Pair<Message, UserInfo> messageUserInfoPair);

        void hideReferLayout();

        void showReferTopicLayout(String topicNoticeName, String topicTitle);

        void showBottomSheet(String openId, String pageGoplus);

        void updateVoiceConfirmList(List<UserInfo> list);

        void showMultiple(boolean show);

        void updateMuteState();

        void dealRevokeText(Message message);

        void showGroupMembers(List<GroupMember> list);

        void showLatestImage(String absolutePath);

        void showCustomerEmotion(Map<String, String> stringStringMap);
    }
}
