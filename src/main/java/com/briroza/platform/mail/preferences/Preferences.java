package com.briroza.platform.mail.preferences;

import android.content.Context;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.mail.bean.Account;

/**
 * The older mail module's settings: the account is the mailbox of the signed-in user.
 */
public class Preferences {
    private static Preferences sPreferences;

    private Preferences() {
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (sPreferences == null) {
            sPreferences = new Preferences();
        }
        return sPreferences;
    }

    /** The signed-in user's mailbox; a new Account each call, so a change of user is followed. */
    public static Account getCurrentAccount() {
        return new Account(CommonHelper.getLoginConfig().getmUserInfo().getMail());
    }
}
