/*
 * Binds meeting records to list rows. Each row shows its times or an all-day label, a subject and
 * a location, is coloured by whether the meeting is online, cancelled, expired or ended and by the
 * user's response type, and shows or hides a join button. Tapping a row opens the meeting detail
 * screen for result with CalendarActivity.REQUEST_CODE, so the calendar screen can reload
 * afterwards. Tapping join refuses if a meeting is already running, and otherwise goes through a
 * network check before starting the meeting screen. The caller owns the list, which setNewData
 * replaces.
 */
package com.briroza.platform.calendar.module.homecalender.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.gmeeting.ui.MeetingActivity;
import com.jallaza.meeting.module.meetingdetail.MeetingListDetailActivity;
import com.jallaza.meeting.module.videomeeting.MeetingStatusHelper;
import com.briroza.platform.calendar.R;
import com.briroza.platform.calendar.module.homecalender.activity.CalendarActivity;
import com.briroza.platform.calendar.mo.MeetingMo;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.common.utils.Statistics;

import java.util.List;

public class CalendarMeetingAdapter extends RecyclerView.Adapter<CalendarMeetingAdapter.ViewHolder> {
    private List<MeetingMo> meetingMos;
    private Context mContext;
    private Activity activity;

    private final LayoutInflater inflater;
    /**
     * Response-type texts are compared against getMyResponseType. Any type not matched in the
     * branches below, including Decline and Unknown, gets the default grey strip.
     */
    private final String UNKNOWN = "Unknown";        // 不明白的(未知)
    private final String ORGANIZER = "Organizer";   // 主持人
    private final String TENTATIVE = "Tentative";   //待定
    private final String ACCEPT = "Accept";//接受
    private final String DECLINE = "Decline";//拒绝
    private final String NO_RESPONSE_RECEIVED = "NoResponseReceived";//暂无回应
    /**
     * The literal text "null" is treated the same as an empty subject or location.
     */
    private final String NULL = "null";

