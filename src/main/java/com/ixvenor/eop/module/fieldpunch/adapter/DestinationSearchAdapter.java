/*
 * Binds a list of destination search results to rows that show a title, an address and a check
 * mark, and lets the user pick one. Results arrive through setDestinationResults, which replaces
 * the whole list. A row tap marks only that entry as checked, redraws every row and passes the
 * chosen result to the view supplied at construction.
 */
package com.ixvenor.eop.module.fieldpunch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.fieldpunch.module.DestinationSearchResult;
import com.ixvenor.eop.module.fieldpunch.presenter.DestinationSearchPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DestinationSearchAdapter extends RecyclerView.Adapter<DestinationSearchAdapter.VH> {
    /**
     * Receives the result the user taps; it is set once in the constructor.
     */
    private DestinationSearchPresenter.DestinationSearchView mSearchView;
    /**
     * Adapter-owned list; setDestinationResults copies entries into it and does not keep the
     * caller's list.
     */
    private List<DestinationSearchResult> mResults = new ArrayList<>();

    public DestinationSearchAdapter(DestinationSearchPresenter.DestinationSearchView searchView) {
        mSearchView = searchView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.locaiton_list_item,viewGroup,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        final DestinationSearchResult results = mResults.get(i);
        View itemView = vh.itemView;
        TextView title = itemView.findViewById(R.id.search_locaiton_title);
        TextView address = itemView.findViewById(R.id.search_locaiton_content);
        ImageView check = itemView.findViewById(R.id.search_locaiton_check);
        RelativeLayout locationItem = itemView.findViewById(R.id.search_locaiton);

        title.setText(results.getTitle());
        address.setText(results.getAddress());
        // Rows are recycled, so the check mark is set in both directions; GONE also frees the
        // space it takes.
        check.setVisibility(results.isChecked() ? View.VISIBLE : View.GONE);

        locationItem.setOnClickListener(v -> {
            // Clears every other entry so at most one result stays checked; for example, tapping
            // row 2 of 4 leaves only index 2 true.
            for (int j = 0; j < mResults.size(); j++) {
                if (j == i) {
                    mResults.get(j).setChecked(true);
                } else {
                    mResults.get(j).setChecked(false);
                }
            }
            // Rebinds all rows so the old check mark disappears and the new one shows.
            notifyItemRangeChanged(0, mResults.size());
            mSearchView.setCheckDestination(results);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    public class VH extends RecyclerView.ViewHolder{

        public VH(View itemView) {
            super(itemView);
        }
    }

    public void setDestinationResults(List<DestinationSearchResult> searchResults){
        // Clearing before adding lets a new search fully replace the old results; an empty list
        // leaves no rows.
        mResults.clear();
        mResults.addAll(searchResults);
        notifyDataSetChanged();
    }
}
