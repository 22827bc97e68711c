/*
 * Binds a voice collection row to its duration label and opens the item's detail on tap. After
 * that it runs the inherited bindMenu and showMultiple steps.
 */
package com.jallaza.im.ui.collection.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.im.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VoiceCollectionViewHolder extends BaseCollectionViewHolder {

    public VoiceCollectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindTo() {
        initView();
        bindMenu();
        showMultiple();
    }

    private void initView() {
        TextView tvVoice = itemView.findViewById(R.id.tv_voice_duration);
        RelativeLayout rlParent = itemView.findViewById(R.id.rl_parent);
        // The label is the raw duration followed directly by the localized seconds string, with no
        // separator. A duration of 12 shows as 12 followed by that string.
        String voiceDurationText = mCollectionMessage.getDuration() +
                itemView.getContext().getString(R.string.pickerview_seconds);
        tvVoice.setText(voiceDurationText);
        rlParent.setOnClickListener(v -> {
            toDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
