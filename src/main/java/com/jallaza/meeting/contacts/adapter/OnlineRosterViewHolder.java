/*
 * Binds one online meeting participant to a roster row and keeps the row's mute icons live. The
 * adapter calls onBindViewHolder, which passes the participant and its optional organisation
 * profile to initView. initView first detaches the holder's single
 * RosterItemPropertyChangeListener from whatever this recycled holder showed before. It then fills
 * in the name, subtitle, avatar and creator badge, and attaches the listener to the new
 * participant's audio. From then on the listener flips the mute and voice icons whenever the audio
 * reports a change. Long-press is wired once in the constructor, and only when the meeting
 * parameters grant admin options; click is wired on each bind.
 */
package com.jallaza.meeting.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.util.MeetingUtil;
import com.jallaza.meeting.vo.OnlineRosterVO;
import com.jallaza.meeting.vo.RostersListItemVO;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.Participant;
import com.microsoft.office.sfb.appsdk.ParticipantAudio;
import com.microsoft.office.sfb.appsdk.Person;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.XLog;

import java.util.List;

public class OnlineRosterViewHolder extends BaseRosterViewHolder {
    private final String TAG = OnlineRosterViewHolder.class.getSimpleName();
    private final ImageView ivHeader;
    private final ImageView ivIsCreator;
    private final TextView tvName;
    private final TextView tvJobTitle;
    private final ImageView ivMute;
    private final ImageView ivVideo;
    private final ImageView ivVoice;
    private Context context;
    /**
     * One callback instance per holder, so it can be removed by identity from the previous
     * participant before it is attached to the next one.
     */
    private RosterItemPropertyChangeListener propertyChangeListener = null;
    /**
     * The objects the callback is currently attached to, kept only so initView can detach from
     * them when the holder is reused for another row.
     */
    private Participant boundParticipant;
    private ParticipantAudio boundAudio;
    private MeetingRosterAdapter.OnItemClickListener listener;

