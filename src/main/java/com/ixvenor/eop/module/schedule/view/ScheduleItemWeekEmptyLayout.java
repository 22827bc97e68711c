/*
 * Shows the week view's empty state as a single centred message in place of a schedule row.
 * Because initViews is overridden, none of the base class's child views, text sizes, padding or
 * click listener are created. Only the background colour from the base constructor remains.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jallaza.im.R;
import com.briroza.platform.framework.utils.ScreenUtils;

/**
 * 按周显示的日程空布局
 */
public class ScheduleItemWeekEmptyLayout extends ScheduleItemLayout {
    private TextView mTvError = null;

    public ScheduleItemWeekEmptyLayout(Context context) {
        super(context);
    }

    public ScheduleItemWeekEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleItemWeekEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

        // A 40dp-high text view centred in the row both horizontally and vertically.
        ConstraintLayout.LayoutParams layoutParamsTv = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(mContext, 40));
        layoutParamsTv.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParamsTv.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParamsTv.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParamsTv.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

        mTvError = new TextView(mContext);
        mTvError.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        mTvError.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        // setCompoundDrawables draws the drawable at its own bounds, so the icon is first given a
        // 40dp square and placed 12dp left of the text.
        Drawable drawableError = ContextCompat.getDrawable(mContext,R.drawable.nocontent_index);
        drawableError.setBounds(0,0,ScreenUtils.dp2px(mContext,40), ScreenUtils.dp2px(mContext,40));
        mTvError.setCompoundDrawables(drawableError,null,null,null);
        mTvError.setCompoundDrawablePadding(ScreenUtils.dp2px(mContext,12));
        mTvError.setText(mContext.getString(R.string.current_no_content));
        mTvError.setTextColor(Color.parseColor("#FFAAAAAA"));
        addView(mTvError,layoutParamsTv);
    }
}
