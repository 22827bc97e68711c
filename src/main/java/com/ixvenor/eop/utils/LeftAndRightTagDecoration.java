/*
 * Gives RecyclerView grid items left and right gaps from a dp width. Items spanning the full row
 * get no horizontal offset. The parent must use a GridLayoutManager, or the casts fail.
 */
package com.ixvenor.eop.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briroza.platform.framework.utils.ScreenUtils;

/*
 * GridLayoutManager布局的左右间距
 * 根据GridLayoutManager#LayoutParams#getSpanIndex
 * 计算item左右两侧的间距
 */
public class LeftAndRightTagDecoration extends RecyclerView.ItemDecoration {

    private int tagWidth;


    public LeftAndRightTagDecoration(Context context,int width) {
        tagWidth = ScreenUtils.dp2px(context,width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        int count = gridLayoutManager.getSpanCount();

        if(layoutParams.getSpanSize() != count){
            // With count 3 and tagWidth 30px, span index 0 gets left 30 and right 10. Index 1 gets
            // 20 and 20, and index 2 gets 10 and 30. Each item's two offsets add up to
            // tagWidth*(count+1)/count, which is 40 here.
            outRect.left = (int)((count - layoutParams.getSpanIndex()) * 1.0f / count * tagWidth);
            outRect.right = (int) ((tagWidth * 1.0f * (count + 1) / count) - outRect.left);
        }
    }
}
