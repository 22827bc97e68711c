/*
 * Fallback row that the factory builds for unmatched view types; only the base class fills its
 * sender and time.
 */
package com.jallaza.im.ui.collection.adapter;

import android.view.View;

/**
 * 未适配类型的默认数据，不绑定具体内容
 */
public class DefaultCollectionViewHolder extends BaseCollectionViewHolder {

    public DefaultCollectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindTo() {

    }
}
