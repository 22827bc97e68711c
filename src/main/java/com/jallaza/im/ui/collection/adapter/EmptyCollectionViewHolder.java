/*
 * Holds the placeholder row of the collection list. It sizes the empty view once, when the holder
 * is constructed, and has nothing to bind for each item.
 */
package com.jallaza.im.ui.collection.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;
import com.briroza.platform.framework.utils.ScreenUtils;

public class EmptyCollectionViewHolder extends BaseCollectionViewHolder {

    private EmptyView emptyView;

    public EmptyCollectionViewHolder(View itemView) {
        super(itemView);
        emptyView = itemView.findViewById(R.id.empty_view);
        //高度为屏幕宽度+82dp
        int height = ScreenUtils.getScreenWidth(itemView.getContext()) + ScreenUtils.dp2px(itemView.getContext(), 82);
        // The width matches the parent and the height is fixed to screen width plus 82dp. For
        // example, a 1080px-wide screen gets a height of 1080px plus the pixel value of 82dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        emptyView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindTo() {

    }
}
