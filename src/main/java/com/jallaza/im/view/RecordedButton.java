/*
 * Draws a round button and turns touches into three listener calls. ACTION_DOWN schedules
 * mLongPress after the system long-press timeout. Lifting the finger before it fires is a tap
 * (onClick); once it fires, the button is recording and calls onLongClick. A recording ends
 * through over(), which calls onOver, on lift, on cancel, or when setProgress reaches mMax.
 * mPressed marks the wait before the long press and mRecording the recording itself, so at most
 * one of them is true.
 */
package com.jallaza.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Capture button of the short-video screen: a tap takes a photo, a long press records until the
 * finger lifts or the progress reaches the maximum; the ring fills with the progress meanwhile.
 */
public class RecordedButton extends View {

    /** What the button reports: a tap, the start of a long press, and the end of a recording. */
    public interface OnGestureListener {
        void onLongClick();

        void onClick();

        void onOver();
    }

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private OnGestureListener mListener;
    /**
     * onDraw divides the progress by this value, and it skips the arc when the value is 0 or less.
     */
    private float mMax = 100;
    private float mProgress;
    private boolean mRecording;
    private boolean mPressed;
    /**
     * Clears mPressed so that the ACTION_UP that follows is not also read as a tap.
     */
    private final Runnable mLongPress = () -> {
        mPressed = false;
        mRecording = true;
        invalidate();
        if (mListener != null) {
            mListener.onLongClick();
        }
    };

    public RecordedButton(Context context) {
        this(context, null);
    }

    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRingPaint.setColor(0xCCDDDDDD);
        mInnerPaint.setColor(Color.WHITE);
        mProgressPaint.setColor(0xFF4CAF50);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    public void setMax(int max) {
        mMax = max;
    }

    /** Shows the recorded share; reaching the maximum ends the recording. */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
        // Fires only while recording, and over() clears mRecording. With a max of 100, a progress
        // of 100 then 105 calls onOver only once.
        if (mRecording && progress >= mMax) {
            over();
        }
    }

    /** Back to the idle look, without telling the listener. */
    public void closeButton() {
        removeCallbacks(mLongPress);
        mPressed = false;
        mRecording = false;
        mProgress = 0;
        invalidate();
    }

    private void over() {
        mRecording = false;
        invalidate();
        if (mListener != null) {
            mListener.onOver();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                // Returning true claims the gesture, so the UP and CANCEL events are delivered
                // here.
                return true;
            case MotionEvent.ACTION_UP:
                // Read before the flag is cleared; it is still true only if mLongPress has not
                // run.
                boolean tap = mPressed;
                mPressed = false;
                // The long-press runnable has already run here, so there is no pending callback to
                // remove.
                if (mRecording) {
                    over();
                } else if (tap) {
                    // lifted before the long press began: a tap
                    removeCallbacks(mLongPress);
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                // A cancel never reports a click. It ends a running recording the same way a lift
                // does.
                removeCallbacks(mLongPress);
                if (mRecording) {
                    over();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        // The inner disc shrinks from 0.7 to 0.5 of the radius while recording, which leaves room
        // for the progress ring.
        canvas.drawCircle(cx, cy, radius * (mRecording ? 0.5f : 0.7f), mInnerPaint);
        if (mRecording && mMax > 0) {
            // Inset by half the stroke so the ring stays inside the view. At density 2 the stroke
            // is 8 px, so the inset is 4 px.
            float inset = mProgressPaint.getStrokeWidth() / 2;
            mArcRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
            // Starts at the top (-90°) and sweeps clockwise. A progress of 30 out of 100 sweeps
            // 108°, and min() caps the sweep at a full circle.
            canvas.drawArc(mArcRect, -90, 360 * Math.min(1f, mProgress / mMax), false, mProgressPaint);
        }
    }
}
