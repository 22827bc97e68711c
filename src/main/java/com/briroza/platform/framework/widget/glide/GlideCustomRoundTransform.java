/*
 * Copies a bitmap into a pooled ARGB_8888 bitmap of the same size and paints it through a shader
 * clipped to a rounded rectangle, where each of the four corners takes its own radius. equals,
 * hashCode and updateDiskCacheKey are all built from the four radii, so Glide reuses a cached
 * result only for the same radii.
 */
package com.briroza.platform.framework.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds each corner of a bitmap with its own radius in pixels.
 */
public class GlideCustomRoundTransform extends BitmapTransformation {
    /**
     * A fixed id that goes into both hashCode and the disk cache key, so this class's keys differ
     * from those of other transformations that use the same numbers.
     */
    private static final String ID = "com.briroza.platform.framework.widget.glide.GlideCustomRoundTransform";
    private final float leftTop;
    private final float rightTop;
    private final float leftBottom;
    private final float rightBottom;

    /**
     * The Context is not kept; only the four radii, in pixels, are stored.
     */
    public GlideCustomRoundTransform(Context context, float leftTop, float rightTop, float leftBottom, float rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's own size; outWidth and outHeight are not read.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha keeps the cut-off corners transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // The radii array holds an x and y pair per corner, clockwise from the top left: top left,
        // top right, bottom right, bottom left. That is why rightBottom comes before leftBottom.
        // For example, radii 8, 8, 0, 0 round only the two top corners.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCustomRoundTransform)) {
            return false;
        }
        GlideCustomRoundTransform other = (GlideCustomRoundTransform) o;
        return leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        // A weighted sum of the radii: 1, 2, 3, 4 gives 1+4+9+16=30, and its float bits are mixed
        // with the id's hash, so equal transforms get equal hashes.
        return ID.hashCode() + 31 * Float.floatToIntBits(leftTop + 2 * rightTop + 3 * leftBottom + 4 * rightBottom);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // 16 bytes hold the four 4-byte floats in a fixed order, so a change to any radius gives a
        // different disk key.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(leftTop).putFloat(rightTop)
                .putFloat(leftBottom).putFloat(rightBottom).array());
    }
}
