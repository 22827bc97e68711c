package com.jallaza.email.data.vo;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.briroza.platform.common.module.user.entities.UserInfo;

/**
 * A received mail as the reading screen shows it, with the sender's avatar data when the sender
 * is a colleague found in the local address book.
 */
public class ContentEmailVO extends BaseContentEmail {
    private String avatar;
    private String gender;
    private String updateDate;
    private String empId;

    public ContentEmailVO(EmailItemBean message) {
        super(message);
    }

    @Override
    void transform(EmailItemBean message) {
        EmailAddressVO sender = getSender();
        if (sender == null || sender.getAddress() == null) {
            return;
        }
        UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByMail(sender.getAddress().toLowerCase());
        if (userInfo != null) {
            avatar = userInfo.getAvatar();
            gender = userInfo.getGender();
            updateDate = userInfo.getUpdateDate();
            empId = userInfo.getEmpId();
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getEmpId() {
        return empId;
    }
}
