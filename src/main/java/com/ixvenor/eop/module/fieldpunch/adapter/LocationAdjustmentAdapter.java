/*
 * Shows location search results followed by one footer row, which either says there is nothing
 * more or asks the view for the next page. The adapter works directly on the list passed to its
 * constructor, so the caller and the adapter share it. A row tap checks only that result and hands
 * it to the view's comfirm. loadMoreResult appends a page, and showNoMore rewrites the footer text
 * once paging stops.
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
import com.ixvenor.eop.module.fieldpunch.module.LocationSearchResult;
import com.ixvenor.eop.module.fieldpunch.presenter.LocationAdjustPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class LocationAdjustmentAdapter extends RecyclerView.Adapter<LocationAdjustmentAdapter.VH> {
    /**
     * View type codes: the position equal to the result count is the footer, and every position
     * before it is a result.
     */
    public static final int LOCAITON_ITEM = 0;
    public static final int LOCAITON_MORE = 1;
    private List<LocationSearchResult> mLocationSearchResultList;
    private LocationAdjustPresenter.LocationAdjustView mAdjustView;
    /**
     * Text view of the most recently bound footer, kept so showNoMore can change it later; it is
     * set only once a footer has been bound.
     */
    private TextView loadMore;

    public LocationAdjustmentAdapter(List<LocationSearchResult> locationSearchResultList,
                                     LocationAdjustPresenter.LocationAdjustView adjustView) {
        // Kept by reference, not copied, so setLocationSearchResultList and loadMoreResult change
        // the caller's list too.
        mLocationSearchResultList = locationSearchResultList;
        mAdjustView = adjustView;
    }

    public void setLocationSearchResultList(List<LocationSearchResult> locationSearchResults){
        mLocationSearchResultList.clear();
        mLocationSearchResultList.addAll(locationSearchResults);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The second argument here is the view type from getItemViewType, not a position.
        if(LOCAITON_MORE == i){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.location_list_more,viewGroup,false);
            return new VH(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.locaiton_list_item,viewGroup,false);
        return new VH(view);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 results, positions 0 to 4 are results and position 5 is the footer.
        if(position == mLocationSearchResultList.size()){
            return LOCAITON_MORE;
        }else{
            return LOCAITON_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        if(vh.getItemViewType() == LOCAITON_ITEM){
            LocationSearchResult searchResult = mLocationSearchResultList.get(i);
            View itemView = vh.itemView;
            TextView title = itemView.findViewById(R.id.search_locaiton_title);
            TextView detail = itemView.findViewById(R.id.search_locaiton_content);
            ImageView check = itemView.findViewById(R.id.search_locaiton_check);
            RelativeLayout locationItem = itemView.findViewById(R.id.search_locaiton);

            title.setText(searchResult.getTitle());
            detail.setText(searchResult.getDetail());
            check.setVisibility(searchResult.isChecked() ? View.VISIBLE : View.GONE);

            locationItem.setOnClickListener(v -> {
                for (int j = 0; j < mLocationSearchResultList.size(); j++) {
                    // Only the tapped index stays checked, and all rows are then rebound so the
                    // old mark clears.
                    if (j == i) {
                        mLocationSearchResultList.get(j).setChecked(true);
                    } else {
                        mLocationSearchResultList.get(j).setChecked(false);
                    }
                }
                notifyItemRangeChanged(0, mLocationSearchResultList.size());
                mAdjustView.comfirm(searchResult);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }else{
            loadMore = vh.itemView.findViewById(R.id.locaiton_more);
            // Fewer than 10 results is treated as the last page. With 10 or more, binding the
            // footer itself starts the next query, so scrolling to the end loads more.
            if(mLocationSearchResultList.size() < 10){
                loadMore.setText(mAdjustView.getContext().getString(R.string.locationadjustment_nomore));
            }else{
                loadMore.setText(mAdjustView.getContext().getString(R.string.locationadjustment_loadmore));
                mAdjustView.loadMoreQuery();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, which is present even with no results and then shows the
        // no-more text.
        return mLocationSearchResultList.size() + 1;
    }

    public class VH extends RecyclerView.ViewHolder{

        public VH(View itemView) {
            super(itemView);
        }
    }

    public void showNoMore() {
        // Changes the text of the last bound footer directly, without a notify call.
        loadMore.setText(mAdjustView.getContext().getString(R.string.locationadjustment_nomore));
    }

    public void loadMoreResult(List<LocationSearchResult> locationSearchResultList) {
        int size = mLocationSearchResultList.size();
        mLocationSearchResultList.addAll(locationSearchResultList);
        // For example, 10 old and 10 new results insert rows 10 to 19 before the footer, which
        // moves to 20 and is marked changed, so binding it again can load the next page.
        notifyItemRangeInserted(size,locationSearchResultList.size());
        notifyItemChanged(mLocationSearchResultList.size());//新添加的item需要再加上more item
    }
}
