/*
 * Makes ItemTouchHelper move rows only, passing each step of a drag to an ItemTouchAdapter.
 * getMovementFlags picks the drag directions from the layout manager, and onMove reports each swap
 * with adapter positions.
 */
package com.briroza.platform.framework.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to reorder rows (started by the caller with ItemTouchHelper.startDrag); no swipe. Moves
 * are passed to the adapter.
 */
public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter mAdapter;

    public DefaultItemTouchHelpCallback(ItemTouchAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Grids can drag in all four directions, while other layout managers drag only vertically.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags 0: no swipe direction is allowed.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter is expected to move the item in its data; returning true tells
        // ItemTouchHelper that the swap happened, so the drag continues from the new position.
        mAdapter.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    /** Drags start only from the caller's startDrag. */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /** The adapter side of a drag. */
    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
