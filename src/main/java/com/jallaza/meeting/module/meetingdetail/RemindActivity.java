/*
 * Lets the user choose a meeting's reminder from a fixed list of labels and saves the choice to
 * the server at once. The caller passes the current minutes, the on/off flag and the meeting id as
 * extras; the list marks the matching row with a check. A tap first saves the previous state,
 * updates the check mark, then posts the new setting. On success, the minutes and flag go back as
 * the activity result and the screen closes. On failure, the saved state is restored and the list
 * is redrawn.
 */
package com.jallaza.meeting.module.meetingdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.Obj2JsonUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindActivity extends Activity {

    /**
     * Option labels; index 0 is "no reminder" and index 1 is "at start", and the tap handler
     * relies on both positions.
     */
    private String[] mDatas;
    private MyAdapter adapter;
    private String remindTime;
    private boolean isRemindSet;
    /**
     * Current selection in minutes and as an on/off flag; the last* fields hold the values from
     * before the latest tap so a failed save can undo it.
     */
    private int reminderMinuBeforeStart;
    private boolean lastRemindSet;
    private int lastMinuBeforeStart;
    private String uniqueId;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_remind);
        if (!"default".equals(MFSPHelper.getString("skinType"))){
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_top_layout);
            layout.setBackgroundColor(Color.parseColor(BaseApplication.TOP_COLOR));
        }
        XLog.initTAG(TAG);
        initData();

        initView();
    }


    private void initData() {

        // Each label is a number followed by a unit string so getMinutes can parse it back. The
        // rows run in order of minutes, for example 11 hours (660), 0.5 days (720) and then 18
        // hours (1080).
        mDatas = new String[]{
                getString(R.string.no_remind),getString(R.string.before_start),
                5 + getString(R.string.minutes), 10 + getString(R.string.minutes), 15 + getString(R.string.minutes), 30 + getString(R.string.minutes),
                1 + getString(R.string.hours),  2 + getString(R.string.hours), 3 + getString(R.string.hours), 4 + getString(R.string.hours), 5 + getString(R.string.hours),
                6 + getString(R.string.hours),  7 + getString(R.string.hours), 8 + getString(R.string.hours), 9 + getString(R.string.hours), 10 + getString(R.string.hours),
                11 + getString(R.string.hours), 0.5+ getString(R.string.days), 18 + getString(R.string.hours),
                1+ getString(R.string.days),2+ getString(R.string.days),3+ getString(R.string.days),4+ getString(R.string.days),
                1+ getString(R.string.before_week),2+ getString(R.string.before_week)};

        // Missing extras default to 0 minutes and reminder off, which checks the "no reminder"
        // row.
        reminderMinuBeforeStart = getIntent().getIntExtra("REMIND_TIME", 0);
        uniqueId = getIntent().getStringExtra("UNIQUEID");
        isRemindSet = getIntent().getBooleanExtra("REMINDSET",false);
        XLog.d(String.valueOf(isRemindSet));
    }

    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created on first use; later calls only redraw its rows.
        if (adapter == null){
            adapter = new MyAdapter();
            mRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Only the top-left back view closes the screen here.
        if (R.id.common_top_left == id){
            finish();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCheck;
        private final TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The previous state is saved before it changes, so restoreRemind can roll
                    // back if the save fails.
                    lastRemindSet = isRemindSet;
                    lastMinuBeforeStart = reminderMinuBeforeStart;
                    // Position 0 is "no reminder"; every other row turns the reminder on.
                    isRemindSet = position == 0 ? false :true;
                    remindTime = mDatas[position];
                    reminderMinuBeforeStart =  getMinutes(remindTime);
                    // The check mark moves at once, before the server answers.
                    adapter.notifyDataSetChanged();
                    setRemindTime(remindTime);
                }
            });
        }
    }

    private class MyAdapter extends RecyclerView.Adapter{


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  new ViewHolder(LayoutInflater.from(RemindActivity.this).inflate(R.layout.remind_item,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder)holder).tvContent.setText(mDatas[position]);
            // 0 minutes is shared by "at start" and "no reminder", so the flag decides between
            // rows 1 and 0. Otherwise the row whose label parses to the same minutes is checked,
            // for example 120 checks "2"+hours. If no label matches, as with 45 minutes, no row is
            // checked.
            if (reminderMinuBeforeStart == 0){
                if (isRemindSet){
                    ((ViewHolder)holder).ivCheck.setVisibility((position == 1) ? View.VISIBLE : View.INVISIBLE);
                }else {
                    ((ViewHolder)holder).ivCheck.setVisibility((position == 0) ? View.VISIBLE : View.INVISIBLE);
                }
            }else {
                if (isRemindSet){
                    ((ViewHolder)holder).ivCheck.setVisibility((reminderMinuBeforeStart == getMinutes(mDatas[position])) ? View.VISIBLE : View.INVISIBLE);
                }else {
                    ((ViewHolder)holder).ivCheck.setVisibility((position == 0) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
        @Override
        public int getItemCount() {
            // A null label array gives an empty list.
            return mDatas == null? 0 : mDatas.length;
        }
    }

    /**
     * 设置提醒时间
     */
    private void setRemindTime(final String remindTime) {
        // The request carries the user's login name, the meeting id, the on/off flag and the
        // minutes.
        Map<String,Object> params = new HashMap<>();
        params.put("loginName", CommConstants.loginConfig.getmUserInfo().getEmpAdname());
        params.put("uniqueId",uniqueId);
        // "No reminder" is sent as off with 0 minutes; any other label is sent as on with its
        // parsed minutes.
        if (getString(R.string.no_remind).equals(remindTime)){
            params.put("remindset",false);
            params.put("minute",0);
        }else {
            params.put("remindset",true);
            params.put("minute",getMinutes(remindTime));
        }
        String json = Obj2JsonUtils.map2json(params);
        HttpManager.postJsonWithToken(CommConstants.URL_EOP_API + "r/sys/calendar/setRemindTime", json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error closes the loading dialog, shows a failure toast and rolls the
                // selection back.
                DialogUtils.getInstants().dismiss();
                ToastUtils.showToast(RemindActivity.this, getString(R.string.remind_faild));
                restoreRemind();
            }

            @Override
            public void onResponse(String response) throws JSONException {
                // A reply without a boolean "result" counts as failure.
                boolean result = new JSONObject(response).optBoolean("result", false);
                if (result){
                    ToastUtils.showToast(RemindActivity.this,getString(R.string.remind_success));
                    Intent intent = new Intent();
                    // The caller receives the new minutes and flag and can refresh its own display
                    // from them.
                    intent.putExtra("REMIND_TIME", getMinutes(remindTime));
                    intent.putExtra("REMINDSET",isRemindSet);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    ToastUtils.showToast(RemindActivity.this,getString(R.string.remind_faild));
                    restoreRemind();
                }
                // The dialog is dismissed on both the success and the failure branch.
                DialogUtils.getInstants().dismiss();
            }

            @Override
            public void onBefore(Request request) {
                // The loading dialog opens before the request is sent, so onError and onResponse
                // both dismiss it.
                DialogUtils.getInstants().showLoadingDialog(RemindActivity.this,getString(R.string.loading),false);
            }
        });
    }

    private void restoreRemind() {
        // Restores the state saved in the tap handler and redraws the check marks.
        isRemindSet = lastRemindSet;
        reminderMinuBeforeStart = lastMinuBeforeStart;
        adapter.notifyDataSetChanged();
    }

    /**
     * Same parsing as the label-to-minutes method in the create-meeting code, but no_remind has no
     * branch here, so it falls through to 0 and so does "at start". Examples: "30"+minutes gives
     * 30, "0.5"+days gives 720, "2"+before_week gives 20160.
     */
    private Integer getMinutes(String remindTime){
        Integer minute;
        if (remindTime.endsWith(getString(R.string.minutes))){
            minute = Integer.parseInt(remindTime.split(getString(R.string.minutes))[0]);
        }else if (getString(R.string.before_start).equals(remindTime)){
            minute = 0;
        }else if (remindTime.endsWith(getString(R.string.hours))){
            minute = Integer.parseInt(remindTime.split(getString(R.string.hours))[0]) * 60;
        }else if (remindTime.endsWith(getString(R.string.days))){
            double temp = Double.parseDouble(remindTime.split(getString(R.string.days))[0]) * 60 * 24;
            minute =  Double.valueOf(temp).intValue();
        }else if (remindTime.endsWith(getString(R.string.before_week))){
            minute = Integer.parseInt(remindTime.split(getString(R.string.before_week))[0]) * 60 * 24 * 7;
        }else {
            minute = 0;
        }

        return minute;
    }
}
