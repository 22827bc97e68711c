/*
 * Empty-state list item: a centred 40dp-high text view with a 40dp icon on its left and a default
 * "no content" message, which setErrMsg can change.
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

public class ScheduleItemEmptyLayout extends ScheduleItemLayout {

    private TextView mTvError= null;

    public ScheduleItemEmptyLayout(Context context) {
        this(context,null);
    }

    public ScheduleItemEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScheduleItemEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(){
        // All four edges are tied to the parent (id 0), so the wrap-content text is centred both
        // ways.
        ConstraintLayout.LayoutParams errorParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(mContext,40));
        errorParams.topToTop = 0;
        errorParams.bottomToBottom = 0;
        errorParams.leftToLeft = 0;
        errorParams.rightToRight = 0;
        mTvError = new TextView(mContext);
        mTvError.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        mTvError.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

        Drawable nocontentDrawable = ContextCompat.getDrawable(mContext,R.drawable.nocontent_index);
        // The bounds must be set here because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws the drawable at the bounds it has.
        nocontentDrawable.setBounds(0,0,ScreenUtils.dp2px(mContext,40),ScreenUtils.dp2px(mContext,40));
        mTvError.setCompoundDrawables(nocontentDrawable,null,null,null);
        mTvError.setCompoundDrawablePadding(ScreenUtils.dp2px(mContext,12));
        mTvError.setText(mContext.getString(R.string.current_no_content));
        mTvError.setTextColor(Color.parseColor("#FFAAAAAA"));
        addView(mTvError,errorParams);
    }

    /**
     * Does nothing unless initViews has already created the text view.
     */
    public void setErrMsg(String message){
        if(mTvError!=null){
            mTvError.setText(message);
        }
    }
}
