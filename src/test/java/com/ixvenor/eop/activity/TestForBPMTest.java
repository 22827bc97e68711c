package com.ixvenor.eop.activity;

import android.content.Intent;
import android.widget.EditText;

import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.module.workbench.WorkbenchSupport;
import com.jallaza.oaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The UAT screen opens a BPM page at the typed address as the typed account. */
@RunWith(RobolectricTestRunner.class)
public class TestForBPMTest {

    @Test
    public void opensTheTypedBpmAddressAsTheTypedAccount() {
        WorkbenchSupport.signInZhangSan();
        TestForBPM screen = Robolectric.buildActivity(TestForBPM.class).setup().get();
        ((EditText) screen.findViewById(R.id.account)).setText("lisi");
        ((EditText) screen.findViewById(R.id.address)).setText("127.0.0.1:38080/h5/bpm/index.html");
        // The intent is read right after the click without idling the looper, so the screen must
        // start it synchronously.
        screen.findViewById(R.id.login_h5).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.briroza.platform.h5web.x5.X5WebActivity", next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:38080/h5/bpm/index.html", next.getStringExtra("URL"));
        assertEquals("lisi", MFSPHelper.getString("empAdname"));
    }
}
