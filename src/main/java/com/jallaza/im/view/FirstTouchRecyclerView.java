/*
 * Reports the start of each touch gesture that reaches this list to one optional listener, without
 * changing how the list scrolls or passes touches to its children.
 */
package com.jallaza.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FirstTouchRecyclerView extends RecyclerView {

    public FirstTouchRecyclerView(Context context) {
        super(context);
    }

    public FirstTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees the down event before any child does, so the callback fires even when a
        // child item later consumes the gesture; the result from super is returned unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN&&mOnInterceptTouchDown!=null) {
            mOnInterceptTouchDown.onTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private OnInterceptTouchDown mOnInterceptTouchDown;

    public void setOnInterceptTouchDown(OnInterceptTouchDown onInterceptTouchDown) {
        mOnInterceptTouchDown = onInterceptTouchDown;
    }

    public interface OnInterceptTouchDown {
        void onTouch();
    }
}
