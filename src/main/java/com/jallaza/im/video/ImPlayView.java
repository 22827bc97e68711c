/*
 * Draws the video start button in one of four looks: a play bitmap while paused, a pause bitmap
 * while playing, an error bitmap, or a white ring with a filled pie sector that grows with
 * download progress. Callers switch the look through play, pause, download and error, each of
 * which redraws. setProgress drives the sector. onMeasure computes the geometry and the bitmap
 * bounds that onDraw later reuses, so drawing relies on a prior measure pass.
 */
package com.jallaza.im.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jallaza.im.R;

public class ImPlayView extends View {
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_ERROR = 3;

    private static final int DEFAULT_STATE = STATE_PAUSE;
    private static final int CIRCLE_WIDTH = 2;
    /**
     * download starts the sector at 5% so it is visible at once. setProgress below this value
     * stores it but skips the redraw.
     */
    private static final float MIN_PROGRESS = 0.05F;

    private Paint bitmapPaint;
    private Paint circlePaint;
    private Paint progressPaint;

    private int state;

    private RectF rfBitmap;
    private int cx, cy; // circle center

    private float radiusCircle, radiusOval;
    private RectF rfOval;
    private float progress;

    public ImPlayView(Context context) {
        super(context);
        init();
    }

    public ImPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        state = DEFAULT_STATE;

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(dip2px(getContext(), CIRCLE_WIDTH));
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        rfBitmap = new RectF(0, 0, width, height);

        cx = width / 2;
        cy = height / 2;
        // If the view is wider than tall, the radius is half the height; otherwise it is half the
        // width minus 1dp. For example, 100x60 px gives cx 50, cy 30 and radius 30, while 60x60 at
        // density 2 gives 30 - 2 = 28.
        radiusCircle = width > height ? (float) cy : cx - dip2px(getContext(), 1);
        // The sector radius sits inside the ring by CIRCLE_WIDTH taken as raw pixels (not
        // dp-scaled) plus 3. A ring radius of 28 gives 28 - 2 - 3 = 23.
        radiusOval = radiusCircle - CIRCLE_WIDTH - 3;
        rfOval = new RectF(cx - radiusOval, cy - radiusOval, cx + radiusOval, cy + radiusOval);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap;
        switch (state) {
            case STATE_DOWNLOADING:
                canvas.drawCircle(cx, cy, radiusCircle, circlePaint);
                // Starts at the top (-90 degrees) and sweeps clockwise. useCenter true makes a pie
                // slice, so progress 0.25 fills 90 degrees.
                canvas.drawArc(rfOval, -90, progress * 360, true, progressPaint);
                break;
            case STATE_ERROR:
                // Bitmaps are decoded on each draw and stretched (source rect null) to the full
                // view bounds.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_play_error);
                canvas.drawBitmap(bitmap, null, rfBitmap, bitmapPaint);
                break;
            case STATE_PAUSE:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_play_big);
                canvas.drawBitmap(bitmap, null, rfBitmap, bitmapPaint);
                break;
            case STATE_PLAYING:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_pause_normal);
                canvas.drawBitmap(bitmap, null, rfBitmap, bitmapPaint);
                break;
            default:
                break;
        }
    }

    public void play() {
        state = STATE_PLAYING;
        invalidate();
    }

    public void pause() {
        state = STATE_PAUSE;
        invalidate();
    }

    public void download() {
        state = STATE_DOWNLOADING;
        progress = MIN_PROGRESS;
        invalidate();
    }

    public void error() {
        state = STATE_ERROR;
        invalidate();
    }

    /**
     * Progress is a fraction of a full turn, because onDraw multiplies it by 360.
     */
    public void setProgress(float p) {
        progress = p;
        if (p < MIN_PROGRESS) {
            return;
        }
        invalidate();
    }

    private static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 2dp at density 2.625 gives
        // 5.25 + 0.5 = 5.75, which becomes 5.
        return (int) (dipValue * scale + 0.5f);
    }

}
