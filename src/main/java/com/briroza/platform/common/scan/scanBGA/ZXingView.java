/*
 * Supplies QRCodeView's frame decoding with zxing: each preview frame is wrapped as a luminance
 * source over its Y plane, binarised and passed to one reader that the view keeps. A frame that
 * holds no code yields null, and QRCodeView then waits for the next frame.
 */
package com.briroza.platform.common.scan.scanBGA;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * The scanner view that reads the camera frames with zxing (QR codes and the other formats zxing
 * knows).
 */
public class ZXingView extends QRCodeView {
    /**
     * One reader per view, reused for every frame; QRCodeView starts a new decode only after the
     * previous one has cleared its busy flag.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mReader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState keeps the hints set in the constructor rather than taking them per
            // call.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // Any failure, including zxing's exception when no code is found, becomes null so
            // spotting goes on.
            return null;
        } finally {
            // Resets the reader after every attempt, whether or not it succeeded, so no state
            // carries over to the next frame.
            mReader.reset();
        }
    }
}
