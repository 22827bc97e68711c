package com.jallaza.imgedit.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.jallaza.imgedit.core.sticker.IMGStickerX;

import java.util.ArrayList;
import java.util.List;

/**
 * The image being edited, in its own pixel coordinates: the picture, its doodle and mosaic
 * strokes, its stickers, the part kept by clipping and the rotation (a multiple of 90 degrees).
 * While in CLIP mode clip frame and rotation may change; cancelClip() brings back those from
 * before.
 */
public class IMGImage {
    /** A mosaic cell is this many image pixels wide. */
    private static final int MOSAIC_CELL = 24;

    private Bitmap mImage;
    private Bitmap mMosaicImage;
    private final RectF mFrame = new RectF();
    private final RectF mClipFrame = new RectF();
    private int mRotate;
    private final RectF mBackupClipFrame = new RectF();
    private int mBackupRotate;
    private IMGMode mMode = IMGMode.NONE;
    private final List<IMGPath> mDoodles = new ArrayList<>();
    private final List<IMGPath> mMosaics = new ArrayList<>();
    private final List<IMGStickerX> mStickers = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMosaicPaint = new Paint();

    public IMGImage() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mMosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setBitmap(Bitmap bitmap) {
        mImage = bitmap;
        mMosaicImage = null;
        mFrame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mClipFrame.set(mFrame);
        mRotate = 0;
        mDoodles.clear();
        mMosaics.clear();
        mStickers.clear();
    }

    public boolean hasImage() {
        return mImage != null;
    }

    public IMGMode getMode() {
        return mMode;
    }

    /** Entering CLIP keeps the current clip so that cancelClip can return to it. */
    public void setMode(IMGMode mode) {
        if (mode == mMode) {
            return;
        }
        if (mode == IMGMode.CLIP) {
            mBackupClipFrame.set(mClipFrame);
            mBackupRotate = mRotate;
        }
        mMode = mode;
    }

    public RectF getFrame() {
        return mFrame;
    }

    public RectF getClipFrame() {
        return mClipFrame;
    }

    public int getRotate() {
        return mRotate;
    }

    public void addPath(IMGPath path) {
        if (path.getMode() == IMGMode.MOSAIC) {
            mMosaics.add(path);
        } else {
            mDoodles.add(path);
        }
    }

    public void undoDoodle() {
        if (!mDoodles.isEmpty()) {
            mDoodles.remove(mDoodles.size() - 1);
        }
    }

    public void undoMosaic() {
        if (!mMosaics.isEmpty()) {
            mMosaics.remove(mMosaics.size() - 1);
        }
    }

    public int getDoodleCount() {
        return mDoodles.size();
    }

    public int getMosaicCount() {
        return mMosaics.size();
    }

    /** Puts the sticker in the middle of the kept part. */
    public void addSticker(IMGStickerX sticker) {
        sticker.moveTo(mClipFrame.centerX(), mClipFrame.centerY());
        mStickers.add(sticker);
    }

    public List<IMGStickerX> getStickers() {
        return mStickers;
    }

    /** The topmost sticker under the point, or null. */
    public IMGStickerX findSticker(float x, float y) {
        for (int i = mStickers.size() - 1; i >= 0; i--) {
            if (mStickers.get(i).contains(x, y)) {
                return mStickers.get(i);
            }
        }
        return null;
    }

    /** Turns the clip a quarter clockwise. */
    public void rotate() {
        mRotate = (mRotate + 90) % 360;
    }

    /** Back to the whole picture, unturned. */
    public void resetClip() {
        mClipFrame.set(mFrame);
        mRotate = 0;
    }

    public void cancelClip() {
        mClipFrame.set(mBackupClipFrame);
        mRotate = mBackupRotate;
        mMode = IMGMode.NONE;
    }

    public void doClip() {
        mMode = IMGMode.NONE;
    }

    /**
     * Moves the clip frame's edges by (dx, dy); edges: bit 1 left, 2 top, 4 right, 8 bottom.
     * The frame stays inside the picture and at least minSize wide and high.
     */
    public void moveClipEdges(int edges, float dx, float dy, float minSize) {
        RectF c = mClipFrame;
        if ((edges & 1) != 0) {
            c.left = Math.max(mFrame.left, Math.min(c.left + dx, c.right - minSize));
        }
        if ((edges & 4) != 0) {
            c.right = Math.min(mFrame.right, Math.max(c.right + dx, c.left + minSize));
        }
        if ((edges & 2) != 0) {
            c.top = Math.max(mFrame.top, Math.min(c.top + dy, c.bottom - minSize));
        }
        if ((edges & 8) != 0) {
            c.bottom = Math.min(mFrame.bottom, Math.max(c.bottom + dy, c.top + minSize));
        }
    }

    /** Draws picture, mosaic, doodles and stickers in image coordinates. */
    public void onDraw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        canvas.drawBitmap(mImage, null, mFrame, null);
        if (!mMosaics.isEmpty()) {
            int layer = canvas.saveLayer(mFrame, null);
            for (IMGPath path : mMosaics) {
                drawPath(canvas, path);
            }
            canvas.drawBitmap(getMosaicImage(), null, mFrame, mMosaicPaint);
            canvas.restoreToCount(layer);
        }
        for (IMGPath path : mDoodles) {
            drawPath(canvas, path);
        }
        for (IMGStickerX sticker : mStickers) {
            canvas.save();
            canvas.scale(sticker.getScale(), sticker.getScale(),
                    sticker.getFrame().centerX(), sticker.getFrame().centerY());
            sticker.onDraw(canvas);
            canvas.restore();
        }
    }

    private void drawPath(Canvas canvas, IMGPath path) {
        mPaint.setColor(path.getColor());
        mPaint.setStrokeWidth(path.getWidth());
        canvas.drawPath(path.getPath(), mPaint);
    }

    /** The picture shrunk to one pixel a cell and blown up again without smoothing. */
    private Bitmap getMosaicImage() {
        if (mMosaicImage == null) {
            int w = Math.max(1, mImage.getWidth() / MOSAIC_CELL);
            int h = Math.max(1, mImage.getHeight() / MOSAIC_CELL);
            Bitmap small = Bitmap.createScaledBitmap(mImage, w, h, false);
            mMosaicImage = Bitmap.createScaledBitmap(small, mImage.getWidth(), mImage.getHeight(), false);
        }
        return mMosaicImage;
    }

    /** The kept part, turned, with everything drawn on it, at the picture's resolution. */
    public Bitmap render() {
        if (mImage == null) {
            return null;
        }
        for (IMGStickerX sticker : mStickers) {
            sticker.setShowing(false);
        }
        boolean turned = mRotate % 180 != 0;
        int w = Math.max(1, Math.round(turned ? mClipFrame.height() : mClipFrame.width()));
        int h = Math.max(1, Math.round(turned ? mClipFrame.width() : mClipFrame.height()));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(w / 2f, h / 2f);
        canvas.rotate(mRotate);
        canvas.translate(-mClipFrame.centerX(), -mClipFrame.centerY());
        canvas.clipRect(mClipFrame);
        onDraw(canvas);
        return out;
    }
}
