/*
 * Holds the views of the video in-call layout. The constructor inflates single_video_call_in
 * without attaching it to the parent and binds the annotated fields with ButterKnife. The fragment
 * then adds view to its container and wires the buttons and the two video frames.
 */
package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.R2;

public class SingleVideoCallInViewHolder {
    /**
     * Root of the inflated layout, which the fragment adds to its container.
     */
    View view;
    @BindView(R2.id.start_video_minimize)
    ImageView startVideoMinimize;
    @BindView(R2.id.switch_audio)
    ImageView switchAudio;
    @BindView(R2.id.video_hangup)
    ImageView videoHangup;
    @BindView(R2.id.switch_camera)
    ImageView switchCamera;
    @BindView(R2.id.video_main)
    FrameLayout videoMain;
    @BindView(R2.id.video_sub)
    FrameLayout videoSub;
    @BindView(R2.id.video_time)
    TextView videoTime;

    public SingleVideoCallInViewHolder(Context context,ViewGroup parent){
        view = LayoutInflater.from(context).inflate(R.layout.single_video_call_in, parent, false);
        // Binding must follow inflation, because the fields are looked up inside view.
        ButterKnife.bind(this,view);
    }
}