    public OnlineRosterViewHolder(Context context, View itemView, MeetingRosterAdapter.OnItemClickListener l) {
        super(itemView);
        this.context = context;
        ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
        ivIsCreator = (ImageView) itemView.findViewById(R.id.iv_isCreator);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        ivMute = (ImageView) itemView.findViewById(R.id.iv_mute);
        ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        ivVoice = (ImageView) itemView.findViewById(R.id.iv_voice);
        tvJobTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
        propertyChangeListener = new RosterItemPropertyChangeListener();
        this.listener = l;
        // Evaluated once, when the holder is constructed, so a later change of admin rights
        // neither adds nor removes the long-press handler on rows that already exist.
        boolean isCreator = MeetingUtil.hasAdminOpt(SfbManager.getInstance().getMeetingParam().creator, SfbManager.getInstance().getMeetingParam().meetingUrl);
        if (isCreator) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // The position is read when the press happens rather than captured at bind
                        // time, so it stays correct after the holder has been recycled for another
                        // row.
                        listener.onLongClick(v, getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver a click to the row afterwards.
                    return false;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(List<RostersListItemVO> dates, int position) {
        RostersListItemVO meetingRostersItemVO = dates.get(position);
        // type 2: online participant other than self
        if (meetingRostersItemVO.getType() == 2) {
            // Rows of any other type are left unchanged and keep showing whatever this holder last
            // bound.
            OnlineRosterVO onlineRosterVO = (OnlineRosterVO) meetingRostersItemVO.getData();
            Participant participant = onlineRosterVO.getParticipant();
            initView(participant, onlineRosterVO.getUserInfo());
        }
    }

    protected void initView(Participant participant, UserInfo userInfo) {
        // Detaching first is required because holders are recycled; without it, mute changes of
        // the previously shown participant would keep toggling this row's icons.
        if (boundAudio != null) {
            boundAudio.removeOnPropertyChangedCallback(propertyChangeListener);
        }
        if (boundParticipant != null) {
            boundParticipant.removeOnPropertyChangedCallback(propertyChangeListener);
        }
        boundParticipant = participant;
        boundAudio = participant.getParticipantAudio();
        // The icons are set here from the current state; the callback added below only reacts to
        // later changes.
        if (participant.getParticipantAudio().isMuted()) {
            ivMute.setVisibility(View.VISIBLE);
            ivVoice.setVisibility(View.GONE);
        } else {
            ivVoice.setVisibility(View.VISIBLE);
            ivMute.setVisibility(View.GONE);
        }
        if (isCreator(userInfo)) {
            ivIsCreator.setVisibility(View.VISIBLE);
        } else {
            ivIsCreator.setVisibility(View.GONE);
        }
        participant.getParticipantAudio().addOnPropertyChangedCallback(propertyChangeListener);
        // With an organisation profile the row shows profile data and becomes clickable; without
        // one it falls back to the conference identity, and the participant object itself is also
        // observed.
        if (userInfo != null) {
            String department;
            // The subtitle prefers the department and falls back to the position: for example, a
            // null department with position Engineer shows Engineer, and if both are null the text
            // is left empty.
            if (userInfo.getDepartmentName() == null) {
                department = userInfo.getPositionName();
            } else {
                department = userInfo.getDepartmentName();
            }
            setNameAndDep(userInfo.getDisplayName(), department);
            String avatarUrl = userInfo.getAvatar();
            if (StringUtils.notEmpty(avatarUrl)) {
                // The corner radius is the dp_20 dimension in pixels, the avatar path is appended
                // to the download base URL, and default_avatar_icon is the placeholder.
                int radius = (int) context.getResources().getDimension(R.dimen.dp_20);
                MFImageHelper.setRoundImageView(CommConstants.URL_DOWN_HTTP + avatarUrl, ivHeader, radius, R.drawable.default_avatar_icon);
            } else {
                // An empty avatar path falls back to the same SIP-or-phone icon used for
                // participants without a profile.
                setNotOrgAvatar(participant);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, getAdapterPosition());
                    }
                }
            });
        } else {
            // Only this branch observes the participant itself; the profile branch observes the
            // audio alone.
            participant.addOnPropertyChangedCallback(propertyChangeListener);
            setNameAndDep(participant.getPerson().getDisplayName(), "");
            setNotOrgAvatar(participant);
        }
    }

    private void setNameAndDep(String name, String department) {
        tvName.setText(name);
        tvJobTitle.setText(department);
    }

    private void setNotOrgAvatar(Participant participant) {
        // A SIP URI beginning with sip gets the Skype-style avatar; any other identity gets the
        // phone avatar.
        if (participant.getPerson().getSipUri().startsWith("sip")) {
            ivHeader.setImageResource(R.drawable.gm_skype_avatar);
        } else {
            ivHeader.setImageResource(R.drawable.gm_phone_avatar);
        }
    }

    /**
     * True only when the profile's AD name equals the meeting creator, ignoring case. A null
     * profile or a null AD name gives false, and so does a null creator, because equalsIgnoreCase
     * returns false for null.
     */
    private boolean isCreator(UserInfo userInfo) {
        boolean isCreator = false;
        if (userInfo != null) {
            if (userInfo.getEmpAdname() != null) {
                String creatorName = SfbManager.getInstance().getMeetingParam().creator;
                isCreator = userInfo.getEmpAdname().equalsIgnoreCase(creatorName);
            }
        }
        return isCreator;
    }

    /**
     * Audio notifications with property 8 update the icons, Person properties 1 and 2 are only
     * logged, and every other notification is ignored.
     */
    private class RosterItemPropertyChangeListener extends Observable.OnPropertyChangedCallback {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            XLog.e(TAG, "onPropertyChanged");
            if (ParticipantAudio.class.isInstance(observable)) {
                ParticipantAudio participantAudio = (ParticipantAudio) observable;

                // property 8: mute state changed
                if (propertyId == 8) {
                    // Applies the same icon rule as initView, this time when the mute state
                    // changes while the row is on screen.
                    if (participantAudio.isMuted()) {
                        ivVoice.setVisibility(View.GONE);
                        ivMute.setVisibility(View.VISIBLE);
                    } else {
                        ivVoice.setVisibility(View.VISIBLE);
                        ivMute.setVisibility(View.GONE);
                    }
                    XLog.e(TAG, "participantAudio.isMuted()" + participantAudio.isMuted());
                }
            } else if (Person.class.isInstance(observable)) {
                Person person = (Person) observable;

                if (propertyId == 1) {
                    String name = person.getDisplayName();
                    XLog.e(TAG, name);

                } else if (propertyId == 2) {
                    String sipUri = person.getSipUri();
                    XLog.e(TAG, sipUri);
                }

            }
        }

    }
}
