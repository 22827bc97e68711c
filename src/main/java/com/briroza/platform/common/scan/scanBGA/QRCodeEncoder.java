package com.briroza.platform.common.scan.scanBGA;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.briroza.platform.framework.utils.XLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code bitmaps (zxing). Call off the main thread: the whole bitmap is built at once.
 */
public class QRCodeEncoder {
    private static final String TAG = "QRCodeEncoder";

    private QRCodeEncoder() {
    }

    /**
     * A size x size QR code of the content in the given colour on white, with zxing's quiet zone
     * of one module; null when the content can't be encoded.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor) {
        return encode(content, size, 0, foregroundColor, 1);
    }

    /**
     * A size x size black QR code with a white frame ("stroke") of margin pixels around it; null
     * when the content can't be encoded.
     */
    public static Bitmap syncEncodeQRCodeWithStroke(String content, int size, int margin) {
        return encode(content, size, margin, Color.BLACK, 0);
    }

    private static Bitmap encode(String content, int size, int stroke, int color, int quietZone) {
        int inner = size - 2 * stroke;
        if (content == null || content.isEmpty() || inner <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, quietZone);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, inner, inner, hints);
            int[] pixels = new int[size * size];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = Color.WHITE;
            }
            for (int y = 0; y < inner; y++) {
                for (int x = 0; x < inner; x++) {
                    if (matrix.get(x, y)) {
                        pixels[(y + stroke) * size + x + stroke] = color;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            XLog.e(TAG, e);
            return null;
        }
    }
}
