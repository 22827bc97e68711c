package com.jallaza.imgedit.core.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Something placed on the image and moved by touch. mFrame is its box in image coordinates;
 * subclasses size it through onMeasure and draw into it. The editor scales the canvas by
 * getScale() around the frame's centre before onDraw.
 */
public abstract class IMGStickerX {
    protected final RectF mFrame = new RectF();
    private float mScale = 1f;
    private boolean mShowing;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected IMGStickerX() {
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2f);
    }

    /** Gives the frame this size, keeping its centre. */
    public void onMeasure(float width, float height) {
        float cx = mFrame.centerX();
        float cy = mFrame.centerY();
        mFrame.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    /** Draws the frame while the sticker is being moved. */
    public void onDraw(Canvas canvas) {
        if (mShowing) {
            canvas.drawRect(mFrame, mFramePaint);
        }
    }

    public RectF getFrame() {
        return mFrame;
    }

    public void moveTo(float cx, float cy) {
        mFrame.offset(cx - mFrame.centerX(), cy - mFrame.centerY());
    }

    public void offset(float dx, float dy) {
        mFrame.offset(dx, dy);
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void setShowing(boolean showing) {
        mShowing = showing;
    }

    /** Whether the point (image coordinates) falls on the drawn, scaled frame. */
    public boolean contains(float x, float y) {
        float halfW = mFrame.width() * mScale / 2;
        float halfH = mFrame.height() * mScale / 2;
        return Math.abs(x - mFrame.centerX()) <= halfW && Math.abs(y - mFrame.centerY()) <= halfH;
    }
}
