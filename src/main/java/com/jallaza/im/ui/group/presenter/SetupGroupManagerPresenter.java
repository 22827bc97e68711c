/*
 * Declares the presenter and view for managing a group's managers: loading them, changing a
 * member's role, loading user details by emp id, and removing a member.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.GroupMember;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.yuntongxun.ecsdk.ECGroupManager;

import java.util.List;
import java.util.Map;

public interface SetupGroupManagerPresenter extends BasePresenter<SetupGroupManagerPresenter.SetupGroupManagerView> {
    
    void getManager(String groupId);
    
    /**
     * Role values come from the IM SDK's ECGroupManager, which ties this contract to that SDK.
     */
    void setGroupMemberRole(String groupId, String account, ECGroupManager.ECGroupMemberRole role);
    
    void getUserInfos(List<String> empIds);
    
    void removeGroupMember(UserInfo userInfo);
    
    interface SetupGroupManagerView extends BaseView {
        
        Context getActivityContext();
        
        void success(String s);
        
        String getGroupId();
        
        void refreshAdapter(Map<String, UserInfo> result);
        
        void setManagerList(List<GroupMember> managerList);
        
        void showRemoveAlter(UserInfo userInfo);
    }
}
