/*
 * Drives the forward screen. It loads stored conversations, drops those whose session id is
 * "~assistant" or matches IMUtil's server, subscription or system checks, and hands the rest to
 * the registered ForwardView. Along the way it caches users and groups for getUserMap and
 * getGroupMap. It also creates a group with a cloud disk, syncs that group and its members, and
 * reports the new group id through sentMessageView. It counts shares of links found in forwarded
 * messages. Every subscription goes into one CompositeDisposable that unregister clears, so
 * register must come before start or any action.
 */
package com.jallaza.im.ui.forward.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationData;
import com.jallaza.im.data.ConversationDataSource;
import com.jallaza.im.data.GroupDataSource;
import com.jallaza.im.data.SubscriDataSource;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.LocalGroupDataSource;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.persistence.SubscriptionDao;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.MediaToH5Bean;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseMessageUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseSubscribeUserCase;
import com.jallaza.im.ui.group.usercase.GroupCloudDiskUserCase;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardPresenterImpl implements ForwardPresenter {

    private final String TAG = "ForwardPresenterImpl";

    /**
     * Compared against the response code after lowercasing, so "SUCCESS" and "Success" both count
     * as success.
     */
    private final String CODE_SUCCESS = "success";

    private Context mContext;
    private ForwardView mView;
    private ConversationDataSource mConversationDataSource;
    private GroupDataSource mGroupDataSource;
    /**
     * Holds every running subscription so unregister can dispose them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Replaced with a new map on each conversation load.
     */
    private Map<String, UserInfo> mUsers = new HashMap<>();
    /**
     * Filled by initGroups and never emptied, so groups from earlier loads stay and entries with
     * the same id are overwritten.
     */
    private Map<String, Group> mGroups = new HashMap<>();
    private GroupCloudDiskUserCase cloudDiskUserCase;
    private GroupUserCase userCase;
    private GroupMemberUserCase memberUserCase;
    private SubscriUserCase mSubscriUserCase;
    private SubscriDataSource mSubscriDataSource;
    private BaseSubscribeUserCase mBaseSubscribeUserCase;

    public ForwardPresenterImpl(Context context) {
        mContext = context;
        mConversationDataSource = new LocalConversationDataSource(IMDatabase.getInstance(mContext).conversationDao());
        mGroupDataSource = new LocalGroupDataSource(IMDatabase.getInstance(mContext).groupDao());
        cloudDiskUserCase = new GroupCloudDiskUserCase();
        userCase = new GroupUserCase(mContext);
        memberUserCase = new GroupMemberUserCase(mContext);
        mSubscriUserCase = new SubscriUserCase();
        SubscriptionDao subscriptionDao = IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao();
        mSubscriDataSource = new LocalSubscriDataSource(subscriptionDao);
        mBaseSubscribeUserCase = new BaseSubscribeUserCase();
    }

    @Override
    public void register(ForwardView view) {
        mView = view;
    }

    @Override
    public void unregister(ForwardView view) {
        // clear disposes the running subscriptions but leaves the composite usable, so a later
        // register and start can add new ones.
        mDisposables.clear();
        mView = null;
    }

    @Override
    public void start() {
        getConversations();
    }

    @Override
    public void createGroupAndCloudDisk(List<String> loginNames, List<String> members, String groupName,String userName) {
        // When not logged in to IM, the error is shown without sending any request or showing
        // progress.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            mView.showProgress();
            Disposable disposable = cloudDiskUserCase.createGroupAndCloudDiskRx(loginNames, members, groupName,userName)
                    .subscribe(groupCloudDisk -> {
                        Statistics.onEvent("chat_newgroupchat");
                        String code = groupCloudDisk.getCode();
                        // Only a success code leads to syncing. The group info and member syncs
                        // run independently, and progress is dismissed without waiting for either.
                        if (code != null && CODE_SUCCESS.equals(code.toLowerCase())) {
                            String s = groupCloudDisk.getData().getGroupId();
                            syncGroup(s);
                            syncGroupMembers(s);
                        } else {
                            mView.showError(mContext.getResources().getString(R.string.group_create_failed));
                        }
                        mView.dismissProgress();
                    }, throwable -> {
                        XLog.e("throwable=" + throwable.getLocalizedMessage());
                        mView.showError(mContext.getResources().getString(R.string.group_create_failed));
                        mView.dismissProgress();
                    });
            mDisposables.add(disposable);
        } else {
            mView.showError(mContext.getResources().getString(R.string.group_create_failed));
        }
    }

    private void syncGroup(final String id) {
        Disposable disposable = userCase.syncGroupInfoRx(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    ECError ecError = res.first;
                    Group group = res.second;
                    // The synced group is stored only if the SDK returned code 200 and the group
                    // id matches the one requested, which guards against storing a different or
                    // empty group.
                    if (ecError.errorCode == 200 && !TextUtils.isEmpty(group.getGroupId()) && id.equals(group.getGroupId())) {
                        insertGroup(group);
                        XLog.d("===group.name=" + group.getGroupName() + "==group.docId=" + group.getGroupDomain());
                    }
                }, XLog::e);
        mDisposables.add(disposable);
    }

    private void insertGroup(final Group group) {
        Disposable disposable = userCase.insertGroupRx(group)
                .subscribe(aLong -> XLog.d("============" + aLong), XLog::e);
        mDisposables.add(disposable);
    }

    private void syncGroupMembers(final String groupId) {
        Disposable disposable = memberUserCase.syncGroupMemberRx(groupId)
                .subscribe(res -> {
                    ECError ecError = res.first;
                    List<GroupMember> members = res.second;
                    // The view is told to send to the new group only after its members sync with
                    // code 200. If the sync fails, group creation ends without reaching
                    // sentMessageView.
                    if (ecError.errorCode == 200) {
                        insertMembers(members);
                        mView.sentMessageView(groupId);
                    }
                }, XLog::e);
        mDisposables.add(disposable);
    }

    private void insertMembers(List<GroupMember> members) {
        Disposable disposable = memberUserCase.insertGroupMembersFromSdkRx(members)
                .subscribe();
        mDisposables.add(disposable);
    }

    @Override
    public Map<String, UserInfo> getUserMap() {
        return mUsers;
    }

    @Override
    public Map<String, Group> getGroupMap() {
        return mGroups;
    }

    @Override
    public void countSubscribeShare(Message message) {
        // Null messages and messages with no resolvable link are ignored, so nothing is counted.
        if (message == null) {
            return;
        }
        // Example: a text message whose customer data holds type 10003 resolves to 10003, so its
        // link comes from UrlShareInfoBean's address url. Types 2 and 3 use the message's own url,
        // and any other type leaves url null.
        int type = getMsgType(message);
        String url = null;
        // each shareable message type carries its url in a different place
        if (type == 10003) {
            UrlShareInfoBean urlShareInfo = UrlShareInfoBean.fromMessage(message);
            if (urlShareInfo == null || urlShareInfo.getData() == null) {
                return;
            }
            url = urlShareInfo.getData().getAddressUrl();
        } else if (type == 10011) {
            BaseBean chatBean = BaseBean.fromMessage(message, MediaToH5Bean.class);
            if (chatBean == null || chatBean.getData() == null) {
                return;
            }
            MediaToH5Bean bean = (MediaToH5Bean) chatBean.getData();
            url = bean.getDetailUrl();
        } else if (type == 2 || type == 3) {
            url = message.getUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            countSubscribeShare(url);
        }
    }

    private int getMsgType(Message message) {
        // Starts from the stored message type and overrides it only for text messages with a
        // positive custom type, so a custom type of 0 or below keeps the original type.
        int type = message.getMsgType();
        String customerData = message.getCustomerData();
        // text messages may carry a custom type in their customer data
        if (message.getMsgType() == Contants.MSG_TYPE_TXT && !TextUtils.isEmpty(customerData)) {
            int customerType = BaseMessageUserCase.getInt("type", customerData);
            if (customerType > 0) {
                type = customerType;
            }
        }
        return type;
    }

    private void countSubscribeShare(String url) {
        // The request runs on the io scheduler, and the result is only logged on the main thread.
        Disposable disposable = mBaseSubscribeUserCase.countSubscribeShare(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    XLog.i(TAG, "countSubscribeShare:" + response.isSussess());
                }, throwable -> {
                    XLog.e(TAG, throwable);
                });
        mDisposables.add(disposable);
    }

    @SuppressLint("CheckResult")
    @Override
    public void sentMessage(String msg, String accountId) {
        XLog.i(TAG, "sessionId:" + accountId);
        // The message text is not passed on. Only the account id reaches the view, through the
        // same callback used after group creation.
        mView.sentMessageView(accountId);
    }

    private void getConversations() {
        // Reading and building ConversationData both run on the io scheduler because map comes
        // before observeOn. The callbacks then run on the main thread.
        Disposable disposable = mConversationDataSource.getConversationRX()
                .subscribeOn(Schedulers.io())
                .map(this::getConversationDataFormDb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Filtering must happen before updateConversation, so removed sessions never
                    // reach the view. If every conversation is removed, the view shows the empty
                    // state.
                    dealConversations(data);
                    mUsers = data.getUserInfos();
                    initGroups(data);
                    updateConversation(data);
                }, throwable -> {
                    XLog.e(TAG, throwable.getMessage());
                });
        mDisposables.add(disposable);
    }

    private void dealConversations(ConversationData data) {
        List<Conversation> conversations = data.getConversations();
        List<Conversation> removeConversations = new ArrayList<>();
        for (Conversation c : conversations) {
            // Matches are collected first and removed after the loop, because removing inside a
            // for-each loop over the same list would throw ConcurrentModificationException.
            if (TextUtils.equals(c.getSessionId(), "~assistant") || IMUtil.isServer(c.getSessionId()) || IMUtil.isSubcribe(c.getSessionId()) || IMUtil.isSystemServer(c.getSessionId()) || IMUtil.isSubcribeEntry(c.getSessionId())) {
                removeConversations.add(c);
            }
        }
        // Removes the conversations from the list held by data, so the later calls see the
        // filtered list.
        conversations.removeAll(removeConversations);
    }

    private ConversationData getConversationDataFormDb(List<Conversation> conversations) {
        List<String> empIds = new ArrayList<>();
        for (Conversation conversation : conversations) {
            // Skips null conversations, those with no contact id, and group notices, so these add
            // no user lookup.
            if (conversation == null || TextUtils.isEmpty(conversation.getContactId()) || conversation.getMessageType() == Contants.MSG_TYPE_GROUP_NOTICE) {
                continue;
            }
            String imId = conversation.getContactId();
            // Contact ids accepted by UserTypeUtil are converted to employee ids for one batch
            // user lookup. Any others are only logged as a warning.
            if (UserTypeUtil.isGeelyUser(imId)) {
                empIds.add(UserTypeUtil.toEmpId(conversation.getContactId()));
            } else {
                XLog.w(TAG, "错误的imId" + imId);
            }
        }
        Map<String, UserInfo> users = CacheUserDataSource.getInstance().getUsersByEmpIds(empIds);
        List<Group> groups = mGroupDataSource.getGroups();
        List<Subscription> subscriptions = mSubscriDataSource.getSubscriList();
        // A subscription fetch starts only when the stored list exists but is empty. A null list
        // does not trigger it.
        if (subscriptions != null && subscriptions.size() == 0) {
            mSubscriUserCase.getAllSubscriptionList();
        }
        return new ConversationData(conversations, users, groups, subscriptions);
    }

    private void updateConversation(ConversationData data) {
        // Null data, a null list and an empty list all lead to showEmpty.
        if (data == null || data.getConversations() == null || data.getConversations().size() == 0) {
            mView.showEmpty();
        } else {
            XLog.i(TAG, "updateConversation:" + data.getConversations().size());
            mView.updateConversation(data.getConversations());
        }
    }

    private void initGroups(ConversationData data) {
        for (Group group : data.getGroups()) {
            // Null groups and groups without an id are skipped, so the map never has an empty key.
            if (group != null && !TextUtils.isEmpty(group.getGroupId())) {
                mGroups.put(group.getGroupId(), group);
            }
        }
    }

}
