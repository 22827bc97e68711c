/*
 * Follows the feedback paths. An H5 page's plugin hands the "feedback" action to FeedBackProxy,
 * which opens the shared FeedbackActivity; there, the dislike row and the sheet entry at index 2
 * start the service chat. A second test checks that the like row finishes the sheet. A third
 * checks that the app's own feedback screen opens the chat and finishes once the main looper is
 * idled. setUp signs a user in before each test.
 */
package com.ixvenor.eop.module.mine;

import android.content.Intent;
import android.os.Looper;

import com.briroza.platform.common.feedback.FeedbackActivity;
import com.briroza.platform.h5web.WebNewActivity;
import com.briroza.platform.h5web.domain.FeedBackProxy;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.jallaza.oaapp.R;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback sheet an H5 page opens, and the online service chat (QiYu) behind it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        MineTestSupport.signInZhangSan();
    }

    @Test
    public void somethingElseOpensTheServiceChat() {
        // the H5 page whose user plugin hands the action to the proxy
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebNewActivity.class)
                .putExtra("URL", "http://127.0.0.1:38080/h5/expense/index.html");
        WebNewActivity page = Robolectric.buildActivity(WebNewActivity.class, web).setup().get();
        // A dynamic proxy implements CordovaInterface: getActivity returns the running page, and
        // every other method returns null.
        CordovaInterface cordova = (CordovaInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CordovaInterface.class}, (proxy, method, args) -> "getActivity".equals(method.getName()) ? page : null);
        // Only the cordova argument and the action name carry data; the other arguments are null
        // or an empty array.
        new FeedBackProxy().handle(null, null, cordova, "feedback", new JSONArray(), null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());

        FeedbackActivity sheet = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        sheet.findViewById(R.id.unlike_rl).performClick();
        MineTestSupport.clickSheet(sheet, 2);
        Intent chat = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the calling activity's class name as its source extra.
        assertEquals(FeedbackActivity.class.getName(), chat.getStringExtra(ServiceMessageActivity.EXTRA_SOURCE));
    }

    @Test
    public void likeThanksAndCloses() {
        // The sheet is built with no intent, so it runs without any page handing it data.
        FeedbackActivity sheet = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        sheet.findViewById(R.id.like_rl).performClick();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void eopSheetOpensTheServiceChatWhenAudioAndCameraAreFree() {
        com.ixvenor.eop.module.mine.activity.FeedbackActivity sheet =
                Robolectric.buildActivity(com.ixvenor.eop.module.mine.activity.FeedbackActivity.class).setup().get();
        sheet.findViewById(R.id.qiyu_rl).performClick();
        // Idling the main looper runs the work posted after the tap, and the started activity
        // checked next depends on that work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(sheet.isFinishing());
    }
}
