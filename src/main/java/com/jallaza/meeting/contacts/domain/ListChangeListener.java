/*
 * Bridges an observable conversation-history list to a RecyclerView adapter. The list calls one of
 * these callbacks on each change, and the listener raises the matching adapter notification. Range
 * changes, inserts and removals keep their start position and count. Whole-list changes and moves
 * redraw every row.
 */
package com.jallaza.meeting.contacts.domain;

import android.support.v7.widget.RecyclerView;

import com.microsoft.office.sfb.appsdk.ConversationActivityItem;
import com.microsoft.office.sfb.appsdk.ObservableList;

/**
 * Passes each change of the conversation history list on to the adapter that shows it.
 */
public class ListChangeListener extends ObservableList.OnListChangedCallback<ObservableList<ConversationActivityItem>> {

    /**
     * Held for the listener's whole life. The adapter must read from the same list that fires
     * these callbacks, or the ranges passed on point at the wrong rows.
     */
    private final RecyclerView.Adapter adapter;

    public ListChangeListener(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ObservableList<ConversationActivityItem> sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(ObservableList<ConversationActivityItem> sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(ObservableList<ConversationActivityItem> sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(ObservableList<ConversationActivityItem> sender, int fromPosition, int toPosition, int itemCount) {
        // A move is reported as a full refresh rather than as item moves, so fromPosition,
        // toPosition and itemCount go unused. Moving one item from 2 to 5 redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(ObservableList<ConversationActivityItem> sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
