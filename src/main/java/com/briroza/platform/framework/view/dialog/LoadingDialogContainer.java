/*
 * RelativeLayout that paints its own rounded-rectangle fill, filling its whole bounds, behind its
 * children. The constructor sets a default fill colour, setCornerRadius sets the corner size, and
 * onSizeChanged keeps the rectangle matched to the view's size for onDraw.
 */
package com.briroza.platform.framework.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.briroza.platform.framework.utils.ScreenUtils;

public class LoadingDialogContainer extends RelativeLayout {

    private float mCornerRadius;
    private Paint mPaint;
    private RectF mRect;

    public LoadingDialogContainer(Context context) {
        this(context, null);
    }

    public LoadingDialogContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDialogContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A non-null background lets this layout's own onDraw run, and being transparent it hides
        // nothing behind the rounded fill.
        setBackgroundColor(getContext().getResources()
                .getColor(android.R.color.transparent));
        setBgPaintColor(Color.parseColor("#b1000000"));
    }

    public void setCornerRadius(float cornerRadius) {
        // The argument is in dp and is stored after conversion by ScreenUtils.dp2px; onDraw uses
        // the stored value for both corner radii.
        this.mCornerRadius = ScreenUtils.dp2px(getContext(), cornerRadius);
    }

    public void setBgPaintColor(int color) {

        // Created only once, so later calls change just the colour.
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilt on every size change so the fill always covers the current bounds.
        mRect = new RectF(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // ViewGroup draws its children after onDraw, so children appear on top of the rounded
        // fill.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }
}
