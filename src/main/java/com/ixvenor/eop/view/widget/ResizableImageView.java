/*
 * Image view whose measured height follows the drawable's aspect ratio at the width given by the
 * parent, so tall images display whole.
 */
package com.ixvenor.eop.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 长图自适应ImageView
 */

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // 按宽度等比计算高度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 with a 400×800 image gives ceil(300×800/400) = 600; rounding up
            // avoids losing a pixel row.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
