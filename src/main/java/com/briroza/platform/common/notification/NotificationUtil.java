/*
 * Posts app notifications through the system NotificationManager from one shared instance,
 * following stored preferences for whether notices are on, whether the default sound is used and
 * whether content shows on the lock screen. Message notices go from noticeNormal to showMsgNotice,
 * which decides whether to show content, play sound and vibrate from the screen flags that callers
 * set through the setters, plus a live foreground check. normalWithAction and bigText build
 * through createBuilder and post nothing while the app is in the foreground. The isFirstNotice and
 * hasFirstNoticed pair lets only the first notice after setFirstNotice(true) ring or vibrate,
 * until setFirstNotice is called again.
 */
package com.briroza.platform.common.notification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.briroza.platform.common.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;

import java.util.List;

public class NotificationUtil {
    public static final int REQUEST_IM = 0;
    public static final int REQUEST_EMAIL = 1;
    private static final String TAG = "NotificationUtil";
    /**
     * Screen-state flags kept only by the setters below; noticeNormal reads them to decide what to
     * suppress.
     */
    private boolean isAtMainActivity;
    private boolean isAtChatActivity;
    private boolean isAtChatFragment;
    private Vibrator mVibrator;
    /**
     * Built lazily: no delay, 200 ms on, 200 ms off, 200 ms on.
     */
    private long[] mVibrateArray = null;
    private Uri mNotifiySoundUri;

    /**
     * Compared with the sender id passed to noticeNormal; only setCurrentSessongId changes it.
     */
    private String mCurrentSessionId = "";
    /**
     * With setFirstNotice(true), hasFirstNoticed turns true after the first notice, and every
     * later sound and vibration is skipped until setFirstNotice resets it.
     */
    private boolean isFirstNotice = true;
    private boolean hasFirstNoticed;

    private NotificationUtil() {
        manager = (NotificationManager) BaseApplication.getInstance().getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        smallIconId = R.drawable.notification_icon;

        ticker = BaseApplication.getInstance().getString(R.string.app_name);
        // Both preferences are read once here, so later changes to sound_default or show_lock take
        // effect only in a new instance; each defaults to true.
        soundDefault = NotificationSP.getInstance().getBoolean("sound_default", true);
        isShowLock = NotificationSP.getInstance().getBoolean("show_lock", true);
    }

    private enum Singleton {
        INSTANCE;
        private NotificationUtil singleton;

        /**
         * The enum constant is built on first use of getInstance, and JVM class initialization
         * makes it a single instance.
         */
        Singleton() {
            singleton = new NotificationUtil();
        }

        public NotificationUtil getInstance() {
            return singleton;
        }
    }

    public static NotificationUtil getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private NotificationManager manager;
    private int smallIconId;
    private String ticker;
    private boolean soundDefault;
    private boolean isShowLock;

