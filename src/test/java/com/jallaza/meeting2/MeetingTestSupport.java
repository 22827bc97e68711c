package com.jallaza.meeting2;

import android.os.Looper;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.standin.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the meeting tests: the stand-in server, a signed-in user, waiting, asking the server. */
public final class MeetingTestSupport {

    private MeetingTestSupport() {
    }

    /** Starts the stand-in server and stores the login of Zhang San (a user of its data), as a login does. */
    public static UserInfo signInZhangSan() {
        StandInServer.ensureStarted();
        UserInfo user = new UserInfo();
        user.setId("91001");
        user.setEmpId("1001");
        user.setEmpAdname("zhangsan");
        user.setEmpCname("Zhang San");
        user.setMail("zhangsan@jallaza.com");
        LoginInfo login = new LoginInfo();
        login.setAccount("zhangsan");
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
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

    /** Posts a JSON body to the stand-in server and returns its answer. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:38080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The meeting history the server lists for a user today. */
    public static String history(String user) throws Exception {
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return post("/server-app/oaim/skype/getMeetHistoryList?userAdCode=" + user + "&dateTime=" + day, "");
    }
}
