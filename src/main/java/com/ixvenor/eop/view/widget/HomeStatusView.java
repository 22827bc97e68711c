/*
 * A centred spinner and a full-width error text sit stacked in one FrameLayout, and only one of
 * the two is visible while the container is shown. The error text passes each tap to whichever
 * StatusOnclick was set last, so the listener can be set or replaced at any time after
 * construction. A new view starts in the loading state.
 */
package com.ixvenor.eop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaza.oaapp.R;

/**
 * Loading / error placeholder of the home sections: showDefaultView shows a spinner, showErrorLayout
 * a text whose tap calls the StatusOnclick, hideStatusView hides the whole view.
 */
public class HomeStatusView extends FrameLayout {
    private ProgressBar mLoading;
    private TextView mError;
    /**
     * Null until setStatusOnclick is called; while it is null, taps on the error text do nothing.
     */
    private StatusOnclick mStatusOnclick;

    public interface StatusOnclick {
        void onclick();
    }

    public HomeStatusView(Context context) {
        this(context, null);
    }

    public HomeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mError = new TextView(context);
        mError.setText(R.string.home_status_error);
        mError.setGravity(Gravity.CENTER);
        mError.setOnClickListener(v -> {
            if (mStatusOnclick != null) {
                mStatusOnclick.onclick();
            }
        });
        addView(mError, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Both children are visible when they are added, so without this call the spinner and the
        // error text would show together.
        showDefaultView();
    }

    public void setStatusOnclick(StatusOnclick statusOnclick) {
        mStatusOnclick = statusOnclick;
    }

    public void showDefaultView() {
        setVisibility(VISIBLE);
        mLoading.setVisibility(VISIBLE);
        mError.setVisibility(GONE);
    }

    public void showErrorLayout() {
        setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mError.setVisibility(VISIBLE);
    }

    /**
     * Only the container is hidden. The two show methods each set both children again, so the
     * children's leftover visibility never matters.
     */
    public void hideStatusView() {
        setVisibility(GONE);
    }
}
