/*
 * Actions the participant screen can request: removing, muting or unmuting one participant, muting
 * or unmuting everyone, inviting by email and SIP lists, and fetching the invited list.
 */
package com.jallaza.meeting.contacts.presenter;

import com.jallaza.base.BasePresenter;

import java.util.ArrayList;

public interface RosterPresenter extends BasePresenter<RoasterView> {

     void removeParticipant(String sip);

     void muteOne(String sid);

     void unMuteOne(String sid);

     void muteAll();

     void unMuteAll();

     void inviteByEmail(ArrayList<String> emailData,ArrayList<String> sipData);

     void getInvitedPerson();
}
