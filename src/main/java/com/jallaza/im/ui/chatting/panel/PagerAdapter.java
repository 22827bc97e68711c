/*
 * Builds the pages of a swipeable panel of function keys, where each page is a four-column grid of
 * key cells whose key values and display beans come from MorePanelData. Each page is created
 * lazily in instantiateItem and cached together with its inner adapter. A tap on a cell becomes
 * that cell's key value and goes to the OnItemClick listener. showRedCircle and showNewFunction
 * toggle two badges on a key's cell. When the cell cannot be reached they record the key type in
 * mRedPoints or mNewFunctions, which the inner adapter's convert reads whenever it binds a cell,
 * with the red point taking precedence over the new badge.
 */
package com.jallaza.im.ui.chatting.panel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.validation.constraints.NotNull;

public class PagerAdapter extends android.support.v4.view.PagerAdapter {

    private Context mContext;
    private MorePanelData mDataManager;
    private int mCount;
    /**
     * One cached grid per page, indexed by page number; a slot stays null until that page is first
     * instantiated.
     */
    private RecyclerView[] mViews;
    /**
     * Inner adapter of the grid in the same slot of mViews, filled at the same moment.
     */
    private KeyBoardAdapter[] mAdapters;
    private OnItemClick mOnItemClick;

    /**
     * Key types whose new badge must appear when their cell is next bound; filled when
     * showNewFunction cannot reach the cell, and cleared of a type when asked to hide it.
     */
    private List<Integer> mNewFunctions = new ArrayList<>();
    /**
     * Key types whose red point must appear when their cell is next bound, kept the same way by
     * showRedCircle.
     */
    private List<Integer> mRedPoints = new ArrayList<>();

