/*
 * Binds an image collection row. It loads the message's big image path into the picture, with a
 * default drawable, and opens the item's detail on tap. After the view is filled it runs the
 * inherited bindMenu and showMultiple steps.
 */
package com.jallaza.im.ui.collection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallaza.im.R;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImageCollectionViewHolder extends BaseCollectionViewHolder {

    public ImageCollectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindTo() {
        // initView runs first because it reads mCollectionMessage, the inherited field holding the
        // bound item.
        initView();
        bindMenu();
        showMultiple();
    }

    private void initView() {
        ImageView ivContent = itemView.findViewById(R.id.iv_content);
        RelativeLayout rlParent = itemView.findViewById(R.id.rl_parent);
        MFImageHelper.setImageView(mCollectionMessage.getBigImgPath(), ivContent, R.drawable.chat_img_default);
        rlParent.setOnClickListener(v -> {
            toDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
