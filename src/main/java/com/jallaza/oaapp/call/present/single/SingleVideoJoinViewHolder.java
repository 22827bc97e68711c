/*
 * Holds the views of the single_video_join layout: the constructor inflates the layout, and
 * ButterKnife then fills the annotated fields. The fields are package-private, so other classes in
 * this package read them directly.
 */
package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.R2;

public class SingleVideoJoinViewHolder {
    /**
     * Root of the inflated layout. Because inflate gets attachToRoot false, container only
     * supplies layout parameters, and this view is not added to it here.
     */
    View                    view;
    @BindView(R2.id.video_avatar)
    ImageView               videoAvatar;
    @BindView(R2.id.video_state)
    TextView                videoState;
    @BindView(R2.id.video_name)
    TextView                videoName;
    @BindView(R2.id.switch_audio)
    LinearLayout            switchAudio;
    @BindView(R2.id.video_refuse)
    ImageView               videoRefuse;
    @BindView(R2.id.video_accept)
    ImageView               videoAccept;
    @BindView(R2.id.main_preview)
    FrameLayout             mainPreview;

    public SingleVideoJoinViewHolder(Context context, ViewGroup container) {
        view = LayoutInflater.from(context).inflate(R.layout.single_video_join, container, false);
        // Must run after inflation, because each annotated id is looked up inside view. Binding
        // throws if a required id is missing from the layout.
        ButterKnife.bind(this, view);
    }
}
