/*
 * Drives the group detail screen. register builds the group, member, cloud-disk and conversation
 * use cases and the local data sources, then subscribes to the group and member database monitors
 * so the view refreshes when they emit. Each public method starts one Rx chain, hands its result
 * to the GroupDetailView and adds the Disposable to one shared CompositeDisposable that unregister
 * clears. Several methods call each other. Member sync deletes and then reinserts members, and
 * quitting or dissolving removes messages, permission, group, members and conversation. Membership
 * checks decode the group domain, splice avatars into an icon, save and upload it, and send the
 * new domain. register must run before any other method.
 */
package com.jallaza.im.ui.group.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.GroupDataMonitor;
import com.jallaza.im.data.GroupMemberMonitor;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.ConversationDao;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.chatting.usercase.chatting.ConversationUserCase;
import com.jallaza.im.ui.conversation.ConversationTabUserCase;
import com.jallaza.im.ui.group.service.GroupDomainParam;
import com.jallaza.im.ui.group.usercase.GroupCloudDiskUserCase;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.briroza.platform.common.utils.AESUtil;
import com.briroza.platform.common.utils.CombineUtils;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.yuntongxun.ecsdk.ECError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupDetailPresenterImpl implements GroupDetailPresenter {

    private static final String TAG = "GroupDetailPresenterImp";

    /**
     * Set only by register; every callback dereferences it, so a call made before register fails
     * with a NullPointerException.
     */
    private GroupDetailView mView;
    /**
     * Handed to callers through getExecutors; unregister shuts it down, and the executor rejects
     * tasks submitted after that.
     */
    private final ExecutorService mExecutors = Executors.newFixedThreadPool(3);
    /**
     * Every subscription made here is added to this container. clear() in unregister disposes them
     * all but leaves the container usable, so a later register can add to it again.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private GroupUserCase groupUserCase;
    private GroupMemberUserCase groupMemberUserCase;
    private GroupCloudDiskUserCase cloudDiskUserCase;
    private ConversationTabUserCase conversationTabUserCase;
    private ConversationDataSource conversationDataSource;
    private MessageDataSource messageDataSource;
    private ConversationUserCase conversationUserCase;

    @Override
    public void register(GroupDetailView mView) {
        this.mView = mView;
        groupUserCase = new GroupUserCase(this.mView.getAppContext());
        groupMemberUserCase = new GroupMemberUserCase(this.mView.getAppContext());
        cloudDiskUserCase = new GroupCloudDiskUserCase();
        conversationTabUserCase = new ConversationTabUserCase(this.mView.getAppContext());
        conversationUserCase = new ConversationUserCase();
        ConversationDao conversationDao = IMDatabase.getInstance(this.mView.getAppContext()).conversationDao();
        conversationDataSource = new LocalConversationDataSource(conversationDao);
        messageDataSource = new LocalMessageDataSource(this.mView.getAppContext());
        // The monitor emits pairs; only the second element, the Group, reaches the view, on the
        // main thread.
        Disposable disposable = GroupDataMonitor.getInstance().getGroupDBMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( ownGroupPair-> {
                    mView.setGroupInfo(ownGroupPair.second);
                });
        // The change type in the pair is ignored; the whole member list from the monitor replaces
        // what the view shows.
        Disposable disposable1 = GroupMemberMonitor.getInstance().getGroupMembersDBMonitor()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<GroupMemberMonitor.GroupMemberChangeType, List<GroupMember>>>() {
            @Override
            public void accept(Pair<GroupMemberMonitor.GroupMemberChangeType, List<GroupMember>> groupMemberListPair) throws Exception {
                List<GroupMember> newGroupMember = groupMemberListPair.second;
                mView.setGroupMembers(newGroupMember);
            }
        });
        mDisposables.add(disposable);
        mDisposables.add(disposable1);
    }

    @Override
    public void unregister(GroupDetailView view) {
        // Disposing the pending chains stops their callbacks from reaching a view that is going
        // away. mView itself is not cleared.
        mDisposables.clear();
        mExecutors.shutdown();
    }

    @Override
    public void getGroup(String groupId) {
        // No observeOn is applied here, so the thread that calls setGroupInfo depends on how
        // getGroupByIdRx schedules its emission.
        Disposable disposable = groupUserCase.getGroupByIdRx(groupId)
                .subscribe(group -> mView.setGroupInfo(group));
        mDisposables.add(disposable);
    }

    @Override
    public void getSelfInfo(String groupId, String userId) {
        Disposable disposable = groupMemberUserCase.getSelfInfo(groupId, userId)
                .subscribe(groupMember -> mView.setSelfInfo(groupMember));
        mDisposables.add(disposable);
    }

    @Override
    public void getGroupMember(String groupId) {
        Disposable disposable = groupMemberUserCase.getGroupMemberRx(groupId)
                .subscribe(groupMembers -> mView.setGroupMembers(groupMembers));
        mDisposables.add(disposable);
    }

    @Override
    public void getConversation(String sessionId) {
        // Failures are only logged; the view is not told about them.
        Disposable disposable = conversationTabUserCase.getConversationBySessionIdRx(sessionId)
                .subscribe(conversation -> mView.setConversationInfo(conversation), XLog :: e);
        mDisposables.add(disposable);
    }

    @Override
    public void syncGroupInfo(String groupId) {
        // The synced group is stored only when errorCode is 200, its id is non-empty and it equals
        // the requested id. For example, asking for "g1" and receiving "g2" stores nothing. This
        // method does not call the view itself.
        Disposable disposable = groupUserCase.syncGroupInfoRx(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( resultPair -> {
                    ECError ecError = resultPair.first;
                    Group group = resultPair.second;
                    if (ecError.errorCode == 200 && !TextUtils.isEmpty(group.getGroupId()) && groupId.equals(group.getGroupId())) {
                        insertGroup(group);
                    }
                });
        mDisposables.add(disposable);
    }

    @Override
    public void insertGroup(Group group) {
        // Fire-and-forget insert; the emitted value and any outcome are ignored.
        Disposable disposable = groupUserCase.insertGroupRx(group)
                .subscribe();
        mDisposables.add(disposable);
    }

    @Override
    public void syncGroupMember(String groupId, String account) {
        // First step of a chain: fetch members, delete the group's local members, insert the
        // fetched list, then reload self info. A non-200 result leaves the local members
        // untouched.
        Disposable disposable = groupMemberUserCase.syncGroupMemberRx(groupId)
                .subscribe(groupMemberListPair ->{
                    ECError ecError = groupMemberListPair.first;
                    List<GroupMember> groupMemberList = groupMemberListPair.second;
                    if (ecError.errorCode == 200) {
                        deleteGroupMembersRx(groupId,account, groupMemberList);
                    }
                }, XLog :: e);
        mDisposables.add(disposable);
    }

    @Override
    public void deleteGroupMembersRx(String groupId, String account, List<GroupMember> groupMemberList) {
        // Deleting before inserting makes the fetched list the group's whole membership instead of
        // merging with old rows. The deleted count is ignored.
        Disposable disposable = groupMemberUserCase.deleteGroupMembersRx(groupId)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer member) throws Exception {
                        insertGroupMembersFromSdkRx(groupId,account,groupMemberList);
                    }
                });
        mDisposables.add(disposable);
    }

    @Override
    public void insertGroupMembersFromSdkRx(String groupId, String account, List<GroupMember> groupMemberList) {
        // The inserted row ids are ignored; finishing the insert only triggers a getSelfInfo
        // refresh.
        Disposable disposable = groupMemberUserCase.insertGroupMembersFromSdkRx(groupMemberList)
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> insertedRows) throws Exception {
                        getSelfInfo(account,groupId);
                    }
                });
        mDisposables.add(disposable);
    }

    @Override
    public void modifyGroupName(Group group, String newName, String oldName) {
        // If IM is not logged in, the error text is shown and no request is sent.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            // The current name is kept so it can be put back. The caller's Group is changed before
            // the request so the use case sends the new name, and it is rolled back on a failed
            // response or an error.
            String groupName = group.getGroupName();
            group.setGroupName(newName);
            Disposable disposable = cloudDiskUserCase.changeGroupNameAndCloudName(group, oldName)
                    .subscribe(new Consumer<BaseResponse>() {
                                   @Override
                                   public void accept(BaseResponse baseResponse) throws Exception {
                                       if (baseResponse.isSussess()) {
                                           // The success text is shown through showError as well.
                                           mView.showError(mView.getAppContext().getString(R.string.group_detail_modify_success));
                                       } else {
                                           mView.showError(mView.getAppContext().getString(R.string.group_detail_modify_error));
                                           group.setGroupName(groupName);
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            XLog.e("modifyGroupName.throwable=" + throwable.getLocalizedMessage());
                            group.setGroupName(groupName);
                        }
                    });
            mDisposables.add(disposable);
        } else {
            mView.showError(mView.getAppContext().getString(R.string.group_detail_modify_error));
        }
    }

    @Override
    public void quitGroup(String groupId, String loginName) {
        // If the quit returns 200, the group id from the result pair drives four separate cleanup
        // chains. Because each one subscribes on its own, the order in which they finish is not
        // fixed by the order of these calls.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable disposable = groupUserCase.quitGroupRx(groupId)
                    .subscribe(ecErrorStringPair -> {
                        ECError ecError = ecErrorStringPair.first;
                        String groupId1 = ecErrorStringPair.second;
                        if (ecError.errorCode == 200) {
                            deleteMessage(groupId1);
                            deletePermissionByLoginName(groupId1, loginName);
                            deleteGroup(groupId1);
                            deleteConversation(groupId1);
                        } else {
                            mView.showError(mView.getAppContext().getString(R.string.group_detail_quit_failed));
                        }
                    });
            mDisposables.add(disposable);
        } else {
            mView.showError(mView.getAppContext().getString(R.string.group_detail_quit_failed));
        }
    }

    @Override
    public void deleteConversation(String groupId) {
        // The conversation row is deleted on the IO scheduler. onGroupDelete then runs on the main
        // thread whatever the deleted count, and it is the only step of the quit or dissolve
        // cleanup that notifies the view.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(conversationDataSource.deleteConversation(groupId));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        mView.onGroupDelete(groupId);
                    }
                });
        mDisposables.add(disposable);
    }

    @Override
    public void deleteGroup(String groupId) {
        // Removing the group row triggers removal of its members; the deleted count from the first
        // step is ignored.
        Disposable disposable = groupUserCase.deleteGroupRx(groupId)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        deleteGroupMembers(groupId);
                    }
                });
        mDisposables.add(disposable);
    }

    @Override
    public void deleteMessage(String groupId) {
        // The deleted-message result is discarded; the delete only runs for its side effect.
        Disposable disposable = messageDataSource.deleteMessageRx(groupId)
                //保证数据库的操作是在IO线程
                .subscribeOn(Schedulers.io())
                //保证onNext之后的操作是在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        mDisposables.add(disposable);
    }

    /**
     * 清空本地消息和会话
     * @param groupId
     */
    @Override
    public void deleteLocalMessage(String groupId) {
        // doOnNext sits above observeOn, so clearConversation runs on the IO thread too. It runs
        // only when at least one message was deleted: a count of 0 leaves the conversation as it
        // is.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(messageDataSource.deleteLocalMessage(groupId));
            }
        })
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer > 0) {
                            conversationUserCase.clearConversation(groupId);
                        }
                    }
                })
                //保证数据库的操作是在IO线程
                .subscribeOn(Schedulers.io())
                //保证onNext之后的操作是在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        mDisposables.add(disposable);
    }

    @Override
    public void deletePermissionByLoginName(String groupId, String loginName) {
        // Fire-and-forget removal of the user's cloud-disk permission for the group; the result is
        // ignored.
        Disposable disposable = cloudDiskUserCase.deletePermissionByLoginNameRx(groupId, loginName)
                .subscribe();
        mDisposables.add(disposable);
    }

    @Override
    public void inviteJoinGroup(String groupName, List<String> userIds, List<String> sessionIds, String groupId) {
        // A successful response goes to mView.success and an unsuccessful one to showError. A
        // thrown error is only logged, so the user sees no message in that case.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable disposable = cloudDiskUserCase.inviteJoinGroupRx(groupName, userIds, sessionIds, groupId)
                    .subscribe(new Consumer<BaseResponse>() {
                                   @Override
                                   public void accept(BaseResponse baseResponse) throws Exception {
                                       if (baseResponse.isSussess()) {
                                           mView.success(mView.getAppContext().getString(R.string.group_invite_success));
                                       } else {
                                           mView.showError(mView.getAppContext().getString(R.string.group_invite_failed));
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            XLog.e("inviteJoinGroup.throwable=" + throwable.getLocalizedMessage());
                        }
                    });
            mDisposables.add(disposable);
        } else {
            mView.showError(mView.getAppContext().getString(R.string.group_invite_failed));
        }
    }

    @Override
    public void deleteGroupMembers(String groupId) {
        // Removes every locally stored member of the group; the result is ignored.
        Disposable disposable = groupMemberUserCase.deleteGroupMembersRx(groupId)
                .subscribe();
        mDisposables.add(disposable);
    }

    /**
     * 解散讨论组
     *
     * @param groupId
     * @param loginName
     */
    @Override
    public void dissolveGroup(String groupId, String loginName ) {
        // Same cleanup as quitGroup on a 200 result, except that it uses the groupId argument
        // rather than an id returned by the call.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable disposable = groupUserCase.dissolveGroupRx(groupId)
                    .subscribe(ecError -> {
                        if (ecError.errorCode == 200) {
                            deleteMessage(groupId);
                            deletePermissionByLoginName(groupId,loginName);
                            deleteGroup(groupId);
                            deleteConversation(groupId);
                        } else {
                            mView.showError(mView.getAppContext().getString(R.string.group_detail_dissolve_failed));
                        }
                    });
            mDisposables.add(disposable);
        } else {
            mView.showError(mView.getAppContext().getString(R.string.group_detail_dissolve_failed));
        }
    }

    @Override
    public void modifyDissolveGroup(String groupId) {
        // The emitted value is ignored; onDissolveGroup fires once the use case emits.
        Disposable disposable = groupUserCase.modifyDissolveGroupRx(groupId, "")
                .subscribe(aLong -> mView.onDissolveGroup());
        mDisposables.add(disposable);
    }

    @Override
    public void getUserInfos(List<String> groupMasterIds) {
        // Resolves the ids through the user cache and passes the resulting map to refreshAdapter
        // on the main thread; failures are only logged.
        Disposable disposable = CacheUserDataSource.getInstance().getUsersByEmpIdsRx(groupMasterIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringUserMap -> {
                    mView.refreshAdapter(stringUserMap);
                }, XLog :: e);
        mDisposables.add(disposable);
    }

    @Override
    public void setSessionToTop(Conversation conversation, boolean istop) {
        // If IM is not logged in, the view is handed back the unchanged conversation together with
        // the error, so the toggle shows the stored state.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable disposable = conversationTabUserCase.setSessionToTopRx(conversation.getSessionId(), istop)
                    .subscribe(new Consumer<ECError>() {
                                   @Override
                                   public void accept(ECError ecError) throws Exception {
                                       if (ecError.errorCode == 200) {
                                           // The flag is stored as 1 or 0, and the local row is
                                           // only rewritten after the server answers 200.
                                           conversation.setTop(istop ? 1 : 0);
                                           if (istop) {
                                               Statistics.onEvent("chat_groupset_top");
                                               // Pinning stamps the calibrated current time as the
                                               // top time.
                                               conversation.setTopTime(TimeCalibrator.getIntance().getTime());
                                           } else {
                                               // Unpinning sets the top time back to the
                                               // conversation's own dateTime. For example, a
                                               // conversation with dateTime 1000 gets topTime 1000.
                                               conversation.setTopTime(conversation.getDateTime());
                                           }
                                           insertConversation(conversation);
                                       } else {
                                           mView.showError(mView.getAppContext().getString(R.string.chatting_detail_set_top_fail));
                                           XLog.i("ecError.errorCode:" + ecError.errorCode);
                                       }
                                       // Runs on both branches. On failure the conversation is
                                       // untouched, so the view goes back to the old pin state.
                                       mView.setConversationInfo(conversation);
                                   }
                               }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            XLog.e(throwable);
                        }
                    });
            mDisposables.add(disposable);
        } else {
            mView.setConversationInfo(conversation);
            mView.showError(mView.getAppContext().getString(R.string.chatting_detail_set_top_fail));
        }
    }

    @Override
    public void setMuteNotice(String sessionId, boolean mute) {
        // A 200 result adds the session to MuteNotificationManager when muting and removes it when
        // unmuting. setMuteNotice runs after every emitted result so the view refreshes its mute
        // state.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable disposable = conversationTabUserCase.setMuteNotificationRx(sessionId, mute)
                    .subscribe(new Consumer<ECError>() {
                                   @Override
                                   public void accept(ECError ecError) throws Exception {
                                       if (ecError.errorCode == 200) {
                                           if (mute) {
                                               Statistics.onEvent("chat_groupset_mutenotificctions");
                                               MuteNotificationManager.getInstance().addSession(sessionId);
                                           } else {
                                               MuteNotificationManager.getInstance().removeSession(sessionId);
                                           }
                                       } else {
                                           mView.showError(mView.getAppContext().getString(R.string.chatting_detail_set_top_fail));
                                           XLog.d("ecError.errorCode:" + ecError.errorCode);
                                       }
                                       mView.setMuteNotice();
                                   }
                               }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            XLog.e(throwable);
                        }
                    });
            mDisposables.add(disposable);
        } else {
            mView.setMuteNotice();
            mView.showError(mView.getAppContext().getString(R.string.chatting_detail_set_top_fail));
        }
    }

    @Override
    public void insertConversation(Conversation conversation) {
        // Persists the conversation; the result is ignored.
        Disposable disposable = conversationTabUserCase.insertConversation(conversation)
                .subscribe();
        mDisposables.add(disposable);
    }

    @Override
    public void checkGroup(String groupId, List<String> userIds, String loginName) {
        // A non-null userIds list takes the add path even when loginName is also set. loginName is
        // used only when userIds is null. A null group, or both values null, does nothing.
        Disposable disposable = groupUserCase.getGroupByIdRx(groupId)
                .subscribe(group -> {
                    if (group != null) {
                        if (userIds != null) {//加人
                            checkJoinGroup(group, userIds);
                        } else if (loginName != null) {//踢人
                            checkDeleteGroup(group, loginName);
                        }
                    }
                });
        mDisposables.add(disposable);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Lets the view tie its own subscriptions to this presenter, so unregister disposes them
        // too.
        mDisposables.add(disposable);
    }

    @Override
    public ExecutorService getExecutors() {
        return mExecutors;
    }

    @Override
    public void checkJoinGroup(Group group, List<String> userIds) {
        if (group == null) {
            return;
        }
        // The domain string is decrypted only when non-empty; otherwise fromJson receives the
        // initial value of groupJson.
        String groupDoMain = group.getGroupDomain();
        String groupJson = "";
        if (!TextUtils.isEmpty(groupDoMain)) {
            groupJson = AESUtil.decryptDefault(groupDoMain);
        }
        XLog.d("groupJson", "====groupJson==" + groupJson);
        ImGroupDomain groupDomain = ImGroupDomain.fromJson(groupJson);
        if (groupDomain != null) {
            List<ImGroupDomain.ImUserBean> groupUsers = groupDomain.getUserList();
            if (groupUsers != null) {
                int oldSize = groupUsers.size();
                // The icon is rebuilt only when fewer than 4 users are on it, and only enough ids
                // are taken to reach 4. Example: 2 current users and 5 invited gives needAdd 2, so
                // the first two invited ids are used, making 4 avatars. With 4 or more current
                // users nothing happens.
                if (oldSize < 4) {
                    int needAdd = 4 - oldSize;
                    List<String> needJoinedIds = new ArrayList<>();
                    if (userIds.size() <= needAdd) {
                        needJoinedIds.addAll(userIds);
                    } else {
                        for (int i = 0; i < needAdd; i++) {
                            needJoinedIds.add(userIds.get(i));
                        }
                    }
                    spliceGroupIcon(group.getGroupId(), groupUsers, needJoinedIds);
                }
            }
        }
    }

    @Override
    public void checkDeleteGroup(Group group, String loginName) {
        // Rebuilds the icon user list after a member leaves. The group is dereferenced without a
        // null check, so checkGroup is what filters out null here.
        String groupDoMain = group.getGroupDomain();
        String groupJson = "";
        if (!TextUtils.isEmpty(groupDoMain)) {
            groupJson = AESUtil.decryptDefault(groupDoMain);
        }
        XLog.d("groupJson", "====groupJson==" + groupJson);
        ImGroupDomain groupDomain = ImGroupDomain.fromJson(groupJson);
        if (groupDomain != null) {
            List<ImGroupDomain.ImUserBean> groupUsers = groupDomain.getUserList();
            if (groupUsers != null) {
                List<String> userIds = new ArrayList<>();
                // The Iterator removes entries matching loginName from groupUsers in place, which
                // avoids a ConcurrentModificationException. The ids of the remaining entries are
                // collected for addNewMemberInfo.
                Iterator<ImGroupDomain.ImUserBean> iterator = groupUsers.iterator();
                while (iterator.hasNext()) {
                    ImGroupDomain.ImUserBean imUserBean = iterator.next();
                    String userId = imUserBean.getUserId();
                    if (loginName.equals(userId)) {
                        iterator.remove();
                    } else {
                        userIds.add(imUserBean.getUserId());
                    }
                }
                addNewMemberInfo(group.getGroupId(), groupUsers, userIds, loginName);
            }
        }
    }

    @Override
    public void addNewMemberInfo(String groupId, List<ImGroupDomain.ImUserBean> groupUsers, List<String> userIds, String loginName) {
        // Loads the stored members. If their count differs from the remaining icon users, it picks
        // a replacement for the removed user. A null member list does nothing.
        Disposable disposable = groupMemberUserCase.getGroupMemberRx(groupId)
                .subscribe(groupMembers -> {
                    List<String> newUserIds = new ArrayList<>();
                    if (groupMembers != null) {
                        if (groupMembers.size() != groupUsers.size()) {
                            // The break stops at the first member whose id is neither on the icon
                            // nor the removed user, so at most one user is added. Example: the
                            // icon had A,B,C,D and D left, leaving A,B,C. With members A,B,C,E,F
                            // (5 ≠ 3), E is added, giving A,B,C,E.
                            for (GroupMember imUserBean : groupMembers) {
                                String account = imUserBean.getAccount();
                                String userId = UserTypeUtil.toEmpId(account);
                                if (!userIds.contains(userId) && !loginName.equals(userId)) {
                                    newUserIds.add(userId);
                                    break;
                                }
                            }
                            spliceGroupIcon(groupId, groupUsers, newUserIds);
                        } else {
                            // Equal counts leave newUserIds empty, so the icon is rebuilt from the
                            // remaining users only.
                            spliceGroupIcon(groupId, groupUsers, newUserIds);
                        }
                    }
                }, XLog::e);
        mDisposables.add(disposable);
    }

    @Override
    public void spliceGroupIcon(String groupId, List<ImGroupDomain.ImUserBean> groupUsers, List<String> newUserIds) {
        // urlList and groupUserIds are filled in the same order, so the avatar at index i belongs
        // to the user id at index i. Existing users come first, then the new users.
        List<String> urlList = new ArrayList<>();
        final List<String> groupUserIds = new ArrayList<>();
        for (ImGroupDomain.ImUserBean imUserBean : groupUsers) {
            urlList.add(imUserBean.getUserAvatar());
            groupUserIds.add(imUserBean.getUserId());
        }
        for (String userId : newUserIds) {
            // Avatars of newly added users come from the user cache by id, because they are not in
            // the decoded group domain.
            urlList.add(CacheUserDataSource.getInstance().getUserInfoByEmpId(userId).getAvatar());
            groupUserIds.add(userId);
        }
        CombineUtils.spliceIcon(mView.getAppContext(), urlList, new OnProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Bitmap bitmap) {
                XLog.d("onComplete", "===onComplete.bitmap=" + bitmap);
                // A null bitmap ends the chain, so no save, upload or domain update happens.
                if (bitmap != null) {
                    saveGroupIcon(groupId, groupUserIds, urlList, bitmap);
                }
            }
        });
    }

    @Override
    public void saveGroupIcon(String groupId, List<String> userIds, List<String> urlList, Bitmap bitmap) {
        // The bitmap is written to a file on the IO scheduler, and the resulting local path is
        // passed to uploadIcon on the main thread. Errors are only logged.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(BitmapUtil.saveBitmapToFileDir(bitmap, false));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupIconUrlLocal -> uploadIcon(groupId, userIds, urlList, groupIconUrlLocal), e -> XLog.e(TAG, e.getMessage()));
        mDisposables.add(disposable);
    }

    @Override
    public void uploadIcon(String groupId, List<String> userIds, List<String> urlList, String path) {
        // The upload runs on the IO scheduler; the URL it returns is passed on as the new group
        // icon address.
        Disposable disposable = groupUserCase.uploadIcon(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadResult -> changeGroupDoMain(groupId, userIds, urlList, uploadResult.getUrl()), e -> XLog.e(TAG, e));
        mDisposables.add(disposable);
    }

    @Override
    public void changeGroupDoMain(String groupId, List<String> userIds, List<String> urlList, String groupIconUrl) {
        // Last step of the icon chain: the ids, avatar URLs and uploaded icon URL are packed into
        // one param and sent. The response is only logged.
        GroupDomainParam param = groupUserCase.getGroupDomainParam(groupId, userIds, urlList, groupIconUrl);
        Disposable disposable = groupUserCase.changeGroupDoMainRx(param)
                .subscribe(baseResponse -> XLog.d(TAG, "==changeGroupDoMain.baseResponse=" + baseResponse.toString()), XLog :: e);
        mDisposables.add(disposable);
    }

}
