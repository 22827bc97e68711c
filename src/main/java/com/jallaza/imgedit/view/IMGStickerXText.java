/*
 * Renders a text sticker. setText lays the text out once with a StaticLayout that wraps at 80% of
 * the screen width, then passes the widest line and the total height to onMeasure. onDraw lets the
 * base class draw first and then paints that layout at the frame's top-left corner. The
 * constructor calls setText, so a layout always exists before any draw.
 */
package com.jallaza.imgedit.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.jallaza.imgedit.core.IMGText;
import com.jallaza.imgedit.core.sticker.IMGStickerX;

public class IMGStickerXText extends IMGStickerX {

    private IMGText mText;
    private StaticLayout mTextLayout;
    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public IMGStickerXText(IMGText text) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                Resources.getSystem().getDisplayMetrics()));
        setText(text);
    }

    public void setText(IMGText text) {
        mText = text;
        mTextPaint.setColor(mText.getColor());
        // The wrap width is rounded from the screen width in pixels, so a 1080 px wide screen
        // gives Math.round(864.0) = 864 px; the spacing multiplier is 1, there is no extra
        // spacing, and font padding is left out.
        mTextLayout = new StaticLayout(mText.getText(), mTextPaint,
                Math.round(Resources.getSystem().getDisplayMetrics().widthPixels * 0.8f),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // The widest real line is measured instead of the wrap width, so short text gets a frame
        // only as wide as its text.
        float maxWidth = 0;
        for (int i = 0; i < mTextLayout.getLineCount(); i += 1) {
            maxWidth = Math.max(maxWidth, mTextLayout.getLineWidth(i));
        }
        onMeasure(maxWidth, mTextLayout.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // StaticLayout draws from the origin, so the canvas is moved to the frame corner; save and
        // restore keep that shift away from later drawing.
        canvas.translate(mFrame.left, mFrame.top);
        mTextLayout.draw(canvas);
        canvas.restore();
    }
}
