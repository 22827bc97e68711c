/*
 * Inflates the single_audio_call_in layout and binds its controls: minimize, name, avatar, a time
 * text, hangup, and the mute and speaker buttons together with their wrapper layouts. The inflated
 * root is kept in view so the caller can place it.
 */
package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.R2;

public class SingleAudioCallInViewHolder {
    View view;

    @BindView(R2.id.start_audio_minimize)
    ImageView startAudioMinimize;
    @BindView(R2.id.start_audio_name)
    TextView startAudioName;
    @BindView(R2.id.start_audio_avatar)
    ImageView startAudioAvatar;
    @BindView(R2.id.time)
    TextView time;
    @BindView(R2.id.audio_mute_wrapper)
    LinearLayout audioMuteWrapper;
    @BindView(R2.id.audio_hangup)
    ImageView audioHangup;
    @BindView(R2.id.audio_speaker_wrapper)
    LinearLayout audioSpeakerWrapper;
    @BindView(R2.id.audio_mute)
    ImageView audioMute;
    @BindView(R2.id.audio_speaker)
    ImageView audioSpeaker;

    public SingleAudioCallInViewHolder(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so parent only supplies layout params and the caller
        // must add view to a container itself.
        view = LayoutInflater.from(context).inflate(R.layout.single_audio_call_in, parent, false);
        // Binding has to follow inflation, because it looks up every id inside view.
        ButterKnife.bind(this, view);
    }
}
