/*
 * Drives the group declaration screen with RxJava. register builds the use cases and starts
 * watching the member table, initGroup stores the group its Rx source emits, initData fills the
 * view with who last changed the declaration and when, and upload saves an edited group. Every
 * subscription goes into one CompositeDisposable that unregister clears, so ending the view ends
 * pending work. The member watcher and setIsNormal both write mIsNormal, which together with the
 * loaded group decides whether upload may go ahead. After a successful save, upload posts the
 * declaration to the chat as an @-all message and calls changeGroupNotice before closing the view.
 */
package com.jallaza.im.ui.group.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.GroupMemberMonitor;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.model.ImTextMessage;
import com.jallaza.im.ui.chatting.usercase.NetDistUserCase;
import com.jallaza.im.ui.group.usercase.GroupDeclareUserCase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.PhoneUtil;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupDeclarePresenterImpl implements GroupDeclarePresenter {
    private final String TAG = "GroupDeclarePresenterImpl";
    /**
     * Handed out by getExecutors and shut down in unregister; a shut-down pool rejects new tasks,
     * and register does not recreate it, so a presenter cannot be reused after unregister.
     */
    private final ExecutorService mExecutors = Executors.newFixedThreadPool(2);
    private GroupDeclareView mView;
    private Group mGroup;
    // The group whose declaration this screen shows, as given to initGroup
    private String mGroupId;
    // 是否是普通群成员
    private boolean mIsNormal;
    // 生命周期交给View控制
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private GroupUserCase mGroupUserCase;
    private GroupDeclareUserCase mGroupDeclareUserCase = new GroupDeclareUserCase();
    private NetDistUserCase mNetDistUserCase;

    /**
     * Must run before initGroup, initData, openURL and upload, because it creates the
     * GroupUserCase and NetDistUserCase they use; the member watcher it starts matches nothing
     * useful until initGroup sets mGroupId.
     */
    @Override
    public void register(GroupDeclareView view) {
        this.mView = view;
        mGroupUserCase = new GroupUserCase(mView.getAPPContext());
        mNetDistUserCase = new NetDistUserCase();
        registerGroupMembers();
    }

    /**
     * clear disposes every pending subscription, the member watcher included, but leaves the
     * CompositeDisposable usable for later adds.
     */
    @Override
    public void unregister(GroupDeclareView view) {
        mDisposables.clear();
        mExecutors.shutdown();
    }

    /**
     * mGroup is set only when getGroupByIdRx emits, so getGroup returns null and upload refuses
     * until then; an error is only logged and leaves mGroup as it was.
     */
    @Override
    public void initGroup(String groupId) {
        mGroupId = groupId;
        Disposable disposable = mGroupUserCase.getGroupByIdRx(groupId)
                .subscribe(mGroup -> this.mGroup = mGroup, throwable -> XLog.e(TAG, throwable.getMessage()));

        mDisposables.add(disposable);
    }

    @Override
    public void setIsNormal(boolean isNormal) {
        this.mIsNormal = isNormal;
    }

    /**
     * On every member table change, delivered on the main thread, mIsNormal is reset from the
     * entry of the group given to initGroup whose account matches the logged-in user. It is left
     * unchanged if there is no such entry, so changes of other groups leave it alone.
     */
    private void registerGroupMembers() {
        Disposable disposable = GroupMemberMonitor.getInstance()
                .getGroupMembersDBMonitor().observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> {
                    List<GroupMember> members = pair.second;
                    String empId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
                    for (GroupMember member : members) {
                        String imId = member.getAccount();
                        // The user's IM account comes from the login employee id via
                        // UserTypeUtil.toImId(empId, 1) and must equal the member's account;
                        // before initGroup, mGroupId is null, so only members with a null group id
                        // can match.
                        if (TextUtils.equals(member.getGroupId(), mGroupId) && imId.equals(UserTypeUtil.toImId(empId, 1))) {
                            // role 3 is an ordinary member
                            this.mIsNormal = member.getRole() == Contants.GROUP_MEMBER;
                        }
                    }
                });

        mDisposables.add(disposable);
    }

    /**
     * An unsuccessful response shows its message. A successful one with data looks up the editor's
     * UserInfo locally by employee number and passes it with the update time. One without data
     * calls initView(null, null). A thrown error is only logged.
     */
    @Override
    public void initData(Context context, String groupId) {
        Disposable disposable = mGroupDeclareUserCase.getLastChangeInfo(groupId)
                .subscribe(response -> {
                    if (!response.isSussess()) {
                        mView.showError(response.getMessage());
                    } else {
                        if (response.getData() != null) {
                            UserInfo userInfo = UserDao.getInstance(context).getUserInfoByEmpid(response.getData().getEmpNo());
                            mView.initView(userInfo, response.getData().getUpdateTime());
                        } else {
                            mView.initView(null, null);
                        }
                    }
                }, XLog::e);

        mDisposables.add(disposable);
    }

    @Override
    public void openURL(Context context, String url) {
        String handleURL = UrlUtil.handleURL(url);
        mNetDistUserCase.openURLWithToken(context, handleURL);
    }

    /**
     * A null or empty number is ignored without telling the view.
     */
    @Override
    public void callPhone(Activity activity, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            PhoneUtil.call(activity, phone);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void upload(String sessionId, Group group) {
        // Refuses when the group has not loaded, getJoined() is 0, or the user is an ordinary
        // member; the view shows forward_not_right and is closed.
        if (mGroup == null || mGroup.getJoined() == 0 || mIsNormal) {
            mView.showError(mView.getAPPContext().getResources().getString(R.string.forward_not_right));
            mView.finish();
            return;
        }

        Disposable disposable = mGroupUserCase.modifyGroupRx(group)
                .subscribe(pair -> {
                    ECError error = pair.first;
                    Group group2 = pair.second;
                    // Only error code 200 counts as success; any other code shows and logs
                    // errorMsg and leaves the view open.
                    if (error.errorCode == 200) {
                        mGroupUserCase.insertGroupRx(group2);
                        // The chat message is built from the group passed in, not from group2, so
                        // it carries the declaration exactly as the user edited it.
                        sendAllMessage(sessionId, group);

                        // The view closes only after changeGroupNotice succeeds; this inner
                        // subscription also goes into mDisposables, so unregister cancels it.
                        mDisposables.add(mGroupDeclareUserCase.changeGroupNotice(group.getGroupId())
                                .subscribe(response -> {
                                    if (!response.isSussess()) {
                                        mView.showError(response.getMessage());
                                    } else {
                                        mView.finish();
                                    }
                                }, e -> {
                                    mView.showError(e.getMessage());
                                    XLog.e(TAG, e);
                                }));
                    } else {
                        mView.showError(error.errorMsg);
                        XLog.e(TAG, error.errorMsg);
                    }
                });

        mDisposables.add(disposable);
    }

    /**
     * Does nothing for an empty declaration. Otherwise, with A the group_member_all string, a
     * declaration "Bring badges" becomes "@" + A + "\nBring badges", and the mention list holds
     * one UserInfo whose empId is the group id and whose display name is A.
     */
    private void sendAllMessage(String sessionId, Group group) {
        if (TextUtils.isEmpty(group.getGroupDeclared()))
            return;

        String text = "@" + mView.getAPPContext().getResources().getString(R.string.group_member_all)
                + "\n" + group.getGroupDeclared();

        Message message = SendMessageUtil.getInstance(mView.getAPPContext())
                .getNewSendTextMessage(sessionId, text);

        UserInfo userInfo = new UserInfo();
        userInfo.setEmpId(group.getGroupId());
        userInfo.setDisplayName(mView.getAPPContext().getResources().getString(R.string.group_member_all));

        List<UserInfo> userInfos = new ArrayList<>();
        userInfos.add(userInfo);
        ImTextMessage imTextMessage = SendMessageUtil.getInstance(mView.getAPPContext())
                .getImTextMessage(userInfos, text);

        SendMessageUtil.getInstance(mView.getAPPContext())
                .sendMessage(message, imTextMessage);
    }

    @Override
    public Group getGroup() {
        return mGroup;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public ExecutorService getExecutors() {
        return mExecutors;
    }
}
