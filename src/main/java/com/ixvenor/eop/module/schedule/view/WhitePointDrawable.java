/*
 * Draws a small filled white dot with a width and height of mSize, the value ScreenUtils.dp2px
 * returns for 8f in the constructor. Alpha and color filter changes go to the one Paint, so they
 * take effect on the next draw.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briroza.platform.framework.utils.ScreenUtils;

public class WhitePointDrawable extends Drawable{
    private Paint mPaintWhite;
    private int mSize = 0;
    private Context mContext;
    public WhitePointDrawable(Context context){
        mContext = context;
        mSize = ScreenUtils.dp2px(mContext, 8f);
        mPaintWhite = new Paint();
        mPaintWhite.setStyle(Paint.Style.FILL);
        mPaintWhite.setColor(Color.WHITE);
        mPaintWhite.setAntiAlias(true);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The center is at half of mSize and the radius a quarter of it, measured from the canvas
        // origin and not from getBounds(). If mSize is 16 px, the dot sits at (8, 8) with radius
        // 4, so its diameter is half the size.
        canvas.drawCircle(mSize *1f/2,  mSize *1f/2, mSize*1f/4, mPaintWhite);     //实心
    }

    @Override
    public void setAlpha(int alpha) {
        mPaintWhite.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaintWhite.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the dot is painted and the rest of the square stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
