/*
 * Inflates single_audio_start without attaching it to parent and binds minimize, name, avatar, a
 * cancel button and a tip text. view holds the inflated root so the caller can add it to a
 * container.
 */
package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.R2;

public class SingleAudioStartViewHolder {
    View view;

    @BindView(R2.id.start_audio_minimize)
    ImageView startAudioMinimize;
    @BindView(R2.id.start_audio_name)
    TextView startAudioName;
    @BindView(R2.id.start_audio_avatar)
    ImageView startAudioAvatar;
    @BindView(R2.id.audio_cancel)
    ImageView audioCancel;
    @BindView(R2.id.start_audio_tip)
    TextView startAudioTip;

    public SingleAudioStartViewHolder(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.single_audio_start,parent,false);
        // Runs after inflation, because ButterKnife looks each id up inside view.
        ButterKnife.bind(this, view);
    }
}
