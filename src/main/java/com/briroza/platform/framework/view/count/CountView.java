/*
 * A count badge drawn as white 10dp centred text on a background picked by digit count. setCount
 * hides the view at zero and caps the text at "99+". setCountText shows any text on a fixed circle
 * background. Both reapply the style.
 */
package com.briroza.platform.framework.view.count;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.briroza.platform.common.R;

public class CountView extends AppCompatTextView {
    public CountView(Context context) {
        super(context);

    }

    public CountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public CountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        // Only zero hides the view; a negative count falls into the under-10 branch.
        if (count == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (count < 10) {
                setBackgroundResource(R.drawable.shape_one_num);
            } else if (count > 99) {
                // Counts above 99 show "99+", so the three-digit background is used.
                setBackgroundResource(R.drawable.shape_three_num);
            } else {
                setBackgroundResource(R.drawable.shape_two_num);
            }
            setText(getCountText(count));
        }
        // The style is applied even when the view is hidden.
        setStyle();
    }

    public void setCountText(String num) {
        // Visibility is left alone here, so a view hidden by setCount(0) stays hidden.
        setBackgroundResource(R.drawable.shape_new_bg_red_circle);
        setText(num);
        setStyle();
    }

    public void setStyle() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    public static String getCountText(int count) {
        // For example, 150 gives "99+" and 42 gives "42".
        return count > 99 ? String.valueOf("99+") : String.valueOf(count);
    }
}
