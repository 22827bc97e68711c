/*
 * Draws a horizontal row of equally spaced circles, one per page, and paints the circle at
 * curIndex again in a highlight color. set() supplies count, colors and radius and triggers a
 * re-measure, while setCurIndex only redraws. onMeasure sizes the view to fit the row exactly, and
 * the save and restore pair carries count, index, colors and radius across view recreation.
 */
package com.briroza.platform.common.emoji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示点: 画一排圆点, 高亮当前页
 */

public class DotView extends View {
    /**
     * Radius in pixels; 5 px until set() replaces it with a value converted from dp.
     */
    private int radius = 5;

    private int count;
    private int curIndex;
    private int defaultColor;
    private int lightColor;

    private Paint paint;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public DotView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * @param count        点点的数量
     * @param defaultColor 默认颜色
     * @param lightColor   选中色
     */
    public void set(int count, int defaultColor, int lightColor) {
        this.count = count;
        this.defaultColor = defaultColor;
        this.lightColor = lightColor;

        // Fixed at 3 dp, which is 6 px at density 2.0.
        radius = dpToPx(3);
        requestLayout();
    }

    private int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * @param count        点点的数量
     * @param defaultColor 默认的颜色
     * @param lightColor   选中的颜色
     * @param radius       点点的半径
     */
    public void set(int count, int defaultColor, int lightColor, int radius) {
        // Unlike setRadius, this overload takes the radius in dp.
        this.radius = dpToPx(radius);
        this.count = count;
        this.defaultColor = defaultColor;
        this.lightColor = lightColor;
        requestLayout();
    }

    public void setCurIndex(int index) {
        this.curIndex = index;
        // Redraws only: the measured size does not depend on the index. postInvalidate can also be
        // called off the UI thread.
        postInvalidate();
    }

    /**
     * Takes pixels directly with no dp conversion, which is what restoring a saved radius needs.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        // Moves the origin so the first circle's center is at (radius, radius) and its left and
        // top edges touch 0.
        canvas.translate(radius, radius);
        paint.setColor(defaultColor);
        for (int i = 0; i < count; i++) {
            // Centers are 4*radius apart, which leaves a gap of 2*radius between circles; radius 6
            // puts centers at x = 0, 24, 48 before the shift.
            canvas.drawCircle(radius * i * 4, 0, radius, paint);
        }
        paint.setColor(lightColor);
        // Drawn after all plain dots so it covers the dot at curIndex.
        canvas.drawCircle(curIndex * radius * 4, 0, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (count == 0) {
            return;
        }

        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();

        // From the left edge of the first dot to the right edge of the last: (count-1)*4r + 2r;
        // count 3 with radius 6 gives 60 px. The height is one diameter.
        int expectWidth = count * 4 * radius - 2 * radius;
        int expectHeight = 2 * radius;

        // The width never exceeds what the superclass measured from the parent's spec, while the
        // height ignores the spec.
        if (measureWidth < expectWidth) {
            expectWidth = measureWidth;
        }

        setMeasuredDimension(expectWidth, expectHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        set(ss.count, ss.defaultColor, ss.lightColor);
        setRadius(ss.radius);
        setCurIndex(ss.curIndex);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.count = this.count;
        ss.curIndex = this.curIndex;
        ss.defaultColor = this.defaultColor;
        ss.lightColor = this.lightColor;
        ss.radius = this.radius;
        return ss;
    }

    static class SavedState extends BaseSavedState {

        private int count;
        private int curIndex;
        private int defaultColor;
        private int lightColor;
        private int radius;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The fields are read in the same order writeToParcel writes them; changing one order
            // without the other mixes up the values.
            count = in.readInt();
            curIndex = in.readInt();
            defaultColor = in.readInt();
            lightColor = in.readInt();
            radius = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(count);
            out.writeInt(curIndex);
            out.writeInt(defaultColor);
            out.writeInt(lightColor);
            out.writeInt(radius);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
