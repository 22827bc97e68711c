/*
 * Draws a filled circle whose diameter equals the drawable's intrinsic size of 3dp. It starts
 * fully transparent, so it takes up layout space but shows nothing until setAlpha is called with a
 * nonzero value.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briroza.platform.framework.utils.ScreenUtils;

public class AlphaPointDrawable  extends Drawable {

    private Context mContext;

    private Paint mPaint;

    private int mSize = 0;

    public AlphaPointDrawable(Context context){
        mContext = context;
        // The size is converted to pixels once, at construction. At density 2 this gives 6px, so
        // draw uses centre (3,3) and radius 3.
        mSize = ScreenUtils.dp2px(mContext,3);

        mPaint = new Paint();

        // Alpha 0 makes the default paint invisible, and getOpacity then reports TRANSPARENT.
        mPaint.setAlpha(0);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The centre and the radius are both half the size, so the circle exactly fills the square
        // of intrinsic width by height at the canvas origin.
        canvas.drawCircle(mSize*1.0f/2,mSize*1.0f/2,mSize*1.0f/2,mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return mPaint.getAlpha() == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }
}
