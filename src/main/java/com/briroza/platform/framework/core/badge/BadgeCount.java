package com.briroza.platform.framework.core.badge;

import android.content.Context;

import com.briroza.platform.common.notification.NotificationSP;
import com.briroza.platform.framework.helper.MFSPHelper;

/**
 * The unread counts shown on the launcher icon: mail, BPM and CPC to-dos. Each is kept in
 * MFSPHelper; setting one recomputes the icon badge.
 */
public class BadgeCount {
    private static final String KEY_MAIL = "badge_mail_count";
    private static final String KEY_BPM = "badge_bpm_count";
    private static final String KEY_CPC = "badge_cpc_count";

    private BadgeCount() {
    }

    public static int getMailCount() {
        return MFSPHelper.getInteger(KEY_MAIL);
    }

    public static void setMailCount(int count, Context context) {
        MFSPHelper.setInteger(KEY_MAIL, count);
        updateBadgeNum(context);
    }

    public static void setBpmCount(int count, Context context) {
        MFSPHelper.setInteger(KEY_BPM, count);
        updateBadgeNum(context);
    }

    public static void setCpcCount(int count, Context context) {
        MFSPHelper.setInteger(KEY_CPC, count);
        updateBadgeNum(context);
    }

    /**
     * The icon total: each count whose push switch ("mail", "bpm", "cpc") is on; negative counts
     * add nothing.
     */
    static int getTotal() {
        NotificationSP sp = NotificationSP.getInstance();
        int total = 0;
        if (sp.getBoolean("mail", true)) {
            total += Math.max(0, getMailCount());
        }
        if (sp.getBoolean("bpm", true)) {
            total += Math.max(0, MFSPHelper.getInteger(KEY_BPM));
        }
        if (sp.getBoolean("cpc", true)) {
            total += Math.max(0, MFSPHelper.getInteger(KEY_CPC));
        }
        return total;
    }

    /** Shows the current total on the launcher icon. */
    public static void updateBadgeNum(Context context) {
        BadgeUtils.setHWBadgeNum(context);
    }

    /** Zeroes every count and the icon badge (logout). */
    public static void clear(Context context) {
        MFSPHelper.setInteger(KEY_MAIL, 0);
        MFSPHelper.setInteger(KEY_BPM, 0);
        MFSPHelper.setInteger(KEY_CPC, 0);
        updateBadgeNum(context);
    }
}