    public CalendarMeetingAdapter(Context context, List<MeetingMo> list) {
        meetingMos = list;
        mContext = context;
        // The context must be an Activity; the cast throws ClassCastException otherwise. It is
        // needed to start the detail and meeting screens.
        activity = (Activity)context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CalendarMeetingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.calendar_meeting_item, null));
    }

    @Override
    public void onBindViewHolder(CalendarMeetingAdapter.ViewHolder viewHolder, int position) {
        final MeetingMo meetingMo = meetingMos.get(position);
        // Kept final because the click listeners created below capture it.
        final String uniqueId = meetingMo.getUniqueId();
        boolean isAllDay = meetingMo.isAllDay();
        String start = meetingMo.getStartStr();
        String end = meetingMo.getEndStr();
        long startTime = meetingMo.getStartTime();
        long endTime = meetingMo.getEndTime();
        //是否到期
        boolean expired = MeetingStatusHelper.getMeetingExpired(endTime);
        //是否结束
        boolean isEnd = MeetingStatusHelper.getMeetingEnd(endTime);
        //是否是全天会议
        if(isAllDay){
            viewHolder.tvEndTime.setVisibility(View.GONE);
            viewHolder.tvStartTime.setText(mContext.getResources().getString(R.string.all_day));
        }else {
            viewHolder.tvEndTime.setVisibility(View.VISIBLE);
            viewHolder.tvStartTime.setText(start);
            viewHolder.tvEndTime.setText(end);
        }

        String subject = meetingMo.getSubject();
        // An empty subject or the text "null" is replaced by the no-subject placeholder.
        if (TextUtils.isEmpty(subject) || NULL.equals(subject)) {
            viewHolder.tvSubject.setText(mContext.getText(R.string.no_subject));
        } else {
            viewHolder.tvSubject.setText(subject);
        }

        String local = meetingMo.getLocal();
        // Rows are recycled, so an empty location is cleared explicitly instead of leaving the
        // previous row's text.
        if (TextUtils.isEmpty(local) || NULL.equals(local)) {
            viewHolder.tvLocal.setText("");
        } else {
            viewHolder.tvLocal.setText(local);
        }

        boolean cancel = meetingMo.isCancelled();
        String type = meetingMo.getMyResponseType();

        boolean onlineMeeting = meetingMo.isOnlineMeeting();

        final String meetingUrl = meetingMo.getMeetingUrl();

        //是否是在线会议
        if(onlineMeeting) {
            //是否已取消或过期
            if (cancel || expired) {
                viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvEndTime.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvStartTime.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvLocal.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvSubject.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_meeting_off);
                viewHolder.tvLocal.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                // Cancelled or expired online meetings always hide join, whatever the module or
                // start time.
                viewHolder.tvJoin.setVisibility(View.GONE);
            }else{
                //是否是结束状态
                if(isEnd){
                    viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                    viewHolder.tvEndTime.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                    viewHolder.tvStartTime.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                    viewHolder.tvLocal.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                    viewHolder.tvSubject.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_meeting_off);
                    viewHolder.tvLocal.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    viewHolder.tvJoin.setText(R.string.meeting_end);
                }else{
                    viewHolder.tvEndTime.setTextColor(mContext.getResources().getColor(R.color.calendar_grey_text));
                    viewHolder.tvStartTime.setTextColor(mContext.getResources().getColor(R.color.calendar_blank_text));
                    viewHolder.tvSubject.setTextColor(mContext.getResources().getColor(R.color.calendar_blank_text));
                    viewHolder.tvLocal.setTextColor(mContext.getResources().getColor(R.color.top_bg_color));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_meeting_on);
                    viewHolder.tvLocal.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    viewHolder.tvJoin.setText(R.string.join_meeting);
                    // The strip colour follows the response type. An organizer with a non-empty
                    // info list gets blue, and an organizer with an empty list gets grey. Accept
                    // gets blue, NoResponseReceived or Tentative gets orange, and anything else
                    // gets grey. For example, "Tentative" gives orange.
                    if (ORGANIZER.equals(type)) {
                        if(meetingMo.getInfoMoList().size()>0){
                            viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_blue_accept));
                        }else{
                            viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_grey_organizer));
                        }
                    }else if(ACCEPT.equals(type)){
                        viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_blue_accept));
                    }else if(NO_RESPONSE_RECEIVED.equals(type) || TENTATIVE.equals(type)) {
                        viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_orange_no_response_received));
                    }else {
                        viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_grey_organizer));
                    }
                }
                // Join is shown only when the meeting module is present and showOrderJoin accepts
                // the start time. This also holds for an ended meeting, whose join text was set to
                // the ended label above.
                boolean isHasMeetingModule = WorkHelper.isHasMeetingModule();
                if(isHasMeetingModule) {
                    boolean showOrderJoin = MeetingStatusHelper.showOrderJoin(startTime);
                    if (showOrderJoin) {
                        viewHolder.tvJoin.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvJoin.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.tvJoin.setVisibility(View.GONE);
                }
            }

        }else{
            // Meetings that are not online never show join or the trailing location icon. They are
            // greyed only when cancelled, and expiry does not affect them.
            viewHolder.tvLocal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.tvJoin.setVisibility(View.GONE);
            if (cancel) {
                viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvEndTime.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvStartTime.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvLocal.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
                viewHolder.tvSubject.setTextColor(mContext.getResources().getColor(R.color.meeting_grey_cancel));
            }else {
                viewHolder.tvLocal.setTextColor(mContext.getResources().getColor(R.color.calendar_grey_text));
                viewHolder.tvEndTime.setTextColor(mContext.getResources().getColor(R.color.calendar_grey_text));
                viewHolder.tvStartTime.setTextColor(mContext.getResources().getColor(R.color.calendar_blank_text));
                viewHolder.tvSubject.setTextColor(mContext.getResources().getColor(R.color.calendar_blank_text));
                if (ORGANIZER.equals(type)) {
                    if(meetingMo.getInfoMoList().size()>0){
                        viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_blue_accept));
                    }else{
                        viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_grey_organizer));
                    }
                }else if(ACCEPT.equals(type)){
                    viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_blue_accept));
                }else if(NO_RESPONSE_RECEIVED.equals(type) || TENTATIVE.equals(type)) {
                    viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_orange_no_response_received));
                }else {
                    viewHolder.vState.setBackgroundColor(mContext.getResources().getColor(R.color.meeting_grey_organizer));
                }
            }
        }

        // The organizer icon follows the same test as the blue organizer strip: the user is the
        // organizer and the info list is not empty.
        if (ORGANIZER.equals(type)) {
            if(meetingMo.getInfoMoList().size()>0) {
                viewHolder.ivOrganizer.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivOrganizer.setVisibility(View.GONE);
            }
        }else {
            viewHolder.ivOrganizer.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so it captures this row's uniqueId rather than
        // one from a recycled row.
        viewHolder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, MeetingListDetailActivity.class);
                // The detail screen receives the meeting under the "uniqueId" extra. It is opened
                // for result so CalendarActivity reloads when it returns RESULT_OK.
                intent.putExtra("uniqueId", uniqueId);
                activity.startActivityForResult(intent, CalendarActivity.REQUEST_CODE);
            }
        });

        viewHolder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The statistics event is recorded on every tap, before the check for a meeting
                // already in progress.
                Statistics.onEvent(mContext, "meeting_cal_join");
                // If a meeting is already running, only a toast is shown and no new meeting is
                // started.
                if(SfbManager.getInstance().isMeeting()) {
                    Toast.makeText(mContext,R.string.meeting_exist_tip,Toast.LENGTH_SHORT).show();
                }else{
                    checkNetWork(meetingMo.getFromAddress(), meetingUrl, uniqueId);
                }
            }
        });
    }

    /**
     * 网络情况的判断
     */
    private void checkNetWork(final String address, final String meetingUrl, final String uniqueId) {
        // Enters the meeting only from the listener's goOn callback, passing the sender address,
        // the meeting URL and uniqueId. The available callback just shows a toast, and cancel does
        // nothing.
        NetworkUtil.checkNetwork(activity, mContext.getString(R.string.network_not_wifi), new NetworkStatusListener() {
            @Override
            public void goOn() {
                //点击继续，进入会议
                MeetingActivity.startNoInMeeting(activity, address, meetingUrl, 1, uniqueId, 0);
            }

            @Override
            public void available() {
                Toast.makeText(activity, R.string.network_available, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return meetingMos.size();
    }

    /**
     * Looks up the row's views once per inflated row so each bind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvStartTime;
        private TextView tvEndTime;
        private View vState;
        private ImageView ivOrganizer;
        private TextView tvSubject;
        private TextView tvLocal;
        private TextView tvJoin;
        private LinearLayout layoutParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            vState = itemView.findViewById(R.id.v_state);
            ivOrganizer = (ImageView) itemView.findViewById(R.id.iv_organizer);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            tvLocal = (TextView) itemView.findViewById(R.id.tv_local);
            tvJoin = (TextView) itemView.findViewById(R.id.tv_join);
            layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Replaces the list reference and redraws every row; there is no per-item change tracking.
     */
    public void setNewData(List<MeetingMo> meetingMos) {
        this.meetingMos = meetingMos;
        notifyDataSetChanged();
    }
}