    @SuppressLint("NewApi")
    private Notification.Builder createBuilder(PendingIntent pendingIntent, String title, String contentText) {
        Notification.Builder builder = new Notification.Builder(BaseApplication.getInstance().getBaseContext());
        // Post time comes from TimeCalibrator rather than the device clock; auto-cancel comes from
        // a boolean resource.
        builder.setSmallIcon(smallIconId)
                .setTicker(ticker)
                .setWhen(TimeCalibrator.getIntance().getTime())
                .setContentTitle(title)
                .setContentText(contentText)
                .setAutoCancel(BaseApplication.getInstance().getBaseContext().getResources().getBoolean(R.bool.notice_auto_cancel))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX);
        if (soundDefault) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            builder.setSound(Uri.parse("android.resource://" + BaseApplication.getInstance().getPackageName() + "/" + R.raw.notice));
        }
        // setVisibility exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isShowLock) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
        }
        return builder;
    }

    /**
     * All three flags stay true unless the app is in the foreground at the main screen. Example:
     * foreground, at main, in chat with sender "a" while mCurrentSessionId is "a": shouldNotice
     * and flagSound turn false but flagAlert stays true, so the device still vibrates. In the chat
     * fragment, shouldNotice turns false while sound and vibration stay on.
     */
    public void noticeNormal(PendingIntent intent, int notifyId, String title, String content, Bitmap bitmap, String from) {
        if (!isEnable()) {
            return;
        }
        boolean flagSound = true;
        boolean flagAlert = true;
        boolean shouldNotice = true;
        if (isForeground() && getInstance().isAtMainActivity()) {
            // Asks for the foreground state again; if it changed since the outer check, content,
            // sound and vibration are all suppressed.
            if (!isForeground()) {
                shouldNotice = false;
                flagSound = false;
                flagAlert = false;
            } else {
                if (isAtChatActivity && !TextUtils.isEmpty(from)) {
                    if (mCurrentSessionId.equals(from)) {
                        shouldNotice = false;
                    }
                    flagSound = shouldNotice;
                } else {
                    if (isAtChatFragment) {
                        shouldNotice = false;
                    }
                }
            }
        }

        showMsgNotice(shouldNotice, flagSound, flagAlert, intent, notifyId, title, content, bitmap);
    }

    public void setFirstNotice(boolean isFirst) {
        // Clearing hasFirstNoticed makes the next notice the one allowed to ring.
        isFirstNotice = isFirst;
        hasFirstNoticed = false;
        XLog.d(TAG, "isFirstNotice:" + isFirstNotice);
        XLog.d(TAG, "hasFirstNoticed:" + hasFirstNoticed);
    }

    @SuppressLint({"NewApi", "InlinedApi"})
    private void showMsgNotice(boolean shouldNotice, boolean flagSound, boolean flagAlert, PendingIntent intent, int notifyId,
                               String title, String content, Bitmap bitmap) {
        // Bitmask of Notification.DEFAULT_* flags, applied only if something was added.
        int defaultsState = 0;

        // When shouldNotice is false the notification is still posted under notifyId, but it
        // carries only the small icon and no title, text or intent.
        Notification.Builder builder = new Notification.Builder(BaseApplication.getInstance().getBaseContext());
        builder.setSmallIcon(smallIconId);
        if (shouldNotice) {
            builder.setSmallIcon(smallIconId)
                    .setTicker(ticker)
                    .setWhen(TimeCalibrator.getIntance().getTime())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(BaseApplication.getInstance().getBaseContext().getResources().getBoolean(R.bool.notice_auto_cancel))
                    .setContentIntent(intent)
                    .setPriority(Notification.PRIORITY_MAX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isShowLock) {
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                }
            }
            if (bitmap != null) builder.setLargeIcon(bitmap);
        }

        boolean isMIUI = DeviceUtil.isMIUI();

        // On MIUI the sound and vibration are played directly here, and both flags are then
        // cleared so the posted notification itself stays silent.
        if (isMIUI) {
            if (flagSound) {
                if (mNotifiySoundUri == null) {
                    mNotifiySoundUri = Uri.parse("android.resource://" + BaseApplication.getInstance().getPackageName() + "/" + R.raw.notice);
                }
                Ringtone ringtone = RingtoneManager.getRingtone(BaseApplication.getInstance(), mNotifiySoundUri);
                // Plays unless the first-notice window is open and its first notice has already
                // fired.
                if (ringtone != null && !(isFirstNotice && hasFirstNoticed)) {
                    ringtone.play();
                }
            }

            if (flagAlert) {
                if (mVibrator == null) {
                    mVibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                }

                if (mVibrateArray == null) {
                    mVibrateArray = new long[]{0, 200, 200, 200};
                }

                if (!(isFirstNotice && hasFirstNoticed)) {
                    // A repeat index of -1 plays the pattern once.
                    mVibrator.vibrate(mVibrateArray, -1);
                }
            }

            flagSound = false;
            flagAlert = false;
        }

        // Same first-notice gate as the MIUI path; with soundDefault the system sound is used
        // through defaults, otherwise the bundled sound is set directly.
        if (flagSound && !(isFirstNotice && hasFirstNoticed)) {
            if (soundDefault) {
                defaultsState |= Notification.DEFAULT_SOUND;
            } else {
                builder.setSound(Uri.parse("android.resource://" + BaseApplication.getInstance().getPackageName() + "/" + R.raw.notice));
            }
        }

        if (flagAlert && !(isFirstNotice && hasFirstNoticed)) {
            defaultsState |= Notification.DEFAULT_VIBRATE;
        }

        if (0 != defaultsState) {
            XLog.d(TAG, "defaultsState:" + defaultsState);
            builder.setDefaults(defaultsState);
        }

        // Marked only after the gates above, so the current notice still rings. Example:
        // setFirstNotice(true), then notice one rings and sets hasFirstNoticed; notice two is
        // silent.
        setFirstNoticed();

        // Posting with an id already shown replaces that notification.
        manager.notify(notifyId, builder.build());
    }

    /**
     * 原来不是第一次提醒，这次是第一次，提醒后把hasFirstNoticed为true，后续不再响铃
     */
    private void setFirstNoticed() {
        if (isFirstNotice) {
            hasFirstNoticed = true;
        }
    }

    @SuppressLint("NewApi")
    public void normalWithAction(PendingIntent intent, int notifyId, String title, String content, Bitmap bitmap, Notification.Action... actions) {
        // Unlike noticeNormal, this never posts while the app is in the foreground.
        if (isForeground() || !isEnable()) {
            return;
        }
        Notification.Builder builder = createBuilder(intent, title, content);
        if (bitmap != null) builder.setLargeIcon(bitmap);

        // Actions are added only on API 20 (KITKAT_WATCH) and up; on older devices they are
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && actions != null && actions.length > 0) {
            for (Notification.Action action : actions) {
                builder.addAction(action);
            }
        }
        manager.notify(notifyId, builder.build());
    }

    @SuppressLint("NewApi")
    public void bigText(PendingIntent intent, int notifyId, String title, String content, Bitmap bitmap) {
        if (isForeground() || !isEnable()) {
            return;
        }

        Notification.Builder builder = createBuilder(intent, title, content);
        if (bitmap != null) builder.setLargeIcon(bitmap);

        // Expanded view repeats the title and shows the full content text.
        Notification.BigTextStyle bigText = new Notification.BigTextStyle();
        bigText.setBigContentTitle(title);
        bigText.bigText(content);
        builder.setStyle(bigText);

        manager.notify(notifyId, builder.build());
    }

    private boolean isForeground() {
        ActivityManager activityManager =
                (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the process named exactly like the package counts; if none matches, the app is
        // treated as not in the foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(BaseApplication.getInstance().getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private boolean isEnable() {
        // Read on every call, unlike the preferences cached in the constructor; defaults to
        // enabled.
        return NotificationSP.getInstance().getBoolean("notice", true);
    }

    public boolean isAtMainActivity() {
        return isAtMainActivity;
    }

    public void setIsMainActivity(boolean isMainActivity) {
        this.isAtMainActivity = isMainActivity;
    }

    public void setIsChatFragment(boolean isChatFragment) {
        this.isAtChatFragment = isChatFragment;
    }

    public void setIsAtChattingActivity(boolean isAtChattingActivity) {
        this.isAtChatActivity = isAtChattingActivity;
    }

    public void setCurrentSessongId(String currentSessongId) {
        this.mCurrentSessionId = currentSessongId;
    }
}