    public PagerAdapter(@NotNull Context context, @NotNull MorePanelData data) {
        // With a null argument the fields stay unset: mCount is 0 so the pager shows no pages, and
        // the arrays stay null, which the badge methods check for.
        if (context == null || data == null) {
            return;
        }
        mContext = context;
        mDataManager = data;
        mCount = data.getPage();
        // A negative page count from the data is treated as zero pages, so the array sizes stay
        // valid.
        mCount = mCount > 0 ? mCount : 0;
        mViews = new RecyclerView[mCount];
        mAdapters = new KeyBoardAdapter[mCount];
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Reuse the page built earlier so its adapter and badge state survive the pager removing
        // and re-adding the view.
        RecyclerView layoutView = mViews[position];
        if (layoutView == null) {
            layoutView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.more_panel_page, container, false);

            KeyBoardAdapter adapter = new KeyBoardAdapter(mDataManager.getKeyBoard(position), mDataManager.getKeyBoardBean(position));
            // Four cells per row; for example, ten keys on a page fill rows of 4, 4 and 2.
            layoutView.setLayoutManager(new GridLayoutManager(mContext, 4));
            layoutView.setAdapter(adapter);
            // position is the page and position1 the cell within it, so that page's key list maps
            // the tapped cell to its key value.
            adapter.setOnItemClickListener((adapter1, view, position1) -> {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(mDataManager.getKeyBoard(position).get(position1));
                }

            });
            mViews[position] = layoutView;
            mAdapters[position] = adapter;
        }
        container.addView(layoutView);
        return layoutView;
    }

    /**
     * Finds the page through MorePanelData and the cell through the inner adapter. If the page is
     * not built yet or the red point view cannot be found, a show request is kept in mRedPoints so
     * convert draws it later. Hiding first removes every pending copy of the type.
     */
    public void showRedCircle(int keyBoardType, boolean show) {
        if (!show) {
            mRedPoints.removeAll(Collections.singleton(keyBoardType));
        }
        int currentPage = mDataManager.getCurrentPage(keyBoardType);
        if (currentPage < 0 || mViews == null || currentPage >= mViews.length) {
            return;
        }
        RecyclerView recyclerView = mViews[currentPage];
        KeyBoardAdapter keyBoardAdapter = mAdapters[currentPage];
        if (keyBoardAdapter != null && recyclerView != null) {
            int index = keyBoardAdapter.getRecycleIndex(keyBoardType);
            View view = keyBoardAdapter.getViewByPosition(recyclerView, index, R.id.chatting_more_panel_red_point);
            View view1 = keyBoardAdapter.getViewByPosition(recyclerView, index, R.id.chatting_more_panel_new);
            if (view == null || index < 0) {
                if (show) {
                    mRedPoints.add(keyBoardType);
                }
                return;
            }

            // Showing the red point hides the new badge on the same cell, the same precedence
            // convert uses.
            if (show) {
                view.setVisibility(View.VISIBLE);
                if (view1 != null) {
                    view1.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            if (show) {
                mRedPoints.add(keyBoardType);
            }
        }
    }

    /**
     * Uses the same lookup as showRedCircle, but for the new badge. The badge is made visible only
     * while the cell's red point is absent or not visible; otherwise it is hidden.
     */
    public void showNewFunction(int keyBoardType, boolean visible) {
        if (!visible) {
            mNewFunctions.removeAll(Collections.singleton(keyBoardType));
        }
        int currentPage = mDataManager.getCurrentPage(keyBoardType);
        if (currentPage < 0 || mViews == null || currentPage >= mViews.length) {
            return;
        }
        RecyclerView recyclerView = mViews[currentPage];
        KeyBoardAdapter keyBoardAdapter = mAdapters[currentPage];
        if (keyBoardAdapter != null && recyclerView != null) {
            int index = keyBoardAdapter.getRecycleIndex(keyBoardType);
            View view = keyBoardAdapter.getViewByPosition(recyclerView, index, R.id.chatting_more_panel_red_point);
            View view1 = keyBoardAdapter.getViewByPosition(recyclerView, index, R.id.chatting_more_panel_new);
            if (view1 == null || index < 0) {
                if (visible) {
                    mNewFunctions.add(keyBoardType);
                }
                return;
            }

            if (visible && (view == null || view.getVisibility() != View.VISIBLE)) {
                view1.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
            }
        } else {
            if (visible) {
                mNewFunctions.add(keyBoardType);
            }
        }
    }


    public interface OnItemClick {
        void onClick(int keyValue);
    }

    private class KeyBoardAdapter extends BaseQuickAdapter<MorePanelData.KeyBoardBean, BaseViewHolder> {

        /**
         * Key values in the same order as the beans shown, so a cell's adapter position indexes
         * both; stays empty when given null or an empty list.
         */
        private List<Integer> mKeyBoards = new ArrayList<>();

        KeyBoardAdapter(List<Integer> keyBoards, List<MorePanelData.KeyBoardBean> keyBoardBeans) {
            super(R.layout.more_panel_list_item, keyBoardBeans);
            if (keyBoards != null && keyBoards.size() > 0) {
                mKeyBoards = keyBoards;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, MorePanelData.KeyBoardBean item) {
            // The key value is looked up by adapter position, so mKeyBoards must be at least as
            // long as the bean list.
            int position = helper.getAdapterPosition();
            int keyBoard = mKeyBoards.get(position);
            if (mNewFunctions.contains(keyBoard)) {
                helper.setVisible(R.id.chatting_more_panel_new, true);
            } else {
                helper.setVisible(R.id.chatting_more_panel_new, false);
            }
            // A pending red point overrides a pending new badge for the same key.
            if (mRedPoints.contains(keyBoard)) {
                helper.setVisible(R.id.chatting_more_panel_red_point, true);
                helper.setVisible(R.id.chatting_more_panel_new, false);
            } else {
                helper.setVisible(R.id.chatting_more_panel_red_point, false);
            }
            TextView textView = helper.getView(R.id.chatting_more_panel_list_item);
            textView.setText(textView.getContext().getResources().getString(item.getKeyNameRes()));
            textView.setCompoundDrawablesWithIntrinsicBounds(null,
                    textView.getContext().getResources().getDrawable(item.getDrawable()),
                    null,
                    null);

        }

        /**
         * Returns the position of the last cell holding this key value, or -1 when the page has
         * none; for example, keys [3, 7, 9] and 7 give 1.
         */
        int getRecycleIndex(int keyboard) {
            int index = -1;
            for (int i = 0; i < mKeyBoards.size(); i++) {
                if (mKeyBoards.get(i) == keyboard) {
                    index = i;
                }
            }
            return index;
        }

    }
}
