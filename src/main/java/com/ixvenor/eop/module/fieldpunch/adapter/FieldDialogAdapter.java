/*
 * Lists integer codes as checkable rows in a dialog, showing each code as punch type or punch
 * state text depending on the tag given at construction. The row whose code equals the current
 * selection is shown checked. Tapping either the row or its check box makes that row's code the
 * selection, redraws all rows so only it stays checked, and reports the code to the registered
 * listener.
 */
package com.ixvenor.eop.module.fieldpunch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.fieldpunch.constant.PunchState;
import com.ixvenor.eop.module.fieldpunch.constant.PunchType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class FieldDialogAdapter extends RecyclerView.Adapter<FieldDialogAdapter.ViewHolder> {

    /**
     * Private copy of the codes passed in, so later changes to the caller's list do not reach the
     * adapter.
     */
    private ArrayList<Integer> mDatas;
    /**
     * Holds the selected code, not its position; it starts as the constructor's value and changes
     * on each tap. If it matches no code, no row is checked.
     */
    private int mDefaultCheck;
    private String mTag;
    private CheckListener mListenner;

    public FieldDialogAdapter(String tag, ArrayList<Integer> datas,int defaultCheck){
         mTag = tag;
         mDatas = new ArrayList<>();
         mDatas.addAll(datas);
         mDefaultCheck = defaultCheck;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.field_punch_dialog_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // With any tag other than these two, rows keep whatever text and check state the layout or
        // a recycled holder already had.
        if("punch_type".equals(mTag)){
            displayType(viewHolder,i);
        }else if("punch_state".equals(mTag)){
            displayState(viewHolder,i);
        }
    }

    private void displayType(ViewHolder viewHolder, int i) {

        final int type = mDatas.get(i);
        // getPunchType yields a string resource id, so setText looks up the text rather than
        // showing the number.
        int punchType = PunchType.getPunchType(type);
        viewHolder.tvType.setText(punchType);
        // Set in both branches because recycled holders keep their previous check state.
        if(mDefaultCheck == type){
            viewHolder.cbCheck.setChecked(true);
        }else{
            viewHolder.cbCheck.setChecked(false);
        }

        viewHolder.rlCheck.setOnClickListener(v ->{
            // Uses the holder's adapter position at tap time to find the code to select, then
            // redraws every row so the previous selection is unchecked.
            mDefaultCheck = mDatas.get(viewHolder.getAdapterPosition());
            notifyDataSetChanged();
            checkData(type);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The check box gets its own click listener, so a tap on it does the same as a tap on the
        // row.
        viewHolder.cbCheck.setOnClickListener( v->{
            mDefaultCheck = mDatas.get(viewHolder.getAdapterPosition());
            notifyDataSetChanged();
            checkData(type);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void checkData(int type){
        // With no listener set, the selection still changes on screen but is reported nowhere.
        if(mListenner != null){
            mListenner.check(type);
        }
    }

    private void displayState(ViewHolder viewHolder, int i) {

        final int state = mDatas.get(i);

        // Same steps as displayType, but the text comes from PunchState.
        int punchState = PunchState.getPunchState(state);
        viewHolder.tvType.setText(punchState);
        if(mDefaultCheck == state){
            viewHolder.cbCheck.setChecked(true);
        }else{
            viewHolder.cbCheck.setChecked(false);
        }

        viewHolder.rlCheck.setOnClickListener(v -> {
            mDefaultCheck = mDatas.get(viewHolder.getAdapterPosition());
            notifyDataSetChanged();
            checkData(state);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        viewHolder.cbCheck.setOnClickListener(v -> {
            mDefaultCheck = mDatas.get(viewHolder.getAdapterPosition());
            notifyDataSetChanged();
            checkData(state);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setCheckListener(CheckListener listener){
        mListenner = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

       private TextView tvType;
       private CheckBox cbCheck;
       private View vDiver;
       private RelativeLayout rlCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            rlCheck = itemView.findViewById(R.id.rl_check);
            cbCheck = itemView.findViewById(R.id.cb_check);
            tvType = itemView.findViewById(R.id.tv_type);
            vDiver = itemView.findViewById(com.jallaza.email.R.id.v_diver);
        }
    }

    /**
     * Receives the selected code, not its position.
     */
    public interface CheckListener{
       void check(int value);
    }
}
