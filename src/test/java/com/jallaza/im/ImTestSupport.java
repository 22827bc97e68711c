package com.jallaza.im;

import android.os.Looper;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.login.ContactTask;
import com.briroza.platform.common.module.ContactTestSupport;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.standin.server.StandInServer;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the IM tests: users of the stand-in data signing in to the app and to IM. */
public final class ImTestSupport {
    public static final String ZHANGSAN = "1001";
    public static final String LISI = "1002";

    private ImTestSupport() {
    }

    /** Stores the login of a user of the stand-in data, as the app's login does (its IM data opens anew). */
    public static void signIn(String empId, String adName, String name) {
        StandInServer.ensureStarted();
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            SDKCoreProxy.getInstance().logout(true);
        }
        IMDatabase.release();
        UserInfo user = new UserInfo();
        user.setId("9" + empId);
        user.setEmpId(empId);
        user.setEmpAdname(adName);
        user.setEmpCname(name);
        LoginInfo login = new LoginInfo();
        login.setAccount(adName);
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
    }

    /** Signs the user in, then into IM, and waits for the connection. */
    public static void signInIm(String empId, String adName, String name) throws Exception {
        signIn(empId, adName, name);
        SDKCoreProxy.getInstance().loginIM(UserTypeUtil.toImId(empId, 1), ECInitParams.LoginMode.FORCE_LOGIN);
        waitUntil(() -> SDKCoreProxy.getInstance().isLoginIM());
    }

    public static void zhangSanOnline() throws Exception {
        signInIm(ZHANGSAN, "zhangsan", "张三");
    }

    public static void liSiOnline() throws Exception {
        signInIm(LISI, "lisi", "李四");
    }

    /** Downloads the org of the stand-in data into the contacts database, as the login's ContactTask does. */
    public static void orgDownloaded() throws Exception {
        ContactTestSupport.resetStatic(UserDao.class, "sInstance");
        ContactTask.start(BaseApplication.getInstance());
    }

    /** The signed-in user reads the message, as the chat screen reports it to the server. */
    public static void readMessage(String msgId) throws Exception {
        ECMessage read = ECMessage.createECMessage(ECMessage.Type.TXT);
        read.setMsgId(msgId);
        boolean[] done = new boolean[1];
        ECDevice.getECChatManager().readMessage(read, (error, message) -> done[0] = error.errorCode == 200);
        waitUntil(() -> done[0]);
    }

    /** A call to the stand-in IM server, as another IM client makes it. */
    public static JSONObject imServer(String path, JSONObject request) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:38080" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(request.toString().getBytes("UTF-8"));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /** Runs the main looper until the condition holds (network and database work finish meanwhile). */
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
