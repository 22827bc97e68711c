/*
 * Declares the join-group presenter and its view: joining by QR code, syncing and storing group
 * info, and a chain that builds, saves, uploads and records a combined group icon. In the
 * implementation, each icon step passes its result to the next.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Group;

import java.util.List;

public interface JoinGroupPresenter extends BasePresenter<JoinGroupPresenter.JoinGroupView> {
    
    /**
     * The implementation reads the third argument as the inviter id and converts the fourth to an
     * IM id.
     */
    void joinGroup(String code, String uuid, String empid, String empid1, String employeeNum);
    
    void syncGroup(String groupId,String  empId);
    
    void checkGroup(Group group,String  empId);
    
    void insertGroup(Group group);
    
    void spliceGroupIcon(String groupId,List<ImGroupDomain.ImUserBean> memberList,String myId);

    void saveGroupIcon(String groupId, List<String> spliceEmpIdList, List<String> avatarList, Bitmap bitmap);

    void uploadIcon(String groupId, List<String> spliceEmpIdList, List<String> avatarList, String url);

    void changeGroupDoMain(String groupId, List<String> spliceEmpIdList, List<String> avatarList, String url);
    
    interface JoinGroupView extends BaseView {
        
        void jumpGroupChatting(Context context, String groupId, String groupName);
        
        Context getContext();
        
    }
}
