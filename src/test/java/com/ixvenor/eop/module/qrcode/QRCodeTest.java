/*
 * Checks the two QR screens opened from the mine tab, and the encoder behind them. fromMineTab
 * opens the main activity on the mine tab, clicks a row and returns the intent that click started;
 * each test then builds the target activity from that intent. decode reads a bitmap back through
 * ZXing, so the tests compare the encoded text rather than pixels.
 */
package com.ixvenor.eop.module.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.scan.scanBGA.QRCodeEncoder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.module.mine.MineTestSupport;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My QR card and the app download QR, both opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Before
    public void setUp() {
        MineTestSupport.signInZhangSan();
    }

    /**
     * Copies every ARGB pixel row by row, with the stride equal to the width, into a luminance
     * source. HybridBinarizer thresholds it, and QRCodeReader throws if it finds no code, which
     * fails the test.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static Intent fromMineTab(int row) {
        // Relies on the mine tab test's helpers, so the mine page must keep the clicked row's id.
        MainActivity main = com.ixvenor.eop.module.mine.MineTabTest.openMineTab();
        com.ixvenor.eop.module.mine.MineTabTest.minePage(main).findViewById(row).performClick();
        // Idling runs the click's posted work, so the started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void myQrCardCarriesTheDownloadLinkWithMyEmployeeId() throws Exception {
        MyQRcodeActivity card = Robolectric.buildActivity(MyQRcodeActivity.class, fromMineTab(R.id.iv_my_qr_code)).setup().get();
        assertEquals("Zhang San", ((TextView) card.findViewById(R.id.name)).getText().toString());
        ImageView code = card.findViewById(R.id.myQRcode);
        // The code image is set later than setup, so the test waits until the ImageView holds a
        // bitmap drawable before decoding it.
        MineTestSupport.waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The card encodes the app download URL with employee id 1001 as the myEmpId query
        // parameter.
        assertEquals(ServerConfig.getAppDownloadUrl() + "?myEmpId=1001", decode(bitmap));

        card.findViewById(R.id.ll_scan).performClick();
        assertEquals("com.jallaza.im.ui.group.ScanActivity2", shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appDownloadScreenOpensFromTheMineTab() {
        EopCodeActivity download = Robolectric.buildActivity(EopCodeActivity.class, fromMineTab(R.id.download_rl)).setup().get();
        assertEquals(download.getString(R.string.scan_download),
                ((TextView) download.findViewById(com.briroza.platform.common.R.id.top_bar_title)).getText().toString());
    }

    @Test
    public void theEncoderKeepsAWhiteStrokeAndRefusesEmptyContent() throws Exception {
        // At 300 px wide with a 20 px stroke, the pixel at x 10, y 150 lies inside the stroke and
        // must be opaque white, and the code still decodes.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCodeWithStroke("hello", 300, 20);
        assertEquals(300, bitmap.getWidth());
        assertEquals(0xFFFFFFFF, bitmap.getPixel(10, 150));
        assertEquals("hello", decode(bitmap));
        assertEquals("group", decode(QRCodeEncoder.syncEncodeQRCode("group", 240, 0xFF000000)));
        // Empty content gives null rather than a bitmap.
        assertNull(QRCodeEncoder.syncEncodeQRCode("", 240, 0xFF000000));
    }
}
