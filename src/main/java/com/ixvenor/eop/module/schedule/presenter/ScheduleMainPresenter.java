/*
 * Contract for the shared-calendar screen. The presenter loads the group, sends invites, removes
 * members and tracks which members are open as tabs. The view shows the group, the invite outcome,
 * the loading state and tab changes.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.model.SharedCalendarSelectedMember;

import java.util.List;
import java.util.Set;

public interface ScheduleMainPresenter extends BasePresenter<ScheduleMainPresenter.ScheduleMainView> {

    SharedCalendarSelectedMember getSharedCalendarSelectedMember();

    void getSharedCalendarGroupUser(boolean isRefresh);

    void sendInviteEmails(Set<SelectUser> selectedUser);

    void deleteSharedCalendarGroupUser(List<ShareCalendarGroup.ShareCalendarMember> member);

    void addOrRemoveSelectedMember(ShareCalendarGroup.ShareCalendarMember selectMember);

    interface ScheduleMainView extends BaseView
    {
        void refreshSharedCalendarGroupView(ShareCalendarGroup group);
        void showInviteSuccessDialog(boolean showFailedView,String alterMessage);
        void showLoadingDialog();
        void dismissLoadingDialog();
        /**
         * isTabAdd tells whether a tab was added or removed at tabPosition for the given member.
         */
        void refreshTab(boolean isTabAdd,int tabPosition,ShareCalendarGroup.ShareCalendarMember user);
    }

}
