/*
 * Maps between screen and image coordinates through one matrix, rebuilt before every draw and
 * every touch. updateMatrix centres the shown rectangle, rotates it, scales it to fit and moves it
 * to the middle of the view; mInverse turns touch points back into image coordinates. A gesture
 * passes through onTouchDown, onTouchMove and onTouchUp, which share mPath, mMovingSticker,
 * mClipEdges and the last point; each move works from the difference to that point. Sizes in dp
 * are divided by mScale so they look the same on screen at any zoom. Every edit is stored in the
 * IMGImage, which also draws and renders the result.
 */
package com.jallaza.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallaza.imgedit.core.IMGImage;
import com.jallaza.imgedit.core.IMGMode;
import com.jallaza.imgedit.core.IMGPath;
import com.jallaza.imgedit.core.IMGText;
import com.jallaza.imgedit.core.sticker.IMGStickerX;

/**
 * Shows an IMGImage fitted into the view and edits it by touch: stickers are dragged in every
 * mode, a finger draws in DOODLE and MOSAIC mode, and drags the clip frame's edges in CLIP mode
 * (where the whole picture shows, the kept part framed).
 */
public class IMGView extends View {
    private static final float DOODLE_WIDTH_DP = 4f;
    private static final float MOSAIC_WIDTH_DP = 24f;
    /**
     * The reach around a clip edge; twice this is the smallest allowed clip size.
     */
    private static final float EDGE_SLOP_DP = 24f;

    private final IMGImage mImage = new IMGImage();
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    /**
     * Screen pixels per image pixel, set by updateMatrix; it stays 1 until the view has a size.
     */
    private float mScale = 1f;
    private int mPenColor = Color.RED;
    private final float mDensity;

    private Path mPath;
    private IMGStickerX mMovingSticker;
    private int mClipEdges;
    /**
     * The previous touch point, in image coordinates.
     */
    private float mLastX, mLastY;

