/*
 * Shows a short toast at the bottom of the screen, raised by a fixed dp offset, and can cancel the
 * toast it showed last.
 */
package com.jallaza.oaapp.call.service.impl;

import android.view.Gravity;
import android.widget.Toast;

import com.jallaza.oaapp.call.service.ITip;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.ScreenUtils;

public class FixPosTip implements ITip {
    /**
     * In dp; it is converted to pixels on each show, so the lift keeps the same physical size
     * across screen densities.
     */
    private static final int Y_OFFSET = 200;

    private Toast mToast;

    @Override
    public void show(String info) {
        final BaseApplication application = BaseApplication.getInstance();
        mToast = Toast.makeText(application, info, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM, 0, ScreenUtils.dp2px(application, Y_OFFSET));
        mToast.show();
    }

    @Override
    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
