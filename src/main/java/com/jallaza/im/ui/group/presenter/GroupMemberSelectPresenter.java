/*
 * Contract between a group member picker view and its presenter. The presenter loads the members
 * of a group id and tracks which Contacts are selected against a limit set by setLimitSize. It
 * reports back through setUserInfos and onSelectCntChged.
 */
package com.jallaza.im.ui.group.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.ui.group.model.Contact;
import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract of the group member picker: loads the members, keeps the ticked ones within the limit.
 */
public interface GroupMemberSelectPresenter extends BasePresenter<GroupMemberSelectPresenter.GroupMemberSelectView> {

    void setSelectedUsers(List<String> selectedUserIds);

    void setLimitSize(int size);

    int getLimitSize();

    void showManagerLimit();

    void syncGroupMemberRx(String groupId);

    void getGroupMember(String groupId);

    boolean isSelect(Contact contact);

    void select(Contact contact);

    void remove(Contact contact);

    interface GroupMemberSelectView extends BaseView {
        /**
         * Receives a map of UserInfo together with the GroupMember list in one call.
         */
        void setUserInfos(Map<String, UserInfo> userInfoSet, List<GroupMember> groupMembers);

        void onSelectCntChged();
    }
}
