package com.ixvenor.eop.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briroza.platform.framework.utils.ScreenUtils;

public class ForumDecoration  extends RecyclerView.ItemDecoration{
    private int commonWidth;
    private int specialWidth;

    public ForumDecoration(Context context, int specialWidth,int commonWidth) {
        // Both widths are taken in dp and converted to px once here.
        this.specialWidth = ScreenUtils.dp2px(context, specialWidth);
        this.commonWidth = ScreenUtils.dp2px(context, commonWidth);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The RecyclerView must use a LinearLayoutManager, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        // The last position is tested first, so a single item gets right = specialWidth and left =
        // specialWidth, as it is also the first. With three items the offsets are first: special | common, middle: 0 | common, last: 0
        // | special. Only commonWidth separates neighbours.
        if(parent.getChildAdapterPosition(view) == layoutManager.getItemCount()-1){
            //最后一个
            outRect.right = specialWidth;
            outRect.left = parent.getChildAdapterPosition(view) == 0 ? specialWidth : 0;
        }else if(parent.getChildAdapterPosition(view) == 0){
            //第一个
            outRect.left = specialWidth;
            outRect.right = commonWidth;
        }else{
            //其他
            outRect.right =  commonWidth;
            outRect.left = 0;
        }
    }
}
