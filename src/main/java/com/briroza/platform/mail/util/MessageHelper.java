package com.briroza.platform.mail.util;

import android.content.Context;
import android.text.TextUtils;

import com.briroza.platform.mail.R;
import com.briroza.platform.mail.bean.Account;
import com.fsck.k9.mail.Address;

/**
 * Names to show for the addresses of a message, seen from the account's owner.
 */
public class MessageHelper {
    private static MessageHelper sInstance;
    private final Context mContext;

    private MessageHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MessageHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageHelper(context);
        }
        return sInstance;
    }

    /** True when one of the addresses is the account's own. */
    public boolean toMe(Account account, Address[] addresses) {
        if (account == null || addresses == null) {
            return false;
        }
        for (Address address : addresses) {
            if (address.getAddress() != null && address.getAddress().equalsIgnoreCase(account.getEmail())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The senders' names; for a mail the owner sent, "To: " and the recipients' names instead.
     */
    public CharSequence getDisplayName(Account account, Address[] fromAddrs, Address[] toAddrs) {
        if (toMe(account, fromAddrs)) {
            return mContext.getString(R.string.message_to_label, toFriendly(toAddrs));
        }
        return toFriendly(fromAddrs);
    }

    private static String toFriendly(Address[] addresses) {
        StringBuilder sb = new StringBuilder();
        for (Address address : addresses) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(TextUtils.isEmpty(address.getPersonal()) ? address.getAddress() : address.getPersonal());
        }
        return sb.toString();
    }
}
