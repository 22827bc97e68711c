/*
 * A video view that turns a finger lift into a click callback for a registered listener. Every
 * other touch action is passed on to the base class's touch handling.
 */
package com.jallaza.im.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briroza.platform.framework.widget.video.GeelyVideoView;

public class ImCollectionVideoView extends GeelyVideoView {

    private OnCollectionVideoViewListener mListener;

    public ImCollectionVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ImCollectionVideoView(Context context) {
        super(context);
    }

    public ImCollectionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ACTION_UP is consumed (returns true) and never reaches super, so the base view does not
     * react to the release. With no listener set, the release is simply swallowed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouch(v, event);
        }
        if (mListener != null) {
            mListener.OnCollectionVideoViewClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnCollectionVideoViewListener(OnCollectionVideoViewListener listener) {
        mListener = listener;
    }

    public interface OnCollectionVideoViewListener {
        void OnCollectionVideoViewClick();
    }
}
