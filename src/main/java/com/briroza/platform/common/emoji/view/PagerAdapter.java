/*
 * Feeds a ViewPager with one GridView per page across all emotion groups, laying the groups' pages
 * end to end. The page count is the sum of each group's page count. The data manager maps a pager
 * position to its group and to the page offset that seeds that page's GridAdapter. Built grids are
 * cached per group in arrays sized to the group's page count. Listeners must be set before pages
 * are instantiated, because each new GridAdapter copies them at that moment.
 */
package com.briroza.platform.common.emoji.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.briroza.platform.common.emoji.data.BaseData;
import com.briroza.platform.common.emoji.data.EmotionDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private List<BaseData> mDataList;
    private EmotionDataManager mDataManager;
    /**
     * Cache of built pages keyed by group data; each array has one slot per page of its group.
     */
    private Map<BaseData, GridView[]> mPageMap = new HashMap<>();
    // PagerAdapter的数目
    private int mCount;
    private Context mContext;
    private ViewGroup mContainer;
    private View.OnTouchListener mOnTouch;
    private GridAdapter.OnItemLongClick mOnItemLongClick;
    private View.OnClickListener mOnLastItemDelete;
    private GridAdapter.OnItemClick mOnItemClick;

    public PagerAdapter(Context context, EmotionDataManager data){
        this.mContext = context;
        setData(data);
    }
    public void setData(EmotionDataManager data){
        // Resets the count and drops every cached grid, then sums the page counts; groups of 3 and
        // 2 pages give 5 positions.
        this.mCount = 0;
        this.mPageMap.clear();
        this.mDataManager = data;
        this.mDataList = data.getData();
        for(int i=0; i<mDataList.size(); i++){
            this.mCount += mDataList.get(i).getPage();
        }
        notifyDataSetChanged();
    }
    public void setOnTouch(View.OnTouchListener listener){
        this.mOnTouch = listener;
    }
    public void setOnItemLongClick(GridAdapter.OnItemLongClick listener){
        this.mOnItemLongClick = listener;
    }
    public void setOnLastItemDelete(View.OnClickListener onLastItemDelete) {
        this.mOnLastItemDelete = onLastItemDelete;
    }
    public void setOnItemClick(GridAdapter.OnItemClick listener){
        this.mOnItemClick = listener;
    }
    @Override
    public int getCount() {
        return mCount;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page from the container but keeps it in the cache, so revisiting the
        // position reuses the same grid.
        container.removeView((View) object);
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The first container seen is kept for updateType, which does nothing until some page has
        // been built.
        if(this.mContainer == null){
            this.mContainer = container;
        }
        GridView gv = getGridView(position);
        if(gv == null){
            // The group index from the data manager selects which BaseData backs this page.
            int type = mDataManager.getGroupIndex(position);
            BaseData data = mDataList.get(type);
            gv = new GridView(mContext);
            // 背景设为透明色
            gv.setBackgroundColor(Color.TRANSPARENT);
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);


            // 取消GridView的cache
            gv.setCacheColorHint(0);
            if(data != null){
                gv.setNumColumns(data.getColumns());
            }
            // Cached before the adapter is attached, so the next instantiation of this position
            // returns the same grid.
            setGridView(position, gv);
            if(data != null){
                GridAdapter adapter = new GridAdapter(mContext, data, mDataManager.getIndexInGroup(position));
                adapter.setOnTouch(mOnTouch);
                adapter.setOnItemLongClick(mOnItemLongClick);
                adapter.setOnItemClick(mOnItemClick);
                adapter.setOnLastItemDelete(mOnLastItemDelete);
                gv.setAdapter(adapter);
            }
        }
        container.addView(gv);
        return gv;
    }
    /**
     * Rebuilds the tail of the pager after page counts change. num is the page total of all groups
     * except the last, minus one and floored at 0, so pages of 3, 2 and 4 give num 4. Container
     * children from index num on are removed, with the start and count clamped to the child count.
     * Positions num through mCount-1 are then instantiated again, reusing cached grids whose group
     * page count has not changed.
     */
    public void updateType(){
        if(mContainer == null) return;
        mCount = 0;
        for(int i=0; i<mDataList.size(); i++){
            this.mCount += mDataList.get(i).getPage();
        }

        notifyDataSetChanged();
        int num = 0;
        for(int i=0; i<mDataList.size()-1; i++){
            num += mDataList.get(i).getPage();
        }
        num = Math.max(num - 1, 0);
        mContainer.removeViews(Math.min(num, mContainer.getChildCount()), Math.max(mContainer.getChildCount() - num, 0));
        for (int i=num; i<mCount; i++){
            instantiateItem(mContainer, i);
        }
    }
    private GridView getGridView(int position){
        // Positions past the last page have no grid, and neither does any position when the count
        // is zero.
        if(position > mCount-1) return null;
        int pos = 0;
        GridView gv = null;
        for(int i=0; i<mDataList.size(); i++){
            BaseData data = mDataList.get(i);
            GridView[] array = mPageMap.get(data);
            // A missing array, or one whose length no longer matches the group's page count, is
            // replaced with an empty one, dropping that group's cached pages.
            if(array == null || array.length != data.getPage()){
                array = new GridView[data.getPage()];
                mPageMap.put(data, array);
            }
            // Walks the groups with a running start position. With groups of 3 and 2 pages and
            // position 4, the first group covers 0 to 2, pos becomes 3, and slot 1 of the second
            // group is returned.
            if(pos <= position && pos + array.length > position) {
                gv = array[position-pos];
                break;
            }
            pos += array.length;
        }
        return gv;
    }
    private void setGridView(int position, GridView view){
        // Stores a grid using the same walk as getGridView, ignoring null views and positions past
        // the end.
        if(position > mCount-1 || view == null) return;
        int pos = 0;
        for(int i=0; i<mDataList.size(); i++){
            BaseData data = mDataList.get(i);
            GridView[] array = mPageMap.get(data);
            if(array == null || array.length != data.getPage()){
                array = new GridView[data.getPage()];
                mPageMap.put(data, array);
            }
            if(pos <= position && pos + array.length > position) {
                array[position-pos] = view;
                break;
            }
            pos += array.length;
        }
    }
    // 判断视图是否对应该页
    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // Each page object is the GridView itself, so identity comparison matches a view to its
        // page.
        return arg0 == arg1;
    }
}
