/*
 * Backs a search-history list in which a delete-all header sits above one row per stored search
 * string. setData copies the strings into the adapter's own list. Each row binding attaches click
 * handlers: tapping an entry's text sends it to the search view, and the delete icon removes that
 * entry. The header clears every entry. Both delete paths refresh the whole list and also update
 * the history stored through SearchHistoryHelp, so the screen and the saved history change
 * together.
 */
package com.jallaza.im.ui.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.search.presenter.SearchPresenter;
import com.briroza.platform.common.utils.SearchHistoryHelp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.VH>{

    private static final int SEARCH_HEAD = 0;
    private static final int SEARCH_ITEM = 1;
    private static final String TAG = HistorySearchAdapter.class.getSimpleName();

    public class VH extends RecyclerView.ViewHolder{
        public VH(View itemView) {
            super(itemView);
        }
    }
    /**
     * The adapter's own copy of the history. setData empties it and copies the new strings in, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<String> histories = new ArrayList<>();
    /**
     * Receives the chosen history entry when its text is tapped.
     */
    private SearchPresenter.SearchView mSearchView;

    public HistorySearchAdapter(SearchPresenter.SearchView searchView) {
        mSearchView = searchView;
    }

    public void setData(List<String> histories){
        this.histories.clear();
        this.histories.addAll(histories);
        notifyDataSetChanged();
    }
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header uses its own layout. Every other view type gets the item layout.
        if (viewType == SEARCH_HEAD){
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_search_history, parent,false);

            return new VH(root);
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seach_history, parent,false);
        return new VH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.getItemViewType() == SEARCH_HEAD){
            dealHistoryHead(holder);
        }else{
            dealHistoryItem(holder, position);
        }
    }

    private void dealHistoryItem(VH holder, int position) {
        // Position 0 is the header, so row p shows histories[p - 1]. With three entries there are
        // four rows, and position 2 shows the second entry.
        String item = histories.get(position - 1);
        TextView tv = holder.itemView.findViewById(R.id.search_history_tv);
        tv.setText(item);
        ImageView delIc = holder.itemView.findViewById(R.id.search_history_del);
        // Listeners are set again on every bind and capture the string shown at bind time, not the
        // position.
        delIc.setOnClickListener(v -> {
            // remove(Object) drops only the first equal string. A LinkedList copy of what remains
            // is then saved through SearchHistoryHelp.
            histories.remove(item);
            notifyDataSetChanged();
            SearchHistoryHelp.setSearchHistoryList(new LinkedList<>(histories));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tv.setOnClickListener(v -> {
            mSearchView.fillEdit(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealHistoryHead(VH holder) {
        View delAll = holder.itemView.findViewById(R.id.history_header_del);
        delAll.setOnClickListener(v ->{
            // Clearing makes getItemCount return 0, so the header row disappears as well.
            histories.clear();
            notifyDataSetChanged();
            SearchHistoryHelp.clear();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        // The header is counted only when at least one entry exists: 0 entries give 0 rows, and 3
        // entries give 4 rows.
        return histories.size() > 0 ? histories.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position > 0) return SEARCH_ITEM;
        else return SEARCH_HEAD;
    }
}
