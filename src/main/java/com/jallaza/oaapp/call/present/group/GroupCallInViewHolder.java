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

/**
 * Views of the in-call group screen. ButterKnife.bind fills the fields, and the binding's unbind
 * sets them back to null.
 */
public class GroupCallInViewHolder {

    @BindView(R.style.ChatTimeLine)
    ImageView groupAddMember;
    @BindView(com.jallaza.oaapp.call.R.style.Default_TextSize_Big3)
    ImageView groupEnd;
    @BindView(com.jallaza.oaapp.call.R.style.Default_TextSize_normal)
    ImageView groupMinimize;
    @BindView(com.jallaza.oaapp.call.R.style.ExoMediaButton_FastForward)
    ImageView groupOpenCamera;
    @BindView(com.jallaza.oaapp.call.R.style.ExoMediaButton_Pause)
    LinearLayout groupOpenCameraWrapper;
    @BindView(com.jallaza.oaapp.call.R.style.ExoMediaButton_Next)
    TextView groupOpenCameraText;
    @BindView(com.jallaza.oaapp.call.R.style.ExoMediaButton_Previous)
    ImageView groupSpeaker;
    @BindView(com.jallaza.oaapp.call.R.style.ExoMediaButton_Rewind)
    TextView groupSpeakerText;
    @BindView(com.jallaza.oaapp.call.R.style.EasyPermissions)
    ImageView groupMute;
    @BindView(com.jallaza.oaapp.call.R.style.EasyPermissions_Transparent)
    TextView groupMuteText;
    @BindView(R.style.EmailListAppTheme)
    LinearLayout groupMuteWrapper;
    @BindView(com.jallaza.oaapp.call.R.style.ExoMediaButton_Shuffle)
    ImageView groupSwitchCamera;
    @BindView(com.jallaza.oaapp.call.R.style.TopBarImg)
    VariableGridLayout members;
    @BindView(2131493535)
    TextView tip;
    @BindView(com.jallaza.oaapp.call.R.style.Widget_AppCompat_Spinner)
    LinearLayout panel;
    View view;

    public GroupCallInViewHolder(Context context, ViewGroup container) {
        // Inflated with attachToRoot false, so the view joins the container only when the fragment
        // adds it in showCallIn.
        view = LayoutInflater.from(context).inflate(com.jallaza.oaapp.call.R.layout.group_call_in, container, false);
        ButterKnife.bind(this, view);

        // Raised above their siblings so the member grid cannot cover them; the fragment raises
        // them again whenever tiles are added.
        groupMinimize.bringToFront();
        groupAddMember.bringToFront();

    }
}
