package com.ixvenor.eop.module.workbench;

import android.os.Looper;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.utils.AESUtil;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.standin.server.StandInServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the workbench and H5 tests: the stand-in server, a signed-in user, waiting for async work. */
public final class WorkbenchSupport {

    private WorkbenchSupport() {
    }

    /** Starts the stand-in server and stores the login of Zhang San (a user of its data), as a login does. */
    public static UserInfo signInZhangSan() {
        StandInServer.ensureStarted();
        UserInfo user = new UserInfo();
        user.setId("91001");
        user.setEmpId("1001");
        user.setEmpAdname("zhangsan");
        user.setEmpCname("张三");
        user.setGrade(5);
        user.setOpenFireToken("tok-zhangsan-7f3a");
        LoginInfo login = new LoginInfo();
        login.setAccount("zhangsan");
        try {
            // kept as the login keeps it: encrypted as the app sends it
            login.setPassword(AESUtil.encrypt("Passw0rd!"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
        Global.setRunning(true);
        MFSPHelper.setLong("SP_WORK_HASHCODE_NEW", 0L);
        WorkHelper.setWorkEntities(null);
        WorkHelper.setCommonEntities(null);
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
}
