/*
 * Binds a text collection row. It shows the message body with emoji spans and opens the item's
 * detail on tap, then runs the inherited bindMenu and showMultiple steps.
 */
package com.jallaza.im.ui.collection.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.im.R;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TextCollectionViewHolder extends BaseCollectionViewHolder {

    public TextCollectionViewHolder(View itemView) {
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
        TextView tvContent = itemView.findViewById(R.id.tv_content);
        String body = mCollectionMessage.getBody();
        // Emoji spans are only built for a non-empty body; otherwise the text is cleared.
        if (!TextUtils.isEmpty(body)) {
            tvContent.setText(EmotionSpanUtil.getInstance().getMotionSpannable(body));
        } else {
            // Clearing is needed because a reused row would otherwise keep the previous item's
            // text.
            tvContent.setText("");
        }
        // The whole row, not just the text view, is the tap target.
        rlParent.setOnClickListener(v -> {
            toDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
