package com.briroza.platform.mail.folder.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives clicks on list items; the long-click result reports whether the event was consumed.
 */
public interface OnItemClickListener<T> {

    /**
     * item点击事件
     *
     * @param parent   RecyclerView
     * @param view     当前view
     * @param itemData Item数据
     * @param position item的position
     */
    void onItemClick(ViewGroup parent, View view, T itemData, int position);

    /**
     * item长时间点击事件
     *
     * @param parent   RecyclerView
     * @param view     当前view
     * @param itemData Item数据
     * @param position item的position
     */
    boolean onItemLongClick(ViewGroup parent, View view, T itemData, int position);
}
