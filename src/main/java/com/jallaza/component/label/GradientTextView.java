package com.jallaza.component.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view whose text can be drawn with a left-to-right gradient of two colours.
 */
public class GradientTextView extends AppCompatTextView {

    private boolean mGradient;
    private int mStartColor;
    private int mEndColor;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours as "#RRGGBB" or "#AARRGGBB" (the "#" may be left out); an unknown colour throws
     * IllegalArgumentException and leaves the text as it was.
     */
    public void setFontColor(String startColor, String endColor) {
        int start = parse(startColor);
        int end = parse(endColor);
        mStartColor = start;
        mEndColor = end;
        mGradient = true;
        invalidate();
    }

    private static int parse(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mGradient) {
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0,
                    mStartColor, mEndColor, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}
