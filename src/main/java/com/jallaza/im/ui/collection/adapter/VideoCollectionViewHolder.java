/*
 * Binds a video collection row to a preview image and opens the item's detail on tap. After that
 * it runs the inherited bindMenu and showMultiple steps.
 */
package com.jallaza.im.ui.collection.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallaza.im.R;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VideoCollectionViewHolder extends BaseCollectionViewHolder {

    public VideoCollectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindTo() {
        initView();
        bindMenu();
        showMultiple();
    }

    private void initView() {
        RelativeLayout rlParent = itemView.findViewById(R.id.rl_parent);
        ImageView ivVideo = itemView.findViewById(R.id.iv_video);
        String thumbImgPath = mCollectionMessage.getThumbImgPath();
        String bigImgPath = mCollectionMessage.getBigImgPath();
        // Uses the big image path and falls back to the thumbnail path only when the big path is
        // null or empty. For example, a message with only a thumbnail path loads that thumbnail,
        // and one with both paths loads the big image.
        String thumbUrl = !TextUtils.isEmpty(bigImgPath) ? bigImgPath : thumbImgPath;
        MFImageHelper.setImageView(thumbUrl, ivVideo, R.drawable.chat_img_default);
        rlParent.setOnClickListener(v -> {
            toDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
