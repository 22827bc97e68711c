/*
 * Builds roster rows for participants in a live meeting. Each SDK Participant is matched to a
 * local UserInfo, and the raw email or phone number is kept when no match is found. getDatas tries
 * the display name first, then the SIP URI. getLocationDatas builds the row for the current user
 * from SfbManager's self participant and the logged-in account, with no lookup.
 */
package com.jallaza.meeting.vo;

import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.util.MeetingUtil;
import com.microsoft.office.sfb.appsdk.Participant;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;

import java.io.Serializable;

public class OnlineRosterVO implements Serializable {
    private Participant participant;
    private UserInfo userInfo;
    private String email;
    private String mphone;

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }



    public static OnlineRosterVO getDatas(Participant participant) {

        OnlineRosterVO onlineRosterVO = new OnlineRosterVO();
        UserInfo userInfo = null;
        onlineRosterVO.setParticipant(participant);

        //obtain the participant's display name
        String participantDisplayName = participant.getPerson().getDisplayName();

        //obtain the participant's SIP URI
        String participantSipUri = participant.getPerson().getSipUri();


        // A display name in the "Name(#abc)" form that MeetingUtil.getPtName produces takes
        // priority. The account name after '#' is looked up, and in this branch no raw email or
        // phone is kept when the lookup finds nothing.
        if(participantDisplayName.contains("(#")) {
            String adName = MeetingUtil.getAdNameByPtname(participantDisplayName);
            userInfo = UserDao.getInstance(BaseApplication.getInstance()
                    .getApplicationContext()).getUserInfoByEmpAdname(adName);
        }else
            if(participantSipUri.startsWith(MeetingUtil.SIP_TAG)){
            // Splitting on ':' turns "sip:abc@host" into "abc@host", and that address is used for
            // the lookup.
            String email = participantSipUri.split(":")[1];
            userInfo = UserDao.getInstance(BaseApplication.getInstance().getApplicationContext()).getUserInfoByEmail(email);
            if(userInfo == null) {
                onlineRosterVO.setEmail(email);
            }
        }else if(participantSipUri.startsWith(MeetingUtil.TEL_TAG)){
            // Takes the number between ':' and the first ';', so "tel:123;x" gives "123". A tel
            // URI without ';' gives everything after ':'.
            int semi = participantSipUri.indexOf(';');
            String mphone = participantSipUri.substring(participantSipUri.indexOf(':')+1, semi < 0 ? participantSipUri.length() : semi);
            // The parsed number is stored on the row only when no local user matches it.
            userInfo = UserDao.getInstance(BaseApplication.getInstance().getApplicationContext()).getUserInfoByPhone(mphone);
            if(userInfo == null) {
                onlineRosterVO.setMphone(mphone);
            }
        }
        // Runs after every branch: when a user is found, the stored mail and phone fill the row,
        // so the row never shows the raw URI values for a known user.
        if(userInfo != null){
            onlineRosterVO.setEmail(userInfo.getMail());
            onlineRosterVO.setMphone(userInfo.getMphone());
        }
        onlineRosterVO.setUserInfo(userInfo);
        return onlineRosterVO;
    }



    public static OnlineRosterVO getLocationDatas() {
        OnlineRosterVO onlineRosterVO = new OnlineRosterVO();
        // The self participant and the logged-in user are taken straight from their holders; a
        // null user would make getMail() throw.
        Participant participant  =  SfbManager.getInstance().getSelfParticipant();
        UserInfo userInfo = MeetingUtil.getUserInfo();
        onlineRosterVO.setUserInfo(userInfo);
        onlineRosterVO.setParticipant(participant);
        onlineRosterVO.setEmail(userInfo.getMail());
        onlineRosterVO.setMphone(userInfo.getMphone());
        return onlineRosterVO;
    }


}
