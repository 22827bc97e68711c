package com.briroza.platform.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.ScreenUtils;

/**
 * Covers its area with the logged-in user's name and employee id, faint and slanted, so that a
 * screenshot tells who took it. Touches pass through.
 */
public class WaterMarkView extends View {
    private static final float ROTATE_DEGREES = -30f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0x1A000000);
        mPaint.setTextSize(ScreenUtils.dp2px(context, 14));
        setClickable(false);
        setFocusable(false);
    }

    /** "name empId" of the logged-in user; "" when nobody is logged in. */
    private String getMarkText() {
        LoginInfo info = CommonHelper.getLoginConfig();
        UserInfo user = info == null ? null : info.getmUserInfo();
        if (user == null) {
            return "";
        }
        String name = user.getEmpCname() == null ? "" : user.getEmpCname();
        String id = user.getEmpId() == null ? "" : user.getEmpId();
        return (name + " " + id).trim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getMarkText();
        if (text.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float stepX = mPaint.measureText(text) + ScreenUtils.dp2px(getContext(), 60);
        float stepY = ScreenUtils.dp2px(getContext(), 100);
        canvas.save();
        canvas.rotate(ROTATE_DEGREES, w / 2f, h / 2f);
        // The rotated tiles must also cover the corners, so they run beyond the view on each side.
        int extra = Math.max(w, h);
        for (float y = -extra; y < h + extra; y += stepY) {
            for (float x = -extra; x < w + extra; x += stepX) {
                canvas.drawText(text, x, y, mPaint);
            }
        }
        canvas.restore();
    }
}
