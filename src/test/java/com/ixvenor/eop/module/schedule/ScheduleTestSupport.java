package com.ixvenor.eop.module.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallaza.oaapp.R;
import com.standin.server.StandInServer;

import commondialog.CommonDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the schedule tests: the stand-in server, Zhang San's login, waiting, reading screens and the server. */
final class ScheduleTestSupport {

    static final String ZHANGSAN_MAIL = "zhangsan@jallaza.com";

    private ScheduleTestSupport() {
    }

    /** Starts the stand-in server and stores Zhang San's login (a user of its data), as a login does. */
    static void signInZhangSan() {
        signIn("91001", "1001", "zhangsan", "Zhang San", ZHANGSAN_MAIL, "tok-zhangsan-7f3a");
    }

    static void signIn(String id, String empId, String adName, String name, String mail, String token) {
        StandInServer.ensureStarted();
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setEmpId(empId);
        user.setEmpAdname(adName);
        user.setEmpCname(name);
        user.setDisplayName(name);
        user.setMail(mail);
        user.setOpenFireToken(token);
        LoginInfo login = new LoginInfo();
        login.setAccount(adName);
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
        // the old screens read this copy, filled on their first start
        CommConstants.loginConfig = null;
    }

    /** Runs the main looper until the condition holds (network work finishes meanwhile). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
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

    /** Whether a shown TextView under root reads exactly text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a row of the list, as its adapter binds it, reads text (rows off screen count too). */
    @SuppressWarnings("unchecked")
    static boolean listed(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (shows(row.itemView, text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The CommonDialog the activity shows now. */
    static CommonDialog dialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null) {
                return (CommonDialog) f;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Taps the item at index of the bottom sheet the activity shows. */
    static void clickSheet(Activity activity, int index) {
        ViewGroup sheets = dialog(activity).getDialog().findViewById(com.jallaza.oaapp.R.id.common_dialog_sheet_container);
        sheets.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the dialog the activity shows. */
    static void clickOk(Activity activity) {
        dialog(activity).getDialog().findViewById(com.jallaza.oaapp.R.id.dialog_bt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a view (month, day, week) from the drop-down under the screen's title, as a user does. */
    static void switchView(Activity main, int choice) throws Exception {
        View title = main.findViewById(R.id.top_bar_title);
        waitUntil(title::hasOnClickListeners);
        title.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view draws, one a line, wherever it has scrolled to; none when it has no room on screen. */
    static String drawn(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        view.draw(new Canvas() {
            @Override
            public boolean getClipBounds(Rect bounds) {
                bounds.set(-100000, -100000, 100000, 100000);
                return true;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.append(text, start, end).append('\n');
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                                    float x, float y, boolean isRtl, Paint paint) {
                texts.append(text, start, end).append('\n');
            }
        });
        return texts.toString();
    }

    /** Adds a colleague to the shared calendar as the screen's "add" row does, the picker returning that colleague. */
    static void invite(Activity main, String empId, String mail) {
        SelectManager.release();
        main.findViewById(R.id.layout_add_share_calendar).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectUser colleague = new SelectUser();
        colleague.setEmpId(empId);
        colleague.setEmail(mail);
        SelectManager.addSelect(colleague);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent());
    }

    /** The title of the message dialog the activity shows now, or null. */
    static String dialogTitle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null) {
                TextView title = ((CommonDialog) f).getDialog().findViewById(R.id.dialog_default_title);
                if (title != null) {
                    return title.getText().toString();
                }
            }
        }
        return null;
    }

    /** The entry with this subject the server lists for Zhang San from yesterday to a week ahead, or null. */
    static JsonObject serverEntry(String subject) throws Exception {
        long now = System.currentTimeMillis();
        String body = "{\"loginName\":\"zhangsan\",\"startDate\":" + (now - 86400000L)
                + ",\"endDate\":" + (now + 7 * 86400000L) + "}";
        JsonObject answer = JsonParser.parseString(post("/server-app/version2/r/sys/calendar/getCalendarViewNew", body))
                .getAsJsonObject();
        for (JsonElement block : answer.getAsJsonArray("data")) {
            JsonArray list = block.getAsJsonObject().getAsJsonArray("calendarViewPOList");
            for (JsonElement e : list) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.has("subject") && !entry.get("subject").isJsonNull()
                        && subject.equals(entry.get("subject").getAsString())) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + path).openConnection();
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
}
