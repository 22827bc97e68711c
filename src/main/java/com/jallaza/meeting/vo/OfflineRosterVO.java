/*
 * Pairs an invited person with the local user record found for them, either by email or by phone
 * number. getOfflineRosterVO picks the lookup key from the invitee's add way and stores whatever
 * the UserDao lookup returns next to the invitee.
 */
package com.jallaza.meeting.vo;

import com.jallaza.meeting.mo.InvitedPerson;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;

public class OfflineRosterVO {
    private UserInfo userInfo;
    private InvitedPerson invitedPerson;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public InvitedPerson getInvitedPerson() {
        return invitedPerson;
    }

    public void setInvitedPerson(InvitedPerson invitedPerson) {
        this.invitedPerson = invitedPerson;
    }


    public static OfflineRosterVO getOfflineRosterVO(InvitedPerson invitedPerson) {
        OfflineRosterVO rosterVO = new OfflineRosterVO();
        // The invitee is kept whether or not a matching user record is found.
        rosterVO.setInvitedPerson(invitedPerson);
        //1绑定邮箱、0绑定手机号码
        if("1".equalsIgnoreCase(invitedPerson.getAddWay())){
            // Only an add way of "1", compared ignoring case, looks up by email. Any other value,
            // null included, falls through to the phone lookup.
            UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance()
                    .getApplicationContext()).getUserInfoByEmail(invitedPerson.getMyEmail());
            rosterVO.setUserInfo(userInfo);
        }else{
            UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance()
                    .getApplicationContext()).getUserInfoByPhone(invitedPerson.getPhone());
            rosterVO.setUserInfo(userInfo);
        }
        return rosterVO;
    }
}
