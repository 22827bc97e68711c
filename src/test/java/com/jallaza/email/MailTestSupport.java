package com.jallaza.email;

import android.os.Looper;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.jallaza.email.data.EWSRealmManager;
import com.standin.server.StandInServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the mail tests: the stand-in server, a signed-in user, waiting for async work. */
public final class MailTestSupport {
    public static final String ZHANGSAN = "zhangsan@jallaza.com";
    public static final String LISI = "lisi@jallaza.com";

    private MailTestSupport() {
    }

    /** Starts the stand-in server and stores the login of a user of its data, as a login does. */
    public static void signIn(String empId, String adName, String displayName, String mail, String token) {
        StandInServer.ensureStarted();
        UserInfo user = new UserInfo();
        user.setId("9" + empId);
        user.setEmpId(empId);
        user.setEmpAdname(adName);
        user.setEmpCname(displayName);
        user.setDisplayName(displayName);
        user.setMail(mail);
        user.setOpenFireToken(token);
        LoginInfo login = new LoginInfo();
        login.setAccount(adName);
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
        // the mail cache is named after the user: open the one of this user
        EWSRealmManager.init();
    }

    public static void signInZhangSan() {
        signIn("1001", "zhangsan", "Zhang San", ZHANGSAN, "tok-zhangsan-7f3a");
    }

    public static void signInLiSi() {
        signIn("1002", "lisi", "Li Si", LISI, "tok-lisi-21c9");
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    /** Starts the screen as the system would (create, start, resume) and remembers it for finishAll. */
    public static <T extends android.app.Activity> T start(Class<T> screen, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Destroys the screens the test started, so their presenters let go of the mail store. */
    public static void finishAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        started.clear();
    }

    /** Whether the user's mail store holds the folder (read on a short-lived instance). */
    public static boolean hasFolder(String folderId) {
        EWSRealmManager manager = new EWSRealmManager();
        try {
            return manager.getFolder(folderId) != null;
        } finally {
            manager.release();
        }
    }

    /** Runs the main looper until the condition holds (network and Realm work finish meanwhile). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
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
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            Thread.sleep(40);
        }
    }

    /** Asks the mail gateway stand-in directly, as the given user (to check what the app left there). */
    public static JsonObject gateway(String token, String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/mail-gateway/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The gateway's list rows of a folder of the user's mailbox, newest first. */
    public static com.google.gson.JsonArray folderMail(String token, String folderId) throws Exception {
        return gateway(token, "POST", "emails", "{\"data\":{\"QueryData\":{\"ParentFolderId\":\"" + folderId
                + "\"},\"Page\":1,\"Rows\":100}}").getAsJsonObject("data").getAsJsonArray("Rows");
    }
}
