/*
 * Callbacks through which the roster presenter reports the results of remote actions and changes
 * in meeting state to the participant screen; RosterPresenterImpl invokes them on the main thread.
 */
package com.jallaza.meeting.contacts.presenter;

import com.jallaza.base.BaseView;
import com.jallaza.meeting.mo.InvitedPerson;

import java.util.List;

public interface RoasterView extends BaseView {
    void onAllMuteSuccess();

    void onUnAllMuteSuccess();

    void onMuteSuccess();

    void onUnMuteSuccess();

    void onInviteEmailsSuccess();

    void onRemoveSuccess();

    void showInvitedPersons(List<InvitedPerson> data);

    void onMeetingFinished();

    void onlinePersonChanged();
}
