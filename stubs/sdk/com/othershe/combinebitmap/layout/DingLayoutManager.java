/*
 * Stand-in for CombineBitmap's (com.othershe:combinebitmap, not served by Maven Central) DingTalk
 * style layout: up to 4 images in one round icon. 1 image fills it; 2 split it into left and right
 * halves; 3 put the first on the left half and the others on the right quarters; 4 make a 2x2 grid.
 */
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class DingLayoutManager {
    /** The most images one icon shows. */
    public static final int MAX_COUNT = 4;

    /** Draws the first MAX_COUNT bitmaps into a size x size round icon with gap pixels between them. */
    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path circle = new Path();
        circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawColor(gapColor);

        int count = Math.min(bitmaps.length, MAX_COUNT);
        float half = (size - gap) / 2f;
        float right = half + gap;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count; i++) {
            RectF dst;
            if (count == 1) {
                dst = new RectF(0, 0, size, size);
            } else if (count == 2) {
                dst = i == 0 ? new RectF(0, 0, half, size) : new RectF(right, 0, size, size);
            } else if (count == 3) {
                dst = i == 0 ? new RectF(0, 0, half, size)
                        : i == 1 ? new RectF(right, 0, size, half) : new RectF(right, right, size, size);
            } else {
                float left = i % 2 == 0 ? 0 : right;
                float top = i < 2 ? 0 : right;
                dst = new RectF(left, top, left + half, top + half);
            }
            canvas.drawBitmap(bitmaps[i], centerCrop(bitmaps[i], dst), dst, paint);
        }
        return result;
    }

    /** The centred part of src that has dst's aspect ratio. */
    private static Rect centerCrop(Bitmap src, RectF dst) {
        int w = src.getWidth();
        int h = src.getHeight();
        float ratio = dst.width() / dst.height();
        if (w > h * ratio) {
            int cw = Math.round(h * ratio);
            return new Rect((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
        }
        int ch = Math.round(w / ratio);
        return new Rect(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
    }
}
