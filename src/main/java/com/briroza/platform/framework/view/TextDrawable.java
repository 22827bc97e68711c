/*
 * Paints a filled circle with one bold character centred in it. The setters store the character
 * and the text and circle colours. draw reads the bounds, sizes and places the text through
 * adjustSize, and then paints the circle and the text.
 */
package com.briroza.platform.framework.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TextDrawable extends Drawable {

    /**
     * Until setC is called, draw paints only the circle.
     */
    private String text = "";
    private Paint paintText;
    private Paint paintCircle;
    private float textX = -1;
    private float textY = -1;
    private Rect rect;
    private float heigh;
    private float width;

    public TextDrawable() {
        paintText = new Paint();
        paintText.setFakeBoldText(true);
        paintText.setSubpixelText(true);
        paintCircle = new Paint();
        paintCircle.setSubpixelText(true);
        rect = new Rect();
    }

    public void setC(char c) {
        this.text = String.valueOf(c);
    }

    public void setColor(int color) {
        paintText.setColor(color);
    }

    private void adjustSize() {
        // The text size is two thirds of the width: a width of 90 gives size 60.
        paintText.setTextSize(width / 3 * 2);
        float fontWidth = paintText.measureText(text);
        // The horizontal centring uses the measured width of the actual character.
        textX = width / 2 - (fontWidth / 2);
        // The vertical placement uses the bounds of "H", so letters are centred on their cap
        // height whatever character is shown.
        paintText.getTextBounds("H", 0, 1, rect);
        // This is the baseline: a height of 90 with "H" 44 px tall gives 45 + 22 = 67.
        textY = heigh / 2 + rect.height() / 2;
    }

    public void setBackground(int color) {
        paintCircle.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Sizes are read from the drawable bounds on every draw, so the text and colours apply at
        // the next draw.
        Rect bounds = getBounds();
        heigh = bounds.height();
        width = bounds.width();
        // Both circle coordinates use the height, so square bounds are assumed. The radius is
        // inset 3 px.
        float center = bounds.height() / 2;
        adjustSize();
        canvas.drawCircle(bounds.left + center, bounds.top + center, center - 3, paintCircle);
        canvas.drawText(text, bounds.left + textX, bounds.top + textY, paintText);
    }

    /**
     * The alpha is ignored, and each paint keeps its own alpha.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
