package com.briroza.platform.mail.bean;

import android.content.Context;
import android.text.TextUtils;

import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.mail.R;
import com.fsck.k9.mail.Address;

import java.io.Serializable;

/**
 * One mail recipient of the older mail module: the address plus the colleague's details from the
 * local user store, when known. Equal recipients have the same mail address.
 */
public class Recipient implements Serializable {
    public final Address address;
    public String avatar;
    public String displayName;
    public String gender;
    public String objectName;
    public String fullNameSpell;
    public String empCname;

    public Recipient(Address address) {
        this.address = address;
        this.displayName = address.getPersonal();
    }

    /** A recipient for the address, with the colleague's details when the user store knows it. */
    public static Recipient fromMail(UserDao userDao, String mail) {
        UserInfo userInfo = userDao.getUserByMail(mail);
        if (userInfo == null) {
            return new Recipient(new Address(mail));
        }
        return fromUserInfo(userInfo);
    }

    /** The recipient for a colleague of the user store, found by user id. */
    public static Recipient fromUserInfo(UserDao userDao, String userId) {
        UserInfo userInfo = userDao.getUserInfoById(userId);
        return userInfo == null ? null : fromUserInfo(userInfo);
    }

    private static Recipient fromUserInfo(UserInfo userInfo) {
        Recipient recipient = new Recipient(new Address(userInfo.getMail(), userInfo.getDisplayName()));
        recipient.avatar = userInfo.getEmpAdname();
        recipient.gender = userInfo.getGender();
        recipient.objectName = userInfo.getDepartmentName();
        recipient.fullNameSpell = userInfo.getFullNameSpell();
        recipient.empCname = userInfo.getEmpCname();
        return recipient;
    }

    public String getMailAddress() {
        return address.getAddress();
    }

    /** Display name, else Chinese name, else the address, else a placeholder. */
    public String getDisplayNameOrempCname(Context context) {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        } else if (!TextUtils.isEmpty(empCname)) {
            return empCname;
        } else if (!TextUtils.isEmpty(address.getAddress())) {
            return address.getAddress();
        }
        return context.getString(R.string.unknown_recipient);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Recipient && address.equals(((Recipient) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return address.toString();
    }
}
