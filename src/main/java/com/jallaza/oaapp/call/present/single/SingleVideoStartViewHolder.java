/*
 * Holds the views of the single_video_start layout: the constructor inflates the layout, and
 * ButterKnife fills the six annotated fields. A cancel button takes the place of accept and
 * refuse.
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

public class SingleVideoStartViewHolder {

    /**
     * Root of the inflated layout; it is not attached to container, because inflate gets
     * attachToRoot false.
     */
    View                    view;
    @BindView(R.id.video_avatar)
    ImageView               videoAvatar;
    @BindView(R.id.video_state)
    TextView                videoState;
    @BindView(R.id.video_name)
    TextView                videoName;
    @BindView(R.id.switch_audio)
    LinearLayout            switchAudio;
    @BindView(R.id.video_cancel)
    ImageView               videoCancel;
    @BindView(R.id.main_preview)
    FrameLayout             mainPreview;

    public SingleVideoStartViewHolder(Context context, ViewGroup container) {
        view = LayoutInflater.from(context).inflate(R.layout.single_video_start, container, false);
        // Runs after inflation so that each id can be found inside view; a required id that is
        // missing makes this throw.
        ButterKnife.bind(this, view);
    }
}
