/*
 * Drives a group-member picker screen. It syncs a group's member list from the IM SDK into local
 * storage, loads the stored members with their user details for the view, and passes contact
 * selection to the shared selector. register must run first, since it creates the member use case
 * and the disposable container that every later call uses. unregister cancels pending work and
 * drops the view, context and use case. The ids given to setSelectedUsers are read inside
 * getGroupMember to leave already-selected users out of the cache lookup.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.ui.group.model.Contact;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.group.usercase.GroupSelectorUsercase;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECError;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupMemberSelectPresenterImpl implements GroupMemberSelectPresenter {
    
    private static final String TAG = "GroupMemberSelectPresenterImpl";
    
    private GroupMemberUserCase mMemberUserCase;
    
    private GroupMemberSelectView mView;
    
    private Context mContext;
    
    private CompositeDisposable mCompositeDisposable;
    
    /**
     * 指定的群成员 人数限制
     */
    private int mLimit;
    
    /**
     * Ids of users already chosen, compared against UserInfo.getId rather than emp ids; null until
     * setSelectedUsers is called.
     */
    private List<String> mSelectedUserIds;
    
    public GroupMemberSelectPresenterImpl(Context context) {
        mContext = context;
    }
    
    @Override
    public void register(GroupMemberSelectView view) {
        this.mView = view;
        // The use case and disposable container exist only between register and unregister, so the
        // sync and load methods depend on register having run.
        mMemberUserCase = new GroupMemberUserCase(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }
    
    @Override
    public void unregister(GroupMemberSelectView view) {
        mCompositeDisposable.clear();
        this.mMemberUserCase = null;
        this.mView = null;
        this.mContext = null;
    }
    
    @Override
    public void setSelectedUsers(List<String> selectedUserIds) {
        // Null becomes an empty list. A non-null list is kept by reference, so later changes made
        // by the caller are seen by getGroupMember.
        if (selectedUserIds == null) {
            this.mSelectedUserIds = new ArrayList<>();
        } else {
            this.mSelectedUserIds = selectedUserIds;
        }
    }
    
    @Override
    public void setLimitSize(int size) {
        this.mLimit = size;
    }
    
    @Override
    public int getLimitSize() {
        return mLimit;
    }
    
    @Override
    public void showManagerLimit() {
        mView.showError(mContext.getString(R.string.group_member_max));
    }
    
    @Override
    public void syncGroupMemberRx(String groupId) {
        // An empty or null group id is ignored with no error sent to the view.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Disposable disposable = mMemberUserCase.syncGroupMemberRx(groupId)
                .subscribe(new Consumer<Pair<ECError, List<GroupMember>>>() {
                    @Override
                    public void accept(Pair<ECError, List<GroupMember>> pair) {
                        ECError error = pair.first;
                        List<GroupMember> list = pair.second;
                        // Only code 200 leads to local storage; any other code drops the list
                        // without notice, while stream errors go to XLog.
                        if (error.errorCode == 200) {
                            insertMembers(list);
                        }
                    }
                }, XLog::e);
        this.mCompositeDisposable.add(disposable);
        
    }
    
    
    /**
     * Second step of a sync: writes the SDK members locally and only logs the outcome. Nothing is
     * pushed to the view here, so the screen shows new data only after a later getGroupMember.
     */
    private void insertMembers(List<GroupMember> list) {
        if (list == null) {
            return;
        }
        Disposable disposable = mMemberUserCase.insertGroupMembersFromSdkRx(list)
                .subscribe(result -> XLog.i(TAG, "groupMember insert:" + result),
                        new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        XLog.e(TAG, throwable);
                    }
                });
        mCompositeDisposable.add(disposable);
        
    }
    
    @Override
    public void getGroupMember(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Each account becomes an emp id, the emp ids of users already in mSelectedUserIds are
        // struck out, and only the rest are looked up in the user cache. Example: accounts for a,
        // b, c give [a, b, c]; if b's UserInfo id is selected, the cache is asked for [a, c]. The
        // member list itself is passed on unchanged.
        Disposable disposable = mMemberUserCase.getGroupMemberRx(groupId).map(new Function<List<GroupMember>, Pair<Map<String, UserInfo>, List<GroupMember>>>() {
            @Override
            public Pair<Map<String, UserInfo>, List<GroupMember>> apply(List<GroupMember> groupMembers) throws Exception {
                List<String> empIds = getEmpIds(groupMembers);
                List<UserInfo> userInfoList = UserDao.getInstance(mContext).getUserInfoListByEmpid(empIds);
                if (userInfoList != null && !userInfoList.isEmpty()) {
                    List<String> arrayOfStringUserId = new ArrayList<>();
                    if(mSelectedUserIds!=null && !mSelectedUserIds.isEmpty()){
                        for (UserInfo e : userInfoList) {
                            if (mSelectedUserIds.contains(e.getId())) {
                                arrayOfStringUserId.add(e.getEmpId());
                            }
                        }
                    }
                    // removeAll drops every occurrence, so duplicate accounts that map to the same
                    // emp id are all removed.
                    empIds.removeAll(arrayOfStringUserId);
                }
                Map<String, UserInfo> userInfoMap = CacheUserDataSource.getInstance().getUsersByEmpIds(empIds);
                return new Pair<>(userInfoMap, groupMembers);
            }
        }).subscribe(new Consumer<Pair<Map<String, UserInfo>, List<GroupMember>>>() {
            @Override
            public void accept(Pair<Map<String, UserInfo>, List<GroupMember>> pair) throws Exception {
                if (pair != null) {
                    mView.setUserInfos(pair.first, pair.second);
                }
            }
        }, throwable -> XLog.e(TAG, throwable));
        mCompositeDisposable.add(disposable);
    }
    
    /**
     * Keeps member order and duplicates. It returns a new mutable list even for null or empty
     * input, because the caller later runs removeAll on it.
     */
    private List<String> getEmpIds(List<GroupMember> memberList) {
        if(memberList ==null || memberList.isEmpty()){
            return new ArrayList<>();
        }
        List<String> empIds = new ArrayList<>();
        for (GroupMember groupMember : memberList) {
            String empId = UserTypeUtil.toEmpId(groupMember.getAccount());
            empIds.add(empId);
        }
        return empIds;
    }
    
    
    @Override
    public boolean isSelect(Contact contact) {
        // Selection is held statically by GroupSelectorUsercase, so it is shared beyond this
        // presenter, and contains relies on Contact's equality.
        return GroupSelectorUsercase.getSelectes().contains(contact);
    }
    
    @Override
    public void select(Contact contact) {
        GroupSelectorUsercase.select(contact);
        // The view is told after each change so it can refresh its selected count.
        mView.onSelectCntChged();
    }
    
    @Override
    public void remove(Contact contact) {
        GroupSelectorUsercase.remove(contact);
        mView.onSelectCntChged();
    }
}
