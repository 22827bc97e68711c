/*
 * Builds a centred horizontal row with a 22dp icon and a label entirely in code. It swaps the
 * icon, text colour and background to deeper variants on press and restores the normal ones on
 * release or cancel. Touch handling then continues in LinearLayout, so normal click behaviour
 * still applies.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ScreenUtils;

public class ShareRequestLayout extends LinearLayout {

    private ImageView mIv;

    private TextView mTv;

    public ShareRequestLayout(Context context) {
        this(context, null);
    }

    public ShareRequestLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareRequestLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER);

        setBackground(getResources().getDrawable(R.drawable.add_share_calendar_outline));

        int iconWidth = ScreenUtils.dp2px(getContext(), 22);

        // The icon is a fixed 22dp square, and FIT_CENTER scales the image inside it.
        LayoutParams iconParams = new LayoutParams(iconWidth, iconWidth);

        mIv = new ImageView(getContext());
        mIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIv.setImageResource(R.drawable.share_request_icon);

        addView(mIv, iconParams);

        mTv = new TextView(getContext());
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTv.setText(getResources().getString(R.string.share_calendar_request_str));
        mTv.setTextColor(getResources().getColor(com.jallaza.email.R.color.main_color));

        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 10dp gap between the icon and the label.
        textParams.leftMargin = ScreenUtils.dp2px(getContext(), 10);
        addView(mTv, textParams);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIv.setImageResource(R.drawable.share_request_icon_deep);
                mTv.setTextColor(Color.parseColor("#1266C7"));
                setBackground(getResources().getDrawable(R.drawable.add_share_calendar_outline_deep));
                break;
            // Moving keeps the pressed look, even outside the bounds, until an up or cancel event
            // arrives.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mIv.setImageResource(R.drawable.share_request_icon);
                mTv.setTextColor(getResources().getColor(com.jallaza.email.R.color.main_color));
                setBackground(getResources().getDrawable(R.drawable.add_share_calendar_outline));
                break;
            // A cancelled gesture restores the same resting look as a release.
            case MotionEvent.ACTION_CANCEL:
                mIv.setImageResource(R.drawable.share_request_icon);
                mTv.setTextColor(getResources().getColor(com.jallaza.email.R.color.main_color));
                setBackground(getResources().getDrawable(R.drawable.add_share_calendar_outline));

                break;
        }
        return super.onTouchEvent(event);
    }
}
