package com.ixvenor.eop.module.mine;

import android.os.Looper;
import android.app.Activity;
import android.view.ViewGroup;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.standin.server.StandInServer;
import com.briroza.platform.common.R;

import commondialog.CommonDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the find, mine, settings and push tests: the stand-in server, a signed-in user, waiting for async work. */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    /** Starts the stand-in server and stores Zhang San's login (a user of its data), as a login does. */
    public static UserInfo signInZhangSan() {
        StandInServer.ensureStarted();
        UserInfo user = new UserInfo();
        user.setId("91001");
        user.setEmpId("1001");
        user.setEmpAdname("zhangsan");
        user.setEmpCname("张三");
        user.setDisplayName("Zhang San");
        user.setGender("男");
        user.setCompanyName("Stand-in Motors");
        user.setDepartmentName("IT Department");
        user.setPositionName("Engineer");
        user.setMail("zhangsan@jallaza.com");
        user.setMphone("13800000001");
        user.setGrade(5);
        user.setSignature("Keep going");
        user.setOpenFireToken("tok-zhangsan-7f3a");
        LoginInfo login = new LoginInfo();
        login.setAccount("zhangsan");
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
        Global.setRunning(true);
        return user;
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

    /** The CommonDialog the activity shows now. */
    public static CommonDialog dialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null) {
                return (CommonDialog) f;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Taps the item at index of the bottom sheet the activity shows. */
    public static void clickSheet(Activity activity, int index) {
        ViewGroup sheets = dialog(activity).getDialog().findViewById(R.id.common_dialog_sheet_container);
        sheets.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the dialog the activity shows. */
    public static void clickOk(Activity activity) {
        dialog(activity).getDialog().findViewById(R.id.dialog_bt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
