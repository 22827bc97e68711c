/*
 * Wraps the local conversation store and the IM SDK's chat manager in RxJava observables for the
 * conversation tab. Local database lookups and inserts run on the io scheduler. SDK calls emit
 * from the SDK's own callback: setSessionToTopRx delivers on the main thread, and
 * setMuteNotificationRx on whatever thread that callback uses. The pinned-session list is mirrored
 * in preferences under "setup_top_session" by both setSessionToTopSdk and
 * getTopConversationListAndSyncGroupRx, and pinned conversations are written with top set to 1.
 * getDisturb separately loads the muted user list from the push-setting service into
 * MuteNotificationManager.
 */
package com.jallaza.im.ui.conversation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.PushSettingService;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ConversationTabUserCase {
    private ConversationDataSource mConversationDataSource;
    private GroupUserCase groupUserCase;


    public ConversationTabUserCase(Context context) {
        mConversationDataSource = new LocalConversationDataSource(IMDatabase.getInstance(context).conversationDao());
        groupUserCase = new GroupUserCase(context);
    }

    public ConversationDataSource getConversationDataSource() {
        return mConversationDataSource;
    }

    /**
     * Exposes the same GroupUserCase instance that getTopConversationListAndSyncGroupRx uses for
     * group sync.
     */
    public GroupUserCase getGroupUserCase() {
        return groupUserCase;
    }

    /**
     * Emits one non-null conversation: either the stored row or an unsaved placeholder from
     * getConversation. The lookup runs on io and the result is delivered on the main thread.
     */
    public Observable<Conversation> getConversationBySessionIdRx(final String sessionId) {
        return Observable.create((ObservableOnSubscribe<Conversation>) emitter -> {
                    Conversation conversation = getConversation(sessionId);
                    emitter.onNext(conversation);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the stored conversation or, when none exists, a placeholder built from a synthetic
     * successful first message stamped with TimeCalibrator's time rather than the raw device
     * clock. The placeholder is not saved here, so callers that want it kept must insert it
     * themselves, as both pinning steps below do.
     */
    @NonNull
    private Conversation getConversation(String sessionId) {
        Conversation conversation = mConversationDataSource.getConversationBySessionId(sessionId);
        if (conversation == null) {
            Message firstMessage = new Message();
            firstMessage.setSessionId(sessionId);
            firstMessage.setCreateTime(TimeCalibrator.getIntance().getTime());
            firstMessage.setState(Contants.MSG_STATE_SUCCESS);
            conversation = IMUtil.createConversation(firstMessage);
            // The session id is set directly on the conversation as well as on the message it was
            // built from.
            conversation.setSessionId(sessionId);
        }
        return conversation;
    }

    /**
     * Emits the SDK's ECError once the pin or unpin call answers. When the user is not logged in
     * to IM, setSessionToTopSdk skips the call and nothing is emitted. With no subscribeOn, the
     * SDK call is issued on the subscribing thread.
     */
    public Observable<ECError> setSessionToTopRx(final String sessionId, final boolean isTop) {
        return Observable.create((ObservableOnSubscribe<ECError>) emitter -> setSessionToTopSdk(sessionId, isTop, emitter))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void setSessionToTopSdk(String sessionId, boolean isTop, ObservableEmitter<ECError> emitter) {
        if (SDKCoreProxy.getInstance().isLoginIM())
            ECDevice.getECChatManager().setSessionToTop(sessionId, isTop, new ECChatManager.OnSetContactToTopListener() {
                @Override
                public void onSetContactResult(ECError ecError, String s) {
                    // 200 is the success code this class checks throughout. The local pinned list
                    // changes only on success, so the preference mirror follows what the server
                    // accepted.
                    if (ecError.errorCode == 200) {
                        // Read-modify-write of the preference list. add appends even if the id is
                        // already present, and remove drops only the first match.
                        List<String> sessionIdList = MFSPHelper.getStringList("setup_top_session");
                        if (isTop) {//置顶为true
                            sessionIdList.add(sessionId);
                        } else {//取消置顶为false
                            sessionIdList.remove(sessionId);
                        }
                        MFSPHelper.setStringList("setup_top_session", sessionIdList);
                    }
                    // The error is emitted whether or not the call succeeded, so subscribers must
                    // check errorCode themselves.
                    emitter.onNext(ecError);

                }
            });
    }

    /**
     * Fetches the pinned session ids from the SDK and replaces the preference mirror with them. It
     * stores each non-group session as a pinned conversation, then hands all ids to GroupUserCase
     * for group sync. A pinned conversation is saved for each group whose sync reports 200. Every
     * sync result pair is emitted, failures included. Results are delivered on io, so UI callers
     * must switch threads themselves.
     */
    public Observable<Pair<ECError, Group>> getTopConversationListAndSyncGroupRx() {
        return Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                getSessionsOfTopSdk(emitter);
            }
        })//获取置顶回话列表
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<String[]>() {
                    @Override
                    public void accept(String[] sessionIds) throws Exception {
                        // The server's list overwrites the local mirror outright, so ids unpinned
                        // elsewhere drop out here.
                        MFSPHelper.setStringList("setup_top_session", Arrays.asList(sessionIds));
                        for (String sessionId : sessionIds) {
                            // Group sessions are skipped here and are pinned only after their
                            // group sync succeeds further down.
                            if (!IMUtil.isGroup(sessionId)) {
                                Conversation dialogueCard = getConversation(sessionId);
                                dialogueCard.setTop(1);
                                mConversationDataSource.insertConversation(dialogueCard);
                            }
                        }

                    }

                })//保存到数据库
                .flatMap(new Function<String[], ObservableSource<Pair<ECError, Group>>>() {
                    @Override
                    public ObservableSource<Pair<ECError, Group>> apply(String[] sessionIds) throws Exception {
                        // All ids are passed, group or not; any filtering to groups happens inside
                        // syncGroupInfoListRx.
                        return groupUserCase.syncGroupInfoListRx(sessionIds);
                    }
                })//同步群信息
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Pair<ECError, Group>>() {
                    @Override
                    public void accept(Pair<ECError, Group> pair) throws Exception {
                        ECError ecError = pair.first;
                        Group group = pair.second;
                        if (ecError.errorCode == 200) {
                            XLog.d("===getTopConversationListRx.string=" + group.getGroupId());
                            // The conversation is keyed by the group's id, which getConversation
                            // treats as a session id.
                            Conversation dcard = getConversation(group.getGroupId());
                            dcard.setTop(1);
                            mConversationDataSource.insertConversation(dcard);
                        }


                    }
                })//保存到数据库
                .observeOn(Schedulers.io());
    }


    /**
     * Emits the pinned id array only on code 200. On failure, or when logged out, nothing is
     * emitted, so none of the downstream steps run.
     */
    private void getSessionsOfTopSdk(ObservableEmitter<String[]> emitter) {
        if (SDKCoreProxy.getInstance().isLoginIM())
            ECDevice.getECChatManager().getSessionsOfTop((ECError ecError, String[] sessionsArr) -> {
                XLog.d("===getSessionsOfTopSdk.sessionsArr=" + sessionsArr.toString());
                if (ecError.errorCode == 200)
                    emitter.onNext(sessionsArr);

            });

    }

    /**
     * isTop is passed straight through as the mute flag. Unlike pinning, there is no login check
     * and no observeOn.
     */
    public Observable<ECError> setMuteNotificationRx(final String sessionId, final boolean isTop) {
        return Observable.create((ObservableOnSubscribe<ECError>) emitter -> setMuteNotification(sessionId, isTop, emitter));
    }

    private void setMuteNotification(String sessionId, boolean isTop, ObservableEmitter<ECError> emitter) {
        ECDevice.setMuteNotification(sessionId, isTop, new ECDevice.OnSetDisturbListener() {
            @Override
            public void onResult(ECError ecError) {
                emitter.onNext(ecError);
            }
        });

    }

    /**
     * Emits the row id returned by the data source. The insert runs on io and the result is
     * delivered on the main thread.
     */
    public Observable<Long> insertConversation(final Conversation conversation) {
        return Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            long rowId = mConversationDataSource.insertConversation(conversation);
            emitter.onNext(rowId);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the first page, up to 100 entries, of muted IM user names for the logged-in
     * employee, converted with UserTypeUtil.toImId type 1. On success it replaces the whole mute
     * set in MuteNotificationManager. On failure the set is left unchanged and the error is
     * logged.
     */
    @SuppressLint("CheckResult")
    public void getDisturb() {
        PushSettingService pushSettingService = ServiceFactory.create(PushSettingService.class);
        Map<String, String> map = new HashMap<>(3);
        String empId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        map.put("userName", UserTypeUtil.toImId(empId, 1));
        pushSettingService.getImPushSetting(map).subscribeOn(Schedulers.io()).subscribe(imPushSettingResult -> {
            XLog.d("===imPushSettingResult=" + imPushSettingResult.getMessage());
            if (imPushSettingResult.isSussess()) {
                List<String> list = imPushSettingResult.getData().getUserNames();
                // Copied into a HashSet, so repeated names collapse to a single entry.
                MuteNotificationManager.getInstance().setMuteSessionSet(new HashSet<>(list));
            }
        }, XLog::e);
    }

}
