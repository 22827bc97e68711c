/*
 * Binds the local user's own roster row by reusing its parent's online-participant binding,
 * including the long-press rule and the live mute icons.
 */
package com.jallaza.meeting.contacts.adapter;

import android.content.Context;
import android.view.View;

import com.jallaza.meeting.vo.OnlineRosterVO;
import com.jallaza.meeting.vo.RostersListItemVO;

import java.util.List;

public class SelfRosterViewHolder extends OnlineRosterViewHolder {
    private final String TAG = SelfRosterViewHolder.class.getSimpleName();
    private Context context;

    public SelfRosterViewHolder(Context context, View itemView, MeetingRosterAdapter.OnItemClickListener l) {
        super(context, itemView,l);
        this.context = context;
    }
    @Override
    public void onBindViewHolder(List<RostersListItemVO> dates, int position) {

        RostersListItemVO meetingRostersItemVO = dates.get(position);
        // type 0: the local user's own entry
        if (meetingRostersItemVO.getType() == 0) {
            // Items of any other type are skipped, leaving the row as it was last bound.
            OnlineRosterVO dao = (OnlineRosterVO) meetingRostersItemVO.getData();
            initView(dao.getParticipant(),dao.getUserInfo());
        }
    }
}
