/*
 * A view that draws a bar whose width is the progress share of its own width; it is hidden until
 * start() and hidden again after end().
 */
package com.briroza.platform.h5web.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.briroza.platform.h5web.R;

/**
 * The thin loading bar over a web page: shown from start() to end(), filled to the page's progress.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.web_progress));
        // Hidden from creation until start().
        setVisibility(GONE);
    }

    public void start() {
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void updateProgress(int newProgress) {
        // Clamped to 0..100: 120 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, newProgress));
        invalidate();
    }

    public void end() {
        // end() hides the bar without redrawing and leaves getProgress() at 100.
        progress = 100;
        setVisibility(GONE);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width scales with progress: at 40, on a view 1080 pixels wide, the bar ends at 432.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
