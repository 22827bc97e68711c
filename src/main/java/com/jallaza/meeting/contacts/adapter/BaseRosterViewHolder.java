/*
 * Base holder for roster rows. Each subclass fills its own views from the whole item list and a
 * position, because the roster adapter hands binding to the holder.
 */
package com.jallaza.meeting.contacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallaza.meeting.vo.RostersListItemVO;

import java.util.List;

public abstract class BaseRosterViewHolder extends RecyclerView.ViewHolder {

    public BaseRosterViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(List<RostersListItemVO> dates, final int position);
}
