/*
 * Feeds every touch on a RecyclerView to a GestureDetector, and on a tap or long press finds the
 * row under the finger and passes its ViewHolder to the abstract callbacks. The listener observes
 * events without claiming them, so scrolling and the rows' own handling keep working.
 */
package com.briroza.platform.framework.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into onItemClick / onLongClick with the
 * row's ViewHolder.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView mRecyclerView;
    private final GestureDetector mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        this.mGestureDetector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        RecyclerView.ViewHolder vh = findHolder(e);
                        if (vh != null) {
                            onItemClick(vh);
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        RecyclerView.ViewHolder vh = findHolder(e);
                        if (vh != null) {
                            onLongClick(vh);
                        }
                    }
                });
    }

    /**
     * Coordinates come from the RecyclerView's own events, so they are relative to it. A touch on
     * a gap between rows finds no child, returns null, and fires no callback.
     */
    private RecyclerView.ViewHolder findHolder(MotionEvent e) {
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : mRecyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the gesture with the RecyclerView; the detector still sees every
        // event passing through here.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onLongClick(RecyclerView.ViewHolder vh);
}
