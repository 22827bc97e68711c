/*
 * Picks a default avatar resource by gender string, or builds a drawable that paints the end of a
 * name in white on a filled circle. Any gender other than the exact female string, including null,
 * takes the other resource and colour. The drawable sizes itself to its bounds when drawn and
 * applies alpha and colour filters to both of its paints.
 */
package com.briroza.platform.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.briroza.platform.common.R;

/**
 * Drawables chosen by data.
 */
public class DrawableUtil {
    /**
     * Compared with equals, so only this exact string selects the female resource and colour.
     */
    private static final String FEMALE = "女";
    private static final int COLOR_FEMALE = 0xFFE59AB8;
    private static final int COLOR_OTHER = 0xFF7BA7E1;

    /**
     * The avatar shown while a person's picture loads or when there is none, by gender ("男"/"女").
     */
    public static int getDefaultIcon(String gender) {
        return FEMALE.equals(gender) ? R.drawable.default_icon_woman : R.drawable.default_icon;
    }

    /**
     * A round avatar showing the last two characters of the name on the gender's colour.
     */
    public static Drawable getDefaultDrawable(String gender, String name, Context context) {
        // Keeps at most the last two chars: "ABCD" has length 4, so substring(2) gives "CD"; for
        // "A", max(0, -1) is 0 and the whole name stays; null or empty gives "".
        String text = TextUtils.isEmpty(name) ? "" : name.substring(Math.max(0, name.length() - 2));
        // 14 scaled pixels turned into pixels with scaledDensity, so the text follows the user's
        // font size setting.
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        return new NameDrawable(text, FEMALE.equals(gender) ? COLOR_FEMALE : COLOR_OTHER, textSize);
    }

    private static class NameDrawable extends Drawable {
        private final String mText;
        private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        NameDrawable(String text, int color, float textSize) {
            mText = text;
            mBackground.setColor(color);
            mTextPaint.setColor(0xFFFFFFFF);
            mTextPaint.setTextSize(textSize);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The radius is half the shorter side, so in non-square bounds the circle touches only
            // the shorter edges.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mBackground);
            // Ascent is negative and descent positive; subtracting half their sum centres the
            // glyphs on the middle: with ascent -10 and descent 4 the sum is -6, so the baseline
            // sits 3 px below the centre.
            float y = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mText, bounds.exactCenterX(), y, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mBackground.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mBackground.setColorFilter(colorFilter);
            mTextPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because the corners outside the circle are left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
