/*
 * Connects group and message features to three back ends and exposes each as an RxJava type: the
 * IM SDK's ECGroupManager, the local group and message data sources, and HTTP upload and domain
 * services. SDK operations wrap Observable.create around a callback, and each callback feeds the
 * emitter. Local reads and writes run on Schedulers.io and deliver on the main thread, though
 * several message queries leave the switch to the main thread to the caller. Both data sources are
 * built once in the constructor and shared by every method. SDK calls do nothing unless
 * SDKCoreProxy supplies a group manager, and the sync and own-group queries also require an IM
 * login.
 */
package com.jallaza.im.ui.group.usercase;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.GroupDataSource;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalGroupDataSource;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.group.bean.FuzzyMessageBean;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;
import com.jallaza.im.ui.group.service.GroupCloudDiskService;
import com.jallaza.im.ui.group.service.GroupDomainParam;
import com.briroza.platform.common.entities.UploadResult;
import com.briroza.platform.common.manager.UploadManager;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class GroupUserCase {

    /**
     * Relative folder that uploadIcon resolves through UploadManager.getPath, so every group icon
     * upload is placed under it.
     */
    private static final String UPLOAD_DIR = "IM/Group";
    //组本地数据操作接口
    private GroupDataSource mGroupDataSource;


    //local
    private MessageDataSource messageDataSource;
    /**
     * Used to open the database in the constructor and later to reach UserDao in
     * getFuzzyP2PAndGroup.
     */
    private Context mContext;

    /**
     * Both data sources are created once from the shared IMDatabase instance, so every method on
     * one GroupUserCase works against the same group and message stores.
     */
    public GroupUserCase(Context context){
        mContext = context;
        IMDatabase instance = IMDatabase.getInstance(mContext);
        mGroupDataSource=new LocalGroupDataSource(instance.groupDao());
        messageDataSource = new LocalMessageDataSource(mContext);
    }

    public GroupDataSource getGroupDataSource() {
        return mGroupDataSource;
    }
    /******************************   group远程相关   ****************************************/

    public Observable<Pair<ECError, Group>> createGroupRx(final String groupName) {
        // The emitter is driven only by the SDK callback. It emits once per callback, with a null
        // group when none comes back, and never signals completion or error.
        return Observable.create(emitter -> create(groupName,emitter));
    }

    @SuppressWarnings("unchecked")
    private void create(String groupName, final ObservableEmitter<Pair<ECError, Group>> emitter) {
        ECGroup group = getECGroup(groupName);
        ECGroupManager groupManager = SDKCoreProxy.getECGroupManager();
        if (groupManager != null){
            // When the SDK returns no group, the error is emitted with a null group. Nothing is
            // emitted when no group manager is available, so subscribers must not wait for a value.
            groupManager.createGroup(group, (ecError, group1) -> {
                if (group1 != null){
                    Group group2 = IMUtil.createGroup(group1);
                    emitter.onNext(Pair.create(ecError,group2));
                } else {
                    emitter.onNext(Pair.create(ecError, (Group) null));
                }
            });
        }
    }

    /**
     * Request object for createGroup, with the given name, the scope from getScope, auto-join
     * permission and the discussion flag off.
     */
    private ECGroup getECGroup(String groupName) {
        ECGroup group = new ECGroup();
        group.setName(groupName);
        group.setScope(getScope());
        group.setPermission(ECGroup.Permission.AUTO_JOIN);
        group.setIsDiscuss(false);
        return group;
    }

    /**
     * 适用范围
     *
     * @return 两种情况下均为 VIP_SENIOR
     */
    private ECGroup.Scope getScope() {
        if (Contants.getMaxGroupMembers() != 2000) {
            return ECGroup.Scope.VIP_SENIOR;
        } else {
            return ECGroup.Scope.VIP_SENIOR;
        }
    }

    /**
     * 插入一个group到数据库
     *
     * @param group 所需要插入的group
     */
    public Observable<Long> insertGroupRx(Group group) {
        // Runs insertGroup on the io scheduler and emits the returned row id once on the main
        // thread; onComplete is never called.
        return Observable.create((ObservableOnSubscribe<Long>) emitter -> emitter.onNext(insertGroup(group)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocking call straight to the data source; insertGroupRx is the variant that moves it off
     * the calling thread.
     */
    public long insertGroup(Group group) {
        return mGroupDataSource.insertGroup(group);
    }

    /**
     * 批量插入群组
     *
     * @param groups 所需要插入的组s
     */
    public Observable<List<Long>> insertGroupsRx(List<Group> groups) {
        // The whole id list from insertGroups arrives in a single onNext, not one emission per
        // group.
        return Observable.create((ObservableOnSubscribe<List<Long>>) emitter -> emitter.onNext(mGroupDataSource.insertGroups(groups)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据组id来查询组
     *
     * @param groupId 所需要查询的组id
     * @return group
     */
    public Flowable<Group> getGroupByIdRx(String groupId) {
        // onBackpressureBuffer buffers the source's emissions without bound while the main thread
        // catches up, so none are dropped.
        return mGroupDataSource.getGroupByIdRx(groupId)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Group> getGroupByIdSingle(String groupId) {
        // In RxJava 2, onSuccess with null becomes an error, so a group missing from the store
        // reaches subscribers as an error, not as a value.
        return Single.create((SingleEmitter<Group> emitter) -> emitter.onSuccess(getGroupById(groupId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only when the SDK returns a group, so a missing group produces no item at all and the
     * Observable never completes.
     */
    public Observable<Pair<ECError, Group>> syncGroupInfoRx(final String groupId) {
        return Observable.create(emitter -> syncGroupInfo(groupId,emitter));
    }

    private void syncGroupInfo(String groupId,ObservableEmitter<Pair<ECError, Group>> emitter) {
        // Without an IM login or a group manager the request is skipped and nothing is emitted.
        if (SDKCoreProxy.getInstance().isLoginIM()){
            ECGroupManager groupManager = SDKCoreProxy.getECGroupManager();
            if (groupManager != null){
                groupManager.getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
                    @Override
                    public void onGetGroupDetailComplete(ECError ecError, ECGroup group) {
                        XLog.d("==ecError.errorCode="+ecError.errorCode);
                        if (group != null) {
                            Group group1 = IMUtil.createGroup(group);
                            emitter.onNext(Pair.create(ecError,group1));
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Observable<Pair<ECError, Group>> syncGroupInfoListRx(final String[] groupIds) {
        // One emitter is shared by every id, so each returned group arrives as its callback fires
        // rather than in array order; ids that IMUtil.isGroup rejects are never requested.
        return Observable.create(emitter -> {
            for (String groupId : groupIds) {
                if (IMUtil.isGroup(groupId)) {
                    syncGroupInfo(groupId,emitter);
                }
            }
        });
    }

    public Observable<Pair<ECError, Group>> modifyGroupRx(Group group) {
        // There is no subscribeOn, so the SDK call starts on the subscribing thread and only the
        // result is moved to the main thread.
        return Observable.create((ObservableOnSubscribe<Pair<ECError, Group>>) emitter -> modifyGroup(group,emitter))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private void modifyGroup(Group group, final ObservableEmitter<Pair<ECError, Group>> emitter) {
        ECGroupManager groupManager = SDKCoreProxy.getECGroupManager();
        if (groupManager != null) {
            // The local Group goes to the SDK through IMUtil.createECGroup and the reply comes
            // back through IMUtil.createGroup; an empty reply is emitted as a null group along
            // with the error.
            groupManager.modifyGroup(IMUtil.createECGroup(group), (ecError, group1) -> {
                if (group1 != null){
                    Group g = IMUtil.createGroup(group1);
                    emitter.onNext(Pair.create(ecError,g));
                } else {
                    emitter.onNext(Pair.create(ecError, (Group) null));
                }
            });
        }
    }

    public Observable<Pair<ECError, String>> quitGroupRx(final String groupId) {
        return Observable.create((ObservableOnSubscribe<Pair<ECError, String>>) emitter -> quitGroup(groupId,emitter))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void quitGroup(String groupId, ObservableEmitter<Pair<ECError, String>> emitter) {
        ECGroupManager groupManager = SDKCoreProxy.getECGroupManager();
        if (groupManager != null){
            // Passes the SDK error and the string the callback returns straight through as a pair.
            groupManager.quitGroup(groupId, (ecError, acquire) -> emitter.onNext(Pair.create(ecError,acquire)));
        }
    }

    /**
     * 根据groupId来删除一个group
     */
    public Observable<Integer> deleteGroupRx(String groupId){
        // deleteGroup first loads the row by id and then deletes that object; the emitted int
        // comes from the data source's delete.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> emitter.onNext(deleteGroup(groupId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public int deleteGroup(String groupId) {
        Group group = getGroupById(groupId);
        return mGroupDataSource.deleteGroup(group);
    }

    public Group getGroupById(String groupId) {
        return mGroupDataSource.getGroupById(groupId);
    }

    public Observable<ECError> dissolveGroupRx(String groupId) {
        return Observable.create((ObservableOnSubscribe<ECError>) emitter -> dissolveGroup(groupId,emitter))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void dissolveGroup(String groupId, Emitter<ECError> emitter) {
        ECGroupManager groupManager = SDKCoreProxy.getECGroupManager();
        if (groupManager != null) {
            // Only the error reaches subscribers; the callback's second value is discarded.
            groupManager.deleteGroup(groupId, (ecError, acquire) -> emitter.onNext(ecError));
        }
    }

    /**
     * Records a dissolved group locally by setting joined and member count to 0 and writing the
     * row back through insertGroup, whether or not a row already existed.
     */
    public Observable<Long> modifyDissolveGroupRx(String groupId, String mGroupName) {
        return Observable.create((ObservableOnSubscribe<Group>) emitter -> {
            Group group = mGroupDataSource.getGroupById(groupId);
            if (group != null) {
                group.setJoined(0);
                group.setMemberCount(0);
                String groupName = group.getGroupName();
                // The stored name is replaced only when a new name is given and the current name
                // passes IMUtil.isGroup; any other stored name is kept.
                if (!TextUtils.isEmpty(mGroupName)&&IMUtil.isGroup(groupName)){
                    group.setGroupName(mGroupName);
                }
            } else {
                group = new Group();
                group.setGroupId(groupId);
                // A new row falls back to the group id as its name; for example, groupId "g1" with
                // an empty mGroupName stores a group named "g1" with joined 0 and member count 0.
                if (TextUtils.isEmpty(mGroupName)){
                    group.setGroupName(groupId);
                }else {
                    group.setGroupName(mGroupName);
                }
                group.setJoined(0);
                group.setMemberCount(0);
            }
            // The flatMap below performs the insert on the io scheduler and emits the row id it
            // returns.
            emitter.onNext(group);
        }).flatMap(group -> Observable.just(mGroupDataSource.insertGroup(group)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same steps as modifyDissolveGroupRx, except the member count is left as stored and is not
     * set on a new row, so only the joined flag and possibly the name change.
     */
    public Observable<Long> modifyMineGroupRx(String groupId, String mGroupName) {
        return Observable.create((ObservableOnSubscribe<Group>) emitter -> {
            Group group = mGroupDataSource.getGroupById(groupId);
            if (group != null) {
                group.setJoined(0);
                String groupName = group.getGroupName();
                if (!TextUtils.isEmpty(mGroupName)&&IMUtil.isGroup(groupName)){
                    group.setGroupName(mGroupName);
                }
            } else {
                group = new Group();
                group.setGroupId(groupId);
                if (TextUtils.isEmpty(mGroupName)){
                    group.setGroupName(groupId);
                }else {
                    group.setGroupName(mGroupName);
                }
                group.setJoined(0);
            }
            emitter.onNext(group);
        }).flatMap(group -> Observable.just(mGroupDataSource.insertGroup(group)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询所有已加入的组
     *
     * @return groups
     */
    public Observable<List<Group>> getLocalGroupsRx() {
        // Returns only joined groups, as selected by getJoinedGroups.
        return Observable.create((ObservableOnSubscribe<List<Group>>) emitter -> emitter.onNext(mGroupDataSource.getJoinedGroups()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the user's own groups from the server and stores them locally; observeOn(io) moves
     * the insert off the SDK callback thread, and the inserted ids are delivered on the main
     * thread.
     */
    public Observable<List<Long>> queryOwnGroupsRx() {
        return Observable.create(new ObservableOnSubscribe<List<Group>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Group>> emitter) {
                queryOwnGroups(emitter);
            }
        })
                .observeOn(Schedulers.io())
                .flatMap(list -> Observable.just(mGroupDataSource.insertGroups(list))
                        .observeOn(AndroidSchedulers.mainThread()));
    }

    @SuppressWarnings("unchecked")
    private void queryOwnGroups(Emitter<List<Group>> emitter) {
        // A single list is built and emitted once on every path, so the insert step downstream
        // always runs, possibly with an empty list.
        final List<Group> groups = new ArrayList<>();
        if (SDKCoreProxy.getInstance().isLoginIM()){
            ECGroupManager groupManager = SDKCoreProxy.getECGroupManager();
            if (groupManager != null){
                groupManager.queryOwnGroups(ECGroupManager.Target.GROUP, new ECGroupManager.OnQueryOwnGroupsListener() {
                    @Override
                    public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups2) {
                        // SDK groups are converted only when errorCode is 200; any other code
                        // still emits the list empty.
                        if (error.errorCode == 200) {
                            for (ECGroup group : groups2) {
                                Group group1 = IMUtil.createGroup(group);
                                groups.add(group1);
                            }
                        }
                        emitter.onNext(groups);
                    }
                });
            }else {
                // With no group manager, or no login in the branch below, an empty list is emitted
                // so the chain still completes its insert step with nothing to write.
                emitter.onNext(groups);
            }
        } else {
            emitter.onNext(groups);
        }
    }

    public Observable<List<Group>> getFuzzyGroupsByNameRx(@NotNull String groupName) {
        // Surrounds the text with % on both sides so it matches anywhere in the name; for example,
        // "dev" becomes "%dev%".
        String s1 = "%" + groupName + "%";
        return Observable.create((ObservableOnSubscribe<List<Group>>) emitter -> emitter.onNext(mGroupDataSource.getFuzzyGroupsByName(s1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Group>> getFuzzyJoinedGroupsByName(@NotNull String groupName) {
        // Same pattern building as getFuzzyGroupsByNameRx, but searches only joined groups.
        String s1 = "%" + groupName + "%";
        return Observable.create((ObservableOnSubscribe<List<Group>>) emitter -> emitter.onNext(mGroupDataSource.getFuzzyJoinedGroupsByName(s1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /******************************   消息本地相关   ****************************************/
    public Observable<List<P2PGroupMessageBean>> getFuzzyMessageInfoRx(@NotNull String keywords){
        // Each list of keyword hits, one entry per session, is turned into display beans by
        // getFuzzyP2PAndGroup.
        return messageDataSource.getFuzzyMessagesInfo(keywords)
                .flatMap(new Function<List<FuzzyMessageBean>, ObservableSource<? extends List<P2PGroupMessageBean>>>() {
                    @Override
                    public ObservableSource<? extends List<P2PGroupMessageBean>> apply(List<FuzzyMessageBean> fuzzyMessageBeans) {
                        XLog.d("=====fuzzyMessageBeans="+fuzzyMessageBeans.toString());
                        return Observable.just(getFuzzyP2PAndGroup(fuzzyMessageBeans));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 模糊搜索针对p2p和group
     * @param fuzzyMessageBeans 模糊消息
     */
    private List<P2PGroupMessageBean> getFuzzyP2PAndGroup(List<FuzzyMessageBean> fuzzyMessageBeans) {
        // Returns at once on empty input, skipping the user and group batch lookups.
        if (fuzzyMessageBeans.isEmpty()){
            return new ArrayList<>();
        }
        List<P2PGroupMessageBean> beanList = new ArrayList<>();
        List<String> empList = new ArrayList<>();
        List<String> groupList = new ArrayList<>();
        List<FuzzyMessageBean> messageBeans = fuzzyMessageBeans;
        // First pass splits session ids into employee ids, converted with UserTypeUtil.toEmpId,
        // and group ids, so users and groups are each loaded in one batch query.
        for (FuzzyMessageBean bean:messageBeans){
            String sessionId = bean.getSessionId();
            if (UserTypeUtil.isGeelyUser(sessionId)){
                empList.add(UserTypeUtil.toEmpId(sessionId));
            }else {
                groupList.add(sessionId);
            }
        }

        UserDao userDao = UserDao.getInstance(mContext);
        Map<String, UserInfo> userInfos = userDao.getUserInfosByEmpid(empList);
        List<Group> groups = mGroupDataSource.getGroupsByIds(groupList);
        // Indexes the loaded groups by id for the second pass; a session id with no stored group
        // simply has no entry.
        Map<String, Group> groupMap = new HashMap<>(groups.size());
        for (Group group:groups){
            groupMap.put(group.getGroupId(),group);
        }

        // Second pass keeps input order and creates one bean per hit even when no user or group
        // was found, leaving userInfo or group null in that case.
        for (FuzzyMessageBean bean:messageBeans){
            P2PGroupMessageBean p2PGroupMessageBean = new P2PGroupMessageBean();
            int count = bean.getCount();
            p2PGroupMessageBean.setCount(count);
            // The matched message is attached only when the session has exactly one hit; with
            // count 3, for example, only the count is shown.
            if (count == 1&&(bean.getMessage()!=null)){
                p2PGroupMessageBean.setMessage(bean.getMessage());
            }
            String sessionId = bean.getSessionId();
            if (UserTypeUtil.isGeelyUser(sessionId)){
                p2PGroupMessageBean.setP2P(true);
                p2PGroupMessageBean.setUserInfo(userInfos.get(UserTypeUtil.toEmpId(sessionId)));
            }else {
                p2PGroupMessageBean.setP2P(false);
                p2PGroupMessageBean.setGroup(groupMap.get(sessionId));
            }
            p2PGroupMessageBean.setSessionId(sessionId);
            beanList.add(p2PGroupMessageBean);
        }
        XLog.d("===getFuzzyP2PAndGroup.beanList="+beanList.toString());
        return beanList;
    }

    /**
     * 模糊搜索根据会话id
     * @param sessionId 会话id
     * @param keyword 模糊值
     */
    public Observable<List<Message>> getFuzzyMessageList(@NotNull final String sessionId, @NotNull final String keyword){
        return messageDataSource.getFuzzyMessageList(sessionId,keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This query and those below set only subscribeOn, so results arrive on an io thread and
     * callers must switch to the main thread themselves.
     */
    public Observable<List<Message>> getFuzzyMemberAndMessageList(String sessionId,String speaker){
        return messageDataSource.getFuzzyMemberAndMessageList(sessionId,speaker)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 根据发言人查询
     */
    public Observable<List<Message>> getMessagesByMember(String sessionId,String speaker){
        return messageDataSource.getMessagesByMember(sessionId,speaker)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<Message>> getMessagesByType(String sessionId,int type){
        return messageDataSource.getMessagesByType(sessionId,type)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<Map<String,Integer>>> getNumberPerDay(String sessionId){
        return messageDataSource.getNumberPerDay(sessionId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<Message> getFirstMessageByDate(String sessionId, String date) {
        return messageDataSource.getFirstMessageByDate(sessionId, date)
                .subscribeOn(Schedulers.io());
    }
    /******************************   云盘相关   ****************************************/

    public Single<BaseResponse> changeGroupDoMainRx(GroupDomainParam param){
        // Sends a request built by getGroupDomainParam through the GroupCloudDiskService created
        // by ServiceFactory.
        return ServiceFactory.create(GroupCloudDiskService.class).changeGroupDoMain(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pairs userIds with avatars by index; with userIds [a, b, c] and avatars [x, y], user c gets
     * no avatar, and avatars beyond the userIds count are ignored.
     */
    public GroupDomainParam getGroupDomainParam(String groupId,List<String> userIds,List<String> avatars,String groupUrl){
        GroupDomainParam param = new GroupDomainParam();
        param.setGroupId(groupId);
        GroupDomainParam.GroupDoMainBean doMainBean = new GroupDomainParam.GroupDoMainBean();
        List<GroupDomainParam.GroupDoMainBean.UserListBean> beanList = new ArrayList<>();
        String userId;
        GroupDomainParam.GroupDoMainBean.UserListBean userListBean;
        for (int i = 0;i < userIds.size();i++){
            userId = userIds.get(i);
            userListBean = new GroupDomainParam.GroupDoMainBean.UserListBean();
            userListBean.setUserId(userId);
            if (i < avatars.size()) {
                userListBean.setUserAvatar(avatars.get(i));
            }
            beanList.add(userListBean);
        }

        doMainBean.setUserList(beanList);
        doMainBean.setGroupUrl(groupUrl);
        param.setGroupDoMain(doMainBean);
        return param;
    }

    /**
     * 通用的上传图片方法
     * @param icon 图标
     */
    public Single<UploadResult> uploadIcon(String icon){
        // Resolves the upload folder for UPLOAD_DIR and then uploads the file at icon into it; the
        // Single comes straight from UploadManager with no schedulers set here.
        String dir = UploadManager.getInstance().getPath(UPLOAD_DIR);
        return UploadManager.getInstance().upload(icon, dir);
    }
}
