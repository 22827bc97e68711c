/*
 * Opens UserInfoActivity through the mine tab's for-result start and checks the login fields,
 * which show at once. It then waits for the EHR fields that arrive from the server and checks the
 * QR code row. The signature test follows the whole round trip: edit in SignatureActivity, save on
 * the server, deliver the result back, and return MODIFICATIONED to the mine tab on back.
 */
package com.ixvenor.eop.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.briroza.platform.common.helper.CommonHelper;
import com.ixvenor.eop.module.mine.Signature.SignatureActivity;
import com.ixvenor.eop.module.mine.activity.UserInfoActivity;
import com.ixvenor.eop.module.mine.fragment.MyFragemnt;
import com.ixvenor.eop.module.qrcode.MyQRcodeActivity;
import com.jallaza.oaapp.R;
import com.standin.server.MineRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user info screen (opened from the mine tab) with its EHR details, and the signature editor. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() {
        MineTestSupport.signInZhangSan();
    }

    /**
     * This row starts for a result, so the intent comes from the for-result queue. The activity is
     * then built from it, because Robolectric does not launch it.
     */
    private static UserInfoActivity openFromMineTab() {
        Activity main = MineTabTest.openMineTab();
        MineTabTest.minePage((com.ixvenor.eop.activity.MainActivity) main).findViewById(R.id.user_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void userInfoShowsTheLoginUserAndTheEhrDetails() throws Exception {
        UserInfoActivity info = openFromMineTab();
        // The login name, employee id and signature come straight from the login stored in setUp.
        assertEquals("zhangsan", ((TextView) info.findViewById(R.id.user_login)).getText().toString());
        assertEquals("1001", ((TextView) info.findViewById(R.id.user_emp_id)).getText().toString());
        assertEquals("Keep going", ((TextView) info.findViewById(R.id.userdetail_signature_tv)).getText().toString());
        TextView grade = info.findViewById(R.id.user_grade);
        // the EHR record of the server replaces the login's grade 5
        MineTestSupport.waitUntil(() -> "P5".equals(grade.getText().toString()));
        // These fields exist only in the server's EHR record, so they are checked after the grade
        // wait has shown that the reply arrived.
        assertEquals("2015-07-01", ((TextView) info.findViewById(R.id.user_entry_time)).getText().toString());
        assertEquals("8 Lake Street", ((TextView) info.findViewById(R.id.user_present_address)).getText().toString());

        info.findViewById(R.id.userdetail_qrcode).performClick();
        assertEquals(MyQRcodeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutAChineseNameCanStillOpenTheQrCode() throws Exception {
        // The user object returned by sign-in gets an empty Chinese name before the screen opens.
        // The QR code row must still start MyQRcodeActivity in that case.
        MineTestSupport.signInZhangSan().setEmpCname("");
        UserInfoActivity info = openFromMineTab();
        info.findViewById(R.id.userdetail_qrcode).performClick();
        assertEquals(MyQRcodeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewSignatureIsSavedOnTheServerAndShown() throws Exception {
        UserInfoActivity info = openFromMineTab();
        info.findViewById(R.id.userdetail_signature).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        // The editor is started with SIGNATURE_MODIFICATION as its request code.
        assertEquals(UserInfoActivity.SIGNATURE_MODIFICATION, edit.requestCode);
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, edit.intent).setup().get();
        EditText text = signature.findViewById(R.id.signature_et);
        // The editor opens prefilled with the current signature.
        assertEquals("Keep going", text.getText().toString());
        text.setText("Ship it");
        // "Ship it" has 7 characters, so the counter reads 7 out of the 30 allowed.
        assertEquals("7/30", ((TextView) signature.findViewById(R.id.signature_count)).getText().toString());
        signature.findViewById(com.briroza.platform.common.R.id.right_text).performClick();
        // Saving waits for the server, and the editor finishes only after that, so isFinishing
        // marks completion.
        MineTestSupport.waitUntil(signature::isFinishing);

        // The server keeps the signature under the user id 91001 given at sign-in, and the stored
        // login is updated to match.
        assertEquals("Ship it", MineRoutes.current().signature("91001"));
        assertEquals("Ship it", CommonHelper.getLoginConfig().getmUserInfo().getSignature());
        Intent result = shadowOf(signature).getResultIntent();
        // Robolectric does not deliver results by itself. receiveResult hands the editor's result
        // intent to the info screen as RESULT_OK for the request started with edit.intent.
        shadowOf(info).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertEquals("Ship it", ((TextView) info.findViewById(R.id.userdetail_signature_tv)).getText().toString());

        // On back, the screen finishes with a result that carries the new signature under
        // MODIFICATIONED.
        info.onBackPressed();
        assertTrue(info.isFinishing());
        assertEquals("Ship it", shadowOf(info).getResultIntent().getStringExtra(MyFragemnt.MODIFICATIONED));
    }
}
