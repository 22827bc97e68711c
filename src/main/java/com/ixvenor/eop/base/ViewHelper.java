/*
 * Converts a dip value to pixels by multiplying by the screen density and rounding to the nearest
 * whole pixel; a null context gives 0.
 */
package com.ixvenor.EOP.base;

import android.content.Context;

public class ViewHelper {


    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context
     * @param dipValue
     * @return
     */
    public int dip2px(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }

        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
