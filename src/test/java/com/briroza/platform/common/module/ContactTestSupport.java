package com.briroza.platform.common.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.login.ContactTask;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.standin.server.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the contacts tests: a signed-in user of the stand-in data and its org downloaded. */
public final class ContactTestSupport {

    private ContactTestSupport() {
    }

    /**
     * Stores the login of a user of the stand-in data as the login does (user id, empId, company,
     * follow limit), then downloads the org as the login's ContactTask does.
     */
    public static void signIn(String empId, String adName, String name, int attentionMax) throws Exception {
        StandInServer.ensureStarted();
        // singletons from an earlier test still point at that test's application
        resetStatic(UserDao.class, "sInstance");
        resetStatic(AttentionUtils.class, "mAttentionUtil");
        SelectManager.release();
        SelectManager.clearNotSelect();
        UserInfo user = new UserInfo();
        user.setId("9" + empId);
        user.setEmpId(empId);
        user.setEmpAdname(adName);
        user.setEmpCname(name);
        user.setDisplayName(name);
        user.setUserCenterCompanyId("org-1");
        LoginInfo login = new LoginInfo();
        login.setAccount(adName);
        login.setmUserInfo(user);
        CommonHelper.saveLoginConfig(login);
        MFSPHelper.setInteger("contact_max", attentionMax);
        ContactTask.start(BaseApplication.getInstance());
    }

    public static void signInZhangSan() throws Exception {
        signIn("1001", "zhangsan", "Zhang San", 50);
    }

    public static void resetStatic(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lays the list out on a tall screen so every row has a view. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    /** The texts of the rows' views with this id, top to bottom. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** The row whose view with this id shows the text, waiting for it to appear. */
    public static View row(RecyclerView list, int textId, String text) throws Exception {
        View[] found = new View[1];
        waitUntil(() -> {
            List<String> texts = rowTexts(list, textId);
            int i = texts.indexOf(text);
            found[0] = i < 0 ? null : list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether the picture viewer has decoded its picture; it starts decoding once drawn, as the screen draws it. */
    public static boolean decoded(SubsamplingScaleImageView picture) {
        if (picture.getWidth() > 0) {
            picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return picture.isReady();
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
