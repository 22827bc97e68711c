/*
 * Wraps one scrollable child between two hidden spinners and turns a vertical drag past an edge
 * into a refresh request. onInterceptTouchEvent watches the gesture and claims it once the drag
 * passes the touch slop toward an edge that the mode allows and the subclass reports as reached.
 * After that, onTouchEvent waits for the release and calls startRefresh when the finger has
 * travelled mPullDistance. mRefreshing blocks any new pull until onRefreshComplete clears it.
 */
package com.briroza.platform.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.briroza.platform.framework.utils.ScreenUtils;

/**
 * A vertical layout around one scrolling view: a drag down past the top asks the listener to
 * refresh, a drag up past the end asks it to load more (as the mode allows). A small spinner
 * shows at that edge until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * allowsStart governs pulls down from the top, and allowsEnd governs pulls up from the bottom.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    /**
     * The distance a release must reach to trigger a refresh; it is larger than the touch slop,
     * which only starts the drag.
     */
    private final int mPullDistance;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    /**
     * The Y of the last ACTION_DOWN; both the slop check and the release distance are measured
     * from it.
     */
    private float mDownY;
    private boolean mDragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = ScreenUtils.dp2px(context, 60);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = newSpinner(context);
        mFooter = newSpinner(context);
        // Runs inside this constructor, before a subclass's own field initializers, so
        // createRefreshableView must not depend on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader);
        // Height 0 with weight 1 makes the content fill whatever the visible spinners leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter);
    }

    private static ProgressBar newSpinner(Context context) {
        ProgressBar bar = new ProgressBar(context);
        int size = ScreenUtils.dp2px(context, 32);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        bar.setLayoutParams(lp);
        bar.setVisibility(GONE);
        return bar;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first item from the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content shows its last item to the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Hides the spinner; the next pull may refresh again. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or refreshing, every event goes to the child, so a second pull cannot
        // start.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Not intercepted, so the child still gets the down and can scroll or click
                // normally.
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // && binds tighter than ||, so either edge can qualify. For example, with mDownY
                // at 100, a move to 140 and a slop of 24, dy is 40, and the drag starts if start
                // pulls are allowed and the content is at its top.
                if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()
                        || -dy > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the parent takes the rest of the gesture and the child receives
        // a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mDragging = false;
            // The distance counts from the original down, not from where dragging began. With a
            // pull distance of 180, a down at 100 and an up at 300 give 200, which refreshes from
            // the header; an up at 250 gives 150 and does nothing.
            float dy = ev.getY() - mDownY;
            if (dy >= mPullDistance && mMode.allowsStart()) {
                startRefresh(mHeader, true);
            } else if (-dy >= mPullDistance && mMode.allowsEnd()) {
                startRefresh(mFooter, false);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        // Claims every event of the drag so that the release reaches this method.
        return true;
    }

    private void startRefresh(View spinner, boolean fromStart) {
        // Set before the listener runs, so a listener that calls onRefreshComplete right away
        // leaves the flag cleared.
        mRefreshing = true;
        spinner.setVisibility(VISIBLE);
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }
}
