/*
 * Tests how login reacts to the local server's refusal codes, and how LoginUseCase decides on
 * upgrade prompts. Each test starts the server. loginWith builds a login screen, types the account
 * and password and clicks login; the result is then awaited through a toast, the CommonDialog
 * fragment or the next started activity. The upgrade test calls needUpgrade directly and sets the
 * stored need_update_time before each call.
 */
package com.ixvenor.eop.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.framework.core.file.bean.UpgradeBean;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.activity.MainActivity;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixvenor.eop.ShellTestSupport.dialogView;
import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static com.ixvenor.eop.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules login rests on: the server's refusal codes and the upgrade prompt's snooze. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void setUp() {
        startServer();
    }

    private Login2Activity loginWith(String account, String password) {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_input)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Title and message of the default dialog shown ("" while another dialog is in front). */
    private static String dialogText(View dialog) {
        TextView title = dialog.findViewById(R.id.dialog_default_title);
        TextView content = dialog.findViewById(R.id.dialog_default_content);
        // Joins title and message without a separator. It returns empty when either view is
        // missing, so a contains check inside waitUntil simply keeps waiting.
        return title == null || content == null ? "" : title.getText().toString() + content.getText();
    }

    @Test
    public void disabledAccountGetsTheServersMessage() throws Exception {
        loginWith("zhaoliu", "Zhaoliu$1");
        waitUntil(() -> "该账号已被禁用，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forbiddenLoginShowsADialog() throws Exception {
        Login2Activity login = loginWith("sunqi", "Sunqi%77");
        // dialogView is called inside the condition, so a dialog replaced by a newer one is looked
        // up again on each round.
        waitUntil(() -> dialogText(dialogView(login)).contains("该账号暂不允许登录移动端"));
    }

    @Test
    public void newDeviceIsBoundOnConfirmThenLoginGoesOn() throws Exception {
        Login2Activity login = loginWith("wangwu", "Wangwu!88");
        waitUntil(() -> dialogText(dialogView(login)).contains("新设备"));
        // Confirming the new-device dialog lets the same login go on to the main screen without
        // another click.
        dialogView(login).findViewById(R.id.dialog_bt_ok).performClick();
        Intent toMain = nextStarted(login, MainActivity.class);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // the device is now known: the next login goes straight through
        Login2Activity again = loginWith("wangwu", "Wangwu!88");
        nextStarted(again, MainActivity.class);
    }

    @Test
    public void optionalUpgradeIsSnoozedForADayForcedIsNot() {
        // Case outcomes shown below: 150/100 gives an optional prompt, 300/200 a forced one, and
        // 146/100 none at all.
        UpgradeBean optional = bean("150", "100");
        UpgradeBean forced = bean("300", "200");
        LoginUseCase useCase = new LoginUseCase();

        // With -1 as the last prompt time, the optional prompt is shown.
        MFSPHelper.setLong("need_update_time", -1L);
        assertTrue(useCase.needUpgrade(optional).isShow());
        // A prompt time of just now snoozes it: the upgrade is still needed, but it is neither
        // shown nor forced.
        MFSPHelper.setLong("need_update_time", System.currentTimeMillis());
        UpgradeResult snoozed = useCase.needUpgrade(optional);
        assertTrue(snoozed.isNeed());
        assertFalse(snoozed.isShow());
        assertFalse(snoozed.isForce());
        // 25 hours back is past a one-day snooze (24 × 3600 × 1000 ms), so the prompt shows again.
        MFSPHelper.setLong("need_update_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(useCase.needUpgrade(optional).isShow());

        // A forced upgrade is shown even when the snooze time is just now.
        MFSPHelper.setLong("need_update_time", System.currentTimeMillis());
        UpgradeResult force = useCase.needUpgrade(forced);
        assertTrue(force.isShow());
        assertTrue(force.isForce());
        assertFalse(useCase.needUpgrade(bean("146", "100")).isNeed());
    }

    private static UpgradeBean bean(String up, String down) {
        UpgradeBean bean = new UpgradeBean();
        bean.setUpVersion(up);
        bean.setDownVersion(down);
        bean.setNeedUpgrade(true);
        bean.setAppVersion("x");
        bean.setDownloadUrl("http://127.0.0.1:38080/download/oaapp.apk");
        return bean;
    }
}
