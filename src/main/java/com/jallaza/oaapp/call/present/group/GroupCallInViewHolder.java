/*
 * Inflates the in-call group layout and binds its call controls, member grid, tip text and panel
 * into fields that the fragment reads and wires directly. The inflated view is left detached, so
 * the owner decides when to add it to a container. The minimize and add-member icons are raised
 * above their siblings right after binding.
 */
package com.jallaza.oaapp.call.present.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.R;
import com.jallaza.meeting.gmeeting.widget.VariableGridLayout;

public class GroupCallInViewHolder {

    @BindView(R.id.group_add_member)
    ImageView groupAddMember;
    @BindView(R.id.group_end)
    ImageView groupEnd;
    @BindView(R.id.group_minimize)
    ImageView groupMinimize;
    @BindView(R.id.group_open_camera)
    ImageView groupOpenCamera;
    @BindView(R.id.group_open_camera_wrapper)
    LinearLayout groupOpenCameraWrapper;
    @BindView(R.id.group_open_camera_text)
    TextView groupOpenCameraText;
    @BindView(R.id.group_speaker)
    ImageView groupSpeaker;
    @BindView(R.id.group_speaker_text)
    TextView groupSpeakerText;
    @BindView(R.id.group_mute)
    ImageView groupMute;
    @BindView(R.id.group_mute_text)
    TextView groupMuteText;
    @BindView(R.id.group_mute_wrapper)
    LinearLayout groupMuteWrapper;
    @BindView(R.id.group_switch_camera)
    ImageView groupSwitchCamera;
    @BindView(R.id.members)
    VariableGridLayout members;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.panel)
    LinearLayout panel;
    View view;

    public GroupCallInViewHolder(Context context, ViewGroup container) {
        // attachToRoot is false, so the view is not added to the container here; the container
        // only supplies layout parameters.
        view = LayoutInflater.from(context).inflate(com.jallaza.oaapp.call.R.layout.group_call_in, container, false);
        ButterKnife.bind(this, view);

        // bringToFront moves each icon to the end of its parent's child order so it draws above
        // siblings; the fragment repeats this whenever the member grid changes.
        groupMinimize.bringToFront();
        groupAddMember.bringToFront();

    }
}
