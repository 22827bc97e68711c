/*
 * Shows punch records in a RecyclerView, one inflated row per bean, with the date, time and a type
 * label. The adapter keeps the caller's list reference rather than a copy, so update changes that
 * same list and then redraws every row. Type codes "0" to "3" get a localized label, and any other
 * code is shown as it is.
 */
package com.ixvenor.eop.module.nativepunch.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.nativepunch.module.PunchInformBean;

import java.util.List;

public class PunchRecordsAdapter extends RecyclerView.Adapter<PunchRecordsAdapter.PunchRecordViewHolder> {

    /**
     * Shared with the constructor's caller: getItemCount and onBindViewHolder read it live, and
     * update mutates it in place.
     */
    private List<PunchInformBean.OrigalDataBean> mOrigalDataBeanList;

    public PunchRecordsAdapter(List<PunchInformBean.OrigalDataBean> mOrigalDataBeanList) {
        this.mOrigalDataBeanList = mOrigalDataBeanList;
    }

    @Override
    public PunchRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_punch_record_item, parent, false);
        return new PunchRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PunchRecordViewHolder holder, int position) {
        // RecyclerView passes positions in the range 0 to getItemCount()-1 of the current list.
        PunchInformBean.OrigalDataBean bean = mOrigalDataBeanList.get(position);
        holder.date.setText(bean.getDT());
        holder.time.setText(bean.getTM());
        // getTypeText returns a string resource id, so the setText(int) overload is used; an
        // unknown code (id 0) is shown as the raw code instead.
        int typeText = getTypeText(bean.getTYPE());
        if (typeText != 0) {
            holder.type.setText(typeText);
        } else {
            holder.type.setText(bean.getTYPE());
        }
    }

    @Override
    public int getItemCount() {
        return mOrigalDataBeanList.size();
    }

    /**
     * Clears and refills the existing list object instead of swapping the reference, so the
     * constructor caller's list changes too. notifyDataSetChanged then rebinds all rows, with no
     * per-item animations.
     */
    public void update(List<PunchInformBean.OrigalDataBean> list){
        mOrigalDataBeanList.clear();
        mOrigalDataBeanList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * 获取打卡类型名称
     */
    private int getTypeText(String type){
        // Zero means no label, for example type "2" yields R.string.punch_type_phone while "7"
        // stays 0. A null type throws NullPointerException at the String switch.
        int id = 0;
        switch (type){
            case "0":
                id = R.string.punch_type_machine;
                break;
            case "1":
                id = R.string.punch_type_supplement;
                break;
            case "2":
                id = R.string.punch_type_phone;
                break;
            case "3":
                id = R.string.punch_type_access;
                break;

        }
        return id;
    }

    /**
     *打卡记录ViewHolder
     */
    class PunchRecordViewHolder extends RecyclerView.ViewHolder {
        TextView date;          //日期
        TextView time;          //时间
        TextView type;          //类型

        /**
         * Looks each TextView up once per inflated row, so binding a recycled row needs no
         * findViewById calls.
         */
        public PunchRecordViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.punch_record_date);
            time = (TextView) view.findViewById(R.id.punch_record_time);
            type = (TextView) view.findViewById(R.id.punch_record_type);
        }
    }
}
