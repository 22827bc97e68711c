/*
 * Binds one menu icon per emotion group into the emotion_menu_item layout and flags the item at
 * the selected adapter position as selected, so the chosen group's icon can show its selected
 * state.
 */
package com.briroza.platform.common.emoji.view;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briroza.platform.common.R;
import com.briroza.platform.common.emoji.data.BaseData;
import com.briroza.platform.framework.helper.MFImageHelper;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<BaseData, BaseViewHolder> {

    /**
     * Adapter position of the selected group; starts at the first item.
     */
    private int mSelectIndex = 0;

    public MenuAdapter(@Nullable List<BaseData> data) {
        super(R.layout.emotion_menu_item, data);
    }
    public void setSelect(int index){
        mSelectIndex = index;
        // Every item is rebound, so both the old and the new selection refresh.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseData item) {
        if(item == null) return;

        Uri uri = item.getGroupIconUri();
        ImageView imageView = helper.getView(R.id.item_image);
        // An item without an icon URI shows no image, so a recycled view drops its old one.
        if(uri == null) {
            imageView.setImageDrawable(null);
        } else {
            MFImageHelper.setImageView(uri, imageView);
        }

        // Compared against the holder's adapter position, so the flag follows list position rather
        // than the item object.
        if(mSelectIndex == helper.getAdapterPosition()){
            imageView.setSelected(true);
        }else{
            imageView.setSelected(false);
        }
    }
}
