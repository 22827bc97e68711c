/*
 * A Glide transformation that crops a bitmap to a centred square and paints it as a circle with a
 * coloured ring on top. The constructor turns the ring width from dp into pixels with the system
 * display density and prepares a stroke paint. transform hands every bitmap to circleCrop, which
 * reuses a pooled bitmap of the target size when Glide's pool has one. The requested output size
 * is not used: the result's side follows the source's shorter side.
 */
package com.briroza.platform.framework.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {

    private Paint mBorderPaint;
    private float mBorderWidth;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public GlideCircleTransform(int dp, int colorId) {
        // colorId goes straight to setColor, so it must be an ARGB color value, not a resource id.
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * dp;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(colorId);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The shorter side minus half the ring width; e.g. a 200x100 source with a 4px ring gives
        // size 98, x 51 and y 1.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode
                .CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // The shader clamps the square bitmap, and the circle fills only its inscribed disc, so
        // the corners of the ARGB_8888 result stay transparent.
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // The radius shrinks by half the stroke, so the ring, which is drawn centred on its
            // path, stays inside the bitmap.
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }
}
