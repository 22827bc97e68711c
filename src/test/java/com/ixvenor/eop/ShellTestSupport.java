package com.ixvenor.eop;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.standin.server.StandInServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login and main shell tests: the stand-in server, a saved login, waiting. */
public final class ShellTestSupport {
    private ShellTestSupport() {
    }

    public static void startServer() {
        StandInServer.ensureStarted();
        // a login of an earlier test is still cached in this process
        CommonHelper.clearLoginConfig();
    }

    /** Stores the login a previous session left behind (token of a user of the server's data). */
    public static void saveLogin(String id, String empId, String adName, String token) {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setEmpId(empId);
        user.setEmpAdname(adName);
        user.setEmpCname(adName);
        user.setDisplayName(adName);
        user.setOpenFireToken(token);
        LoginInfo login = new LoginInfo();
        login.setAccount(adName);
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
    }

    public static void saveZhangSan() {
        saveLogin("91001", "1001", "zhangsan", "tok-zhangsan-7f3a");
    }

    /** Runs the main looper until the condition holds (network work finishes meanwhile). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(40);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets pending main-looper and background work run for a while. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** The next screen the activity starts, waiting for it. */
    public static Intent nextStarted(Activity activity) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The next screen of this class the activity starts (other screens started meanwhile are skipped). */
    public static Intent nextStarted(Activity activity, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(activity).getNextStartedActivity();
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view of the common dialog the activity shows last. */
    public static View dialogView(Activity activity) throws Exception {
        View[] view = new View[1];
        waitUntil(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag("CommonDialog");
            view[0] = f == null ? null : f.getView();
            return view[0] != null;
        });
        return view[0];
    }
}
