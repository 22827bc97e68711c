/*
 * Binds a section header row in the roster, showing a group title followed by its member count;
 * for example, title Online with count 3 is shown as Online(3).
 */
package com.jallaza.meeting.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.vo.RosterListTypeVO;
import com.jallaza.meeting.vo.RostersListItemVO;

import java.util.List;

public class RosterListTypeVh extends BaseRosterViewHolder{
    private final String TAG = RosterListTypeVh.class.getSimpleName();
    private Context context;

    private TextView title;

    public RosterListTypeVh(Context context, View itemView) {
        super(itemView);
        this.context = context;
        title = (TextView) itemView.findViewById(R.id.tv_participants_count);
    }

    @Override
    public void onBindViewHolder(List<RostersListItemVO> dates, int position) {
        RostersListItemVO meetingRostersItemVO = dates.get(position);
        // There is no type check before this cast: the item at this position must carry a
        // RosterListTypeVO, otherwise a ClassCastException is thrown.
        RosterListTypeVO rosterListTypeVO = (RosterListTypeVO) meetingRostersItemVO.getData();
        title.setText(rosterListTypeVO.getTitle() + "(" + rosterListTypeVO.getCount() + ")");
    }

}
