/*
 * Opens the system contact editor, prefilled from a user's profile, so that the person can be
 * saved to the device's address book. saveContact builds an ACTION_INSERT intent, and
 * setContactParam adds one extra for each profile field that is not empty. The Activity then
 * starts it, and the user confirms the save in the editor. This code stores nothing itself.
 */
package com.briroza.platform.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.StringUtils;

public class ContactUtils {
    /**
     * 存进通讯录
     */
    public static void saveContact(Activity activity, UserInfo userDetail, String phone) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        setContactParam(intent, userDetail, phone);
        // startActivity throws ActivityNotFoundException if no installed app handles the intent.
        activity.startActivity(intent);
    }

    private static void setContactParam(Intent intent, UserInfo userDetail, String phone) {
        // The name is always put, even when it is null or empty, while the other fields below are
        // added only when they are not empty.
        intent.putExtra(ContactsContract.Intents.Insert.NAME, userDetail.getEmpCname());
        String tel = userDetail.getPhone();
        // The profile's own phone is filed as the work number, and the separate phone argument
        // becomes the secondary number typed as mobile. When only the argument is given, the
        // editor receives just a secondary phone.
        if (StringUtils.notEmpty(tel)) {
            //添加电话号
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, tel);
            //工作电话类型
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        }

        if (StringUtils.notEmpty(phone)) {
            //添加手机号
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone);
            //手机号类型
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }

        // Email, company and job title follow the same rule: an empty value leaves its extra out,
        // so the editor shows that field blank.
        String mail = userDetail.getMail();
        if (StringUtils.notEmpty(mail)) {
            //添加邮箱
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mail);
        }

        String companyName = userDetail.getCompanyName();
        if (StringUtils.notEmpty(companyName)) {
            //公司
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, companyName);
        }

        String positionName = userDetail.getPositionName();
        if (StringUtils.notEmpty(positionName)) {
            //职位
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, positionName);
        }
    }
}
