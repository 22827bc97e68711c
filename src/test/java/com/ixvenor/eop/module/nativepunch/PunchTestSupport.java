package com.ixvenor.eop.module.nativepunch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.standin.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import commondialog.CommonDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the punch tests: the stand-in server, a signed-in user, the device's position, waiting. */
public final class PunchTestSupport {

    private PunchTestSupport() {
    }

    /** Starts the stand-in server and stores the login of a user of its data, as a login does. */
    public static UserInfo signIn(String id, String empId, String adName, String name, String token) {
        StandInServer.ensureStarted();
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setEmpId(empId);
        user.setEmpAdname(adName);
        user.setDisplayName(name);
        user.setCompanyName("Stand-in Motors");
        user.setDepartmentName("IT Department");
        user.setOpenFireToken(token);
        LoginInfo login = new LoginInfo();
        login.setAccount(adName);
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
        Global.setRunning(true);
        return user;
    }

    public static UserInfo signInZhangSan() {
        return signIn("91001", "1001", "zhangsan", "张三", "tok-zhangsan-7f3a");
    }

    public static UserInfo signInLiSi() {
        return signIn("91002", "1002", "lisi", "李四", "tok-lisi-21c9");
    }

    /** Lets the app locate and puts the device's GPS fix at this point (map coordinates). */
    public static void deviceAt(double longitude, double latitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setAccuracy(25);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Runs the main looper, its clock moving on 100 ms a turn (for debounced input), until the condition holds
     * (network work finishes meanwhile).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(40);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Whether a dialog the activity shows now holds this text. */
    public static boolean dialogShows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null
                    && holds(((CommonDialog) f).getDialog().getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The screen a punch screen is opened from (the workbench). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper for a while, for things that must not happen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }

    /** The CommonDialog the activity shows now, with the given layout, or null. */
    public static CommonDialog dialog(Activity activity, int layoutId) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null
                    && ((CommonDialog) f).getDialog().findViewById(layoutId) != null) {
                return (CommonDialog) f;
            }
        }
        return null;
    }
}
