/*
 * Shows punch records as rows with a date, a time, a type label and icon, and the destination
 * address. setRecords either replaces the list for a first load, or appends a page and tells the
 * list only about the inserted rows. Records therefore build up page by page in the adapter's own
 * list.
 */
package com.ixvenor.eop.module.fieldpunch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.fieldpunch.constant.PunchType;
import com.ixvenor.eop.module.fieldpunch.module.PunchRecordBean;

import java.util.ArrayList;
import java.util.List;

public class FieldPunchHistoryAdapter extends RecyclerView.Adapter<FieldPunchHistoryAdapter.FieldPunchHistoryItem> {

    /**
     * Adapter-owned list; setRecords copies entries in and never keeps the caller's list.
     */
    private List<PunchRecordBean.DatasBean> mDatasBeans;

    public FieldPunchHistoryAdapter(){
        mDatasBeans = new ArrayList<>();
    }

    @Override
    public FieldPunchHistoryItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.field_punch_record_item,viewGroup,false);
        return new FieldPunchHistoryItem(view);
    }

    @Override
    public void onBindViewHolder(FieldPunchHistoryItem fieldPunchHistoryItem, int i) {
        final PunchRecordBean.DatasBean datasBean = mDatasBeans.get(i);
        fieldPunchHistoryItem.date.setText(datasBean.getDT());
        fieldPunchHistoryItem.time.setText(datasBean.getTM());
        // The label and the icon are both looked up from the record's type through PunchType; the
        // label is a string resource id.
        int punchType = PunchType.getPunchType(datasBean.getTYPE());
        fieldPunchHistoryItem.type.setText(punchType);
        fieldPunchHistoryItem.img.setImageResource( PunchType.getPunchTypeIcon(datasBean.getTYPE()));
        fieldPunchHistoryItem.location.setText(datasBean.getDESTINATIONADRESS());
    }

    @Override
    public int getItemCount() {
        return mDatasBeans.size();
    }

    public class FieldPunchHistoryItem extends RecyclerView.ViewHolder{

        private ImageView img;
        private TextView location;
        private TextView date;
        private TextView time;
        private TextView type;

        public FieldPunchHistoryItem(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.punch_record_img);
            location = itemView.findViewById(R.id.punch_record_location);
            date = itemView.findViewById(R.id.punch_record_date);
            time = itemView.findViewById(R.id.punch_record_time);
            type = itemView.findViewById(R.id.punch_record_type);
        }
    }

    public void setRecords(List<PunchRecordBean.DatasBean> datasBeans,boolean isFirst){
        // First page: clear and redraw all rows, so an empty first page empties the list.
        if(isFirst){
            mDatasBeans.clear();
            mDatasBeans.addAll(datasBeans);
            notifyDataSetChanged();
        }else{
            // Later pages: the old size is the index of the first new row. For example, 20 shown
            // and 10 added inserts rows 20 to 29 without rebinding the first 20.
            int size = mDatasBeans.size();
            mDatasBeans.addAll(datasBeans);
            notifyItemRangeInserted(size,datasBeans.size());

        }

    }
}
