package com.briroza.platform.common.emoji.view;

import android.widget.ImageView;
import android.widget.BaseAdapter;

import java.util.Map;

/**
 * Base of the emotion grid adapters: item lookups the grid does not use, and the click callbacks
 * the panel hands down to every page.
 */
public abstract class FastAdapter extends BaseAdapter {

    /** A tapped emotion, e.g. {"emotionName": "[smiling]"} or its image address. */
    public interface OnItemClick {
        void onClick(Map<String, String> info);
    }

    /** A long-pressed animated emotion: its address and the cell, for the preview. */
    public interface OnItemLongClick {
        void onLongClick(String url, ImageView view);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
