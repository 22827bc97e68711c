/*
 * Each test reaches SettingActivity the way a user does: it signs in, taps the mine tab's setting
 * row, and builds the activity from the intent that was started. It then taps one row and checks
 * what changed: the process-wide locale, the MFSPHelper preferences, the next started intent, or a
 * change in server-side state. The locale and preferences outlive a single test, so tests that
 * change the locale set or restore it themselves.
 */
package com.ixvenor.eop.module.mine;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.utils.ResourceUtils;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.common.helper.CommonHelper;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.Login2Activity;
import com.jallaza.im.data.manager.IMClearMonitor;
import com.ixvenor.eop.module.mine.activity.ChangeSizeActivity;
import com.ixvenor.eop.module.mine.activity.SettingActivity;
import com.ixvenor.eop.module.push.activity.PushSettingActivity;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the mine tab, row by row. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * JUnit creates a new instance for each test method, so setUp builds a fresh screen every
     * time.
     */
    private SettingActivity settings;

    @Before
    public void setUp() {
        MineTestSupport.signInZhangSan();
        MainActivity main = MineTabTest.openMineTab();
        MineTabTest.minePage(main).findViewById(R.id.setting_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so the captured intent
        // is built into a real activity here. This keeps any extras the tab adds.
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Returns the next started intent, or null when the row only shows a dialog or toggles.
     * Callers that watch a dialog ignore the result.
     */
    private Intent clickRow(int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void englishRestartsTheScreensInEnglish() {
        // Starting from Chinese makes choosing English a real change of locale.
        Global.setsLocale(Locale.SIMPLIFIED_CHINESE);
        clickRow(R.id.language_rl);
        // In the language sheet, index 1 is English and index 0 is Chinese, as the next test
        // relies on.
        MineTestSupport.clickSheet(settings, 1);
        assertEquals(Locale.ENGLISH, Global.getsLocale());
        assertEquals("english", MFSPHelper.getString("language"));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK together with CLEAR_TASK, with no other flag set.
        // The old task is cleared so every screen is rebuilt in the new language.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void chineseIsStoredAsChinese() {
        clickRow(R.id.language_rl);
        MineTestSupport.clickSheet(settings, 0);
        assertEquals(Locale.SIMPLIFIED_CHINESE, Global.getsLocale());
        assertEquals("chinese", MFSPHelper.getString("language"));
        // The locale is process-wide, so it is set back to English after this test switches it to
        // Chinese.
        Global.setsLocale(Locale.ENGLISH);
    }

    @Test
    public void aLargerFontSizeAppliesToTheRebuiltScreens() {
        Intent open = clickRow(R.id.size_rl);
        assertEquals(ChangeSizeActivity.class.getName(), open.getComponent().getClassName());
        ChangeSizeActivity size = Robolectric.buildActivity(ChangeSizeActivity.class, open).setup().get();
        SeekBar seek = size.findViewById(R.id.size_seek);
        // On fresh preferences the seek bar starts at level 0. Level 2 is saved only when the
        // title bar's right text is tapped, and at 259 it shows up as fontScale 1.3.
        assertEquals(0, seek.getProgress());
        seek.setProgress(2);
        size.findViewById(com.briroza.platform.common.R.id.right_text).performClick();
        assertEquals(2, ResourceUtils.getFontSizeLevel());
        Intent restart = shadowOf(size).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // every screen made from now on reads its text at the chosen scale
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A tolerance of 0.001 allows for float rounding in the scale.
        assertEquals(1.3f, again.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void clearingTheCacheResetsTheShownSize() throws Exception {
        // This row asks for confirmation before clearing the cache. The size label updates later,
        // so it is polled until it reads 0.00MB.
        clickRow(R.id.upgrade_rl);
        MineTestSupport.clickOk(settings);
        TextView memory = settings.findViewById(R.id.memory_size);
        MineTestSupport.waitUntil(() -> "0.00MB".equals(memory.getText().toString()));
    }

    @Test
    public void voiceToTextSwitchesBothFlags() {
        ToggleButton toggle = settings.findViewById(R.id.toggle_voice2text);
        // The first tap sets both voice_2_text and voice_2_text_tip. Each read uses a default
        // opposite to the expected value, so a key that was never written fails the check.
        clickRow(R.id.toggle_voice2text);
        assertTrue(toggle.isChecked());
        assertTrue(MFSPHelper.getBoolean("voice_2_text", false));
        assertTrue(MFSPHelper.getBoolean("voice_2_text_tip", false));
        // Lets work queued by the first tap finish before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(R.id.toggle_voice2text);
        assertFalse(toggle.isChecked());
        assertFalse(MFSPHelper.getBoolean("voice_2_text_tip", true));
    }

    @Test
    public void notificationsRowOpensPushSettings() {
        assertEquals(PushSettingActivity.class.getName(), clickRow(R.id.notice_rl).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() {
        // Logout also asks for confirmation first. Only after OK does the login screen start and
        // isLogin turn false.
        clickRow(R.id.logout);
        MineTestSupport.clickOk(settings);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), login.getComponent().getClassName());
        assertFalse(CommonHelper.isLogin());
    }

    @Test
    public void clearingChatsTellsTheChatScreens() throws Exception {
        AtomicBoolean cleared = new AtomicBoolean();
        // The monitor emits a Boolean, and cleared::set records the last value. Polling continues
        // until true arrives, and disposing the subscription keeps it from outliving the test.
        Disposable watch = IMClearMonitor.getInstance().getDataMonitor().subscribe(cleared::set);
        clickRow(R.id.empty_chat_rl);
        MineTestSupport.clickOk(settings);
        MineTestSupport.waitUntil(cleared::get);
        watch.dispose();
    }
}
