/*
 * Binds the reminder labels to rows, with a check mark on the row whose text equals the selected
 * label and no divider under the last row. The list is the same object the presenter keeps, so row
 * positions and presenter indices match. setRemindTime swaps the selected label and redraws every
 * row.
 */
package com.jallaza.meeting2.ui.remind;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.meeting2.R;

import java.util.List;

public class RemindMeetingAdapter extends RecyclerView.Adapter<RemindMeetingAdapter.ViewHolder> {

    private List<String> mDatas;
    private String mRemindTime;

    public RemindMeetingAdapter(String remindTime, List<String> datas) {
        this.mDatas = datas;
        this.mRemindTime = remindTime;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remind_meeting_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String time = mDatas.get(position);
        holder.tvContent.setText(time);
        // Exact string match, so only a row whose label equals the selection is checked; INVISIBLE
        // rather than GONE keeps the icon's space in the layout.
        if(time.equals(mRemindTime)){
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }
        // 最后一项不显示分割线
        if(position == getItemCount() - 1){
            holder.vDiver.setVisibility(View.INVISIBLE);
        } else {
            holder.vDiver.setVisibility(View.VISIBLE);
        }
    }

    public void setRemindTime(String remindTime) {
        this.mRemindTime = remindTime;
        // Every row is rebound because both the previously checked row and the new one must
        // change.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCheck;
        private final TextView tvContent;
        private View vDiver;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvContent = itemView.findViewById(R.id.tv_content);
            vDiver = itemView.findViewById(R.id.v_diver);
        }
    }
}