    private final Paint mShadePaint = new Paint();
    private final Paint mClipFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mShadePaint.setColor(0x99000000);
        mClipFramePaint.setStyle(Paint.Style.STROKE);
        mClipFramePaint.setColor(Color.WHITE);
        mClipFramePaint.setStrokeWidth(2 * mDensity);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImage.setBitmap(bitmap);
        invalidate();
    }

    public IMGMode getMode() {
        return mImage.getMode();
    }

    public void setMode(IMGMode mode) {
        mImage.setMode(mode);
        invalidate();
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void undoDoodle() {
        mImage.undoDoodle();
        invalidate();
    }

    public void undoMosaic() {
        mImage.undoMosaic();
        invalidate();
    }

    /** Puts the text in the middle of the picture, as large on screen as the editor shows it. */
    public void addStickerText(IMGText text) {
        if (text == null || text.getText() == null || text.getText().isEmpty()) {
            return;
        }
        IMGStickerXText sticker = new IMGStickerXText(text);
        // If the image is shown at half size (mScale 0.5), the sticker gets scale 2 and so appears
        // at its natural size on screen.
        sticker.setScale(1f / mScale);
        mImage.addSticker(sticker);
        invalidate();
    }

    public void cancelClip() {
        mImage.cancelClip();
        invalidate();
    }

    public void doClip() {
        mImage.doClip();
        invalidate();
    }

    public void resetClip() {
        mImage.resetClip();
        invalidate();
    }

    public void doRotate() {
        mImage.rotate();
        invalidate();
    }

    /** The edited picture: the kept part, turned, with strokes and stickers. */
    public Bitmap saveBitmap() {
        return mImage.render();
    }

    public IMGImage getImage() {
        return mImage;
    }

    /** Fits the shown part (all of it while clipping), turned, into the view. */
    private void updateMatrix() {
        // While clipping, the whole picture is fitted so that the frame can be dragged outward.
        RectF shown = getMode() == IMGMode.CLIP ? mImage.getFrame() : mImage.getClipFrame();
        mMatrix.reset();
        // An empty rectangle or a view not yet laid out would make the scale divide by zero, so
        // the identity matrix is used instead.
        if (shown.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            mScale = 1f;
            mInverse.reset();
            return;
        }
        boolean turned = mImage.getRotate() % 180 != 0;
        // Width and height swap after a quarter turn. A 400×300 clip turned 90° in a 1080×1920
        // view gets min(1080/300, 1920/400) = min(3.6, 4.8) = 3.6.
        float w = turned ? shown.height() : shown.width();
        float h = turned ? shown.width() : shown.height();
        // The 0.85 factor leaves a margin around the picture where edges can still be grabbed.
        float margin = getMode() == IMGMode.CLIP ? 0.85f : 1f;
        mScale = Math.min(getWidth() / w, getHeight() / h) * margin;
        // Post-operations apply in order: move the centre to the origin, rotate about it, scale,
        // then move it to the view's centre.
        mMatrix.postTranslate(-shown.centerX(), -shown.centerY());
        mMatrix.postRotate(mImage.getRotate());
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mImage.hasImage()) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(mMatrix);
        RectF clip = mImage.getClipFrame();
        if (getMode() == IMGMode.CLIP) {
            mImage.onDraw(canvas);
            RectF frame = mImage.getFrame();
            // Four shade strips with no overlap: top and bottom span the full width, and left and
            // right fill the band between them.
            canvas.drawRect(frame.left, frame.top, frame.right, clip.top, mShadePaint);
            canvas.drawRect(frame.left, clip.bottom, frame.right, frame.bottom, mShadePaint);
            canvas.drawRect(frame.left, clip.top, clip.left, clip.bottom, mShadePaint);
            canvas.drawRect(clip.right, clip.top, frame.right, clip.bottom, mShadePaint);
            mClipFramePaint.setStrokeWidth(2 * mDensity / mScale);
            canvas.drawRect(clip, mClipFramePaint);
        } else {
            // Outside clip mode only the kept part shows, and strokes are clipped to it.
            canvas.clipRect(clip);
            mImage.onDraw(canvas);
            // Only a doodle in progress is previewed; a mosaic stroke appears once onTouchUp adds
            // it.
            if (mPath != null && getMode() == IMGMode.DOODLE) {
                mPenPaint.setColor(mPenColor);
                mPenPaint.setStrokeWidth(DOODLE_WIDTH_DP * mDensity / mScale);
                canvas.drawPath(mPath, mPenPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mImage.hasImage()) {
            return false;
        }
        // Rebuilt here as well, so the inverse matches the current layout, mode and rotation.
        updateMatrix();
        float[] p = {event.getX(), event.getY()};
        mInverse.mapPoints(p);
        float x = p[0];
        float y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final point is added before finishing, and a cancel commits the stroke just
                // as a lift does.
                onTouchMove(x, y);
                onTouchUp();
                break;
            default:
                break;
        }
        // Saved after handling, so the next move's offset is measured from this point.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    private void onTouchDown(float x, float y) {
        IMGMode mode = getMode();
        if (mode == IMGMode.CLIP) {
            // The edges are chosen once at touch-down; 0 makes the whole drag do nothing.
            mClipEdges = clipEdgesAt(x, y);
            return;
        }
        // Stickers are checked first, so touching one moves it instead of starting a stroke, even
        // in DOODLE mode.
        mMovingSticker = mImage.findSticker(x, y);
        if (mMovingSticker != null) {
            mMovingSticker.setShowing(true);
        } else if (mode == IMGMode.DOODLE || mode == IMGMode.MOSAIC) {
            mPath = new Path();
            mPath.moveTo(x, y);
        }
    }

    private void onTouchMove(float x, float y) {
        if (getMode() == IMGMode.CLIP) {
            if (mClipEdges != 0) {
                // The minimum clip size in image pixels. With 24 dp, density 2 and mScale 0.5, it
                // is 2 × 24 × 2 / 0.5 = 192.
                mImage.moveClipEdges(mClipEdges, x - mLastX, y - mLastY, 2 * EDGE_SLOP_DP * mDensity / mScale);
            }
        } else if (mMovingSticker != null) {
            mMovingSticker.offset(x - mLastX, y - mLastY);
        } else if (mPath != null) {
            mPath.lineTo(x, y);
        }
    }

    private void onTouchUp() {
        if (mMovingSticker != null) {
            mMovingSticker.setShowing(false);
            mMovingSticker = null;
        }
        if (mPath != null) {
            IMGMode mode = getMode();
            float widthDp = mode == IMGMode.MOSAIC ? MOSAIC_WIDTH_DP : DOODLE_WIDTH_DP;
            // The width is fixed now from the current mScale, so the stroke keeps its image size
            // if the zoom later changes.
            mImage.addPath(new IMGPath(mPath, mode, mPenColor, widthDp * mDensity / mScale));
            mPath = null;
        }
        mClipEdges = 0;
    }

    /** Which clip frame edges lie within reach of the point (bits as IMGImage.moveClipEdges). */
    private int clipEdgesAt(float x, float y) {
        RectF c = mImage.getClipFrame();
        float slop = EDGE_SLOP_DP * mDensity / mScale;
        // Rejects any point outside the frame grown by the reach.
        if (x < c.left - slop || x > c.right + slop || y < c.top - slop || y > c.bottom + slop) {
            return 0;
        }
        int edges = 0;
        // Near a corner two bits are set (left and top give 3), so the corner moves. In a frame
        // narrower than twice the reach, both left and right can match.
        if (Math.abs(x - c.left) <= slop) {
            edges |= 1;
        }
        if (Math.abs(y - c.top) <= slop) {
            edges |= 2;
        }
        if (Math.abs(x - c.right) <= slop) {
            edges |= 4;
        }
        if (Math.abs(y - c.bottom) <= slop) {
            edges |= 8;
        }
        return edges;
    }
}
