/*
 * Shows the reminder labels as rows, with a check mark on the row whose text equals the current
 * label and a divider under every row but the last. The presenter passes in the list and the
 * starting label. setRemindTime moves the mark and redraws all rows.
 */
package com.jallaza.meeting.module.remind;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.meeting.R;

import java.util.List;

public class RemindMeetingAdapter extends RecyclerView.Adapter<RemindMeetingAdapter.ViewHolder> {

    private List<String> mDatas;

    /**
     * Label to mark; rows are matched by string equality, so a null or unmatched value leaves no
     * row checked.
     */
    private String mRemindTime;

    public RemindMeetingAdapter(String remindTime, List<String> mDatas) {
        this.mDatas = mDatas;
        this.mRemindTime = remindTime;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.remind_meeting_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String tip = mDatas.get(position);
        viewHolder.tvContent.setText(tip);
        // equals is called on the row text, so a null mRemindTime is compared without failing.
        if (tip.equals(mRemindTime)) {
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
            // keep the same layout.
            viewHolder.ivCheck.setVisibility(View.INVISIBLE);
        }
        // no divider below the last item
        if (position == getItemCount() - 1) {
            viewHolder.vDiver.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.vDiver.setVisibility(View.VISIBLE);
        }
    }

    public void setRemindTime(String remindTime) {
        this.mRemindTime = remindTime;
        // The whole list is rebound because the position of the previously checked row is not
        // kept.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCheck;
        private final TextView tvContent;
        private View vDiver;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            vDiver = itemView.findViewById(R.id.v_diver);
        }
    }
}
