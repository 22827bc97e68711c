/*
 * onCreate reads the meeting's uniqueId and showStatus from the intent, wires the buttons to the
 * presenter and asks it for the detail. The presenter answers through showMeetingDetail,
 * updateOprate or showError. showMeetingDetail sets isOwner and the detail that later clicks read.
 * Answer buttons send a lower-case action with uniqueId to selectOprate. updateOprate maps the
 * reply back to the server's capitalized response type before redrawing.
 */
package com.jallaza.meeting2.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.meeting2.R;
import com.jallaza.meeting2.bean.MeetingDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Detail of a booked (calendar) meeting: subject, time, place, organizer, remarks and attendees. An
 * invitee answers it (accept, tentative, decline); the organizer sees the attendees' answers and can
 * cancel it, which deletes it.
 */
public class MeetingDetailActivity extends BaseActivity<MeetingDetailPresenter> implements MeetingDetailView {

    private static final String EXTRA_ID = "uniqueId";
    private static final String EXTRA_STATUS = "showStatus";

    private String uniqueId;
    private boolean isOwner;
    private boolean showStatus;
    /**
     * Null until the presenter's first showMeetingDetail call, which is why the remark click
     * checks it.
     */
    private MeetingDetailBean.DataBean detail;
    private TextView tvSubject, tvTime, tvLocation, tvOrganizer, tvRemark, tvResponse;
    private View llAnswer;
    private TextView tvAccept, tvTentative, tvDecline, tvCancelMeeting;
    private ListView lvAttendees;

    /** showStatus: whether the attendee list shows each attendee's answer. */
    public static void start(Context context, String uniqueId, boolean showStatus) {
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.putExtra(EXTRA_ID, uniqueId);
        intent.putExtra(EXTRA_STATUS, showStatus);
        context.startActivity(intent);
    }

    @Override
    protected MeetingDetailPresenter initPresenter() {
        return new MeetingDetailPresenterIplm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        uniqueId = getIntent().getStringExtra(EXTRA_ID);
        // Defaults to false when the extra is missing, as with MeetingListDetailActivity.start,
        // which sets only uniqueId.
        showStatus = getIntent().getBooleanExtra(EXTRA_STATUS, false);
        TopBar.inflate(this).leftImg(R.drawable.top_back_blue, v -> finish()).title(R.string.meeting_detail_title);
        tvSubject = findViewById(R.id.tv_subject);
        tvTime = findViewById(R.id.tv_time);
        tvLocation = findViewById(R.id.tv_location);
        tvOrganizer = findViewById(R.id.tv_organizer);
        tvRemark = findViewById(R.id.tv_remark);
        tvResponse = findViewById(R.id.tv_response);
        lvAttendees = findViewById(R.id.lv_attendees);
        llAnswer = findViewById(R.id.ll_answer);
        tvAccept = findViewById(R.id.tv_accept);
        tvTentative = findViewById(R.id.tv_tentative);
        tvDecline = findViewById(R.id.tv_decline);
        tvCancelMeeting = findViewById(R.id.tv_cancel_meeting);
        tvAccept.setOnClickListener(v -> mPresenter.selectOprate("accept", uniqueId));
        tvTentative.setOnClickListener(v -> mPresenter.selectOprate("tentative", uniqueId));
        tvDecline.setOnClickListener(v -> mPresenter.selectOprate("decline", uniqueId));
        tvCancelMeeting.setOnClickListener(v -> mPresenter.selectOprate("cancel", uniqueId));
        tvRemark.setOnClickListener(v -> {
            if (detail != null && !TextUtils.isEmpty(detail.getBody())) {
                startActivity(new Intent(this, MeetingRemarkActivity.class).putExtra("remarks", detail.getBody()));
            }
        });
        // Called last, once every view and listener exists, because the reply fills these views.
        mPresenter.getCalendarDetail(uniqueId);
    }

    @Override
    public void showMeetingDetail(MeetingDetailBean.DataBean detail) {
        this.detail = detail;
        // the server answers the organizer's own response type as "Organizer"
        isOwner = "Organizer".equals(detail.getMyResponseType());
        llAnswer.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        tvCancelMeeting.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // The end shows only hours and minutes, so a start at 09:00 and an end at 10:30 read as
        // the start's date, 09:00 - 10:30. A meeting ending on a later day still shows only the
        // end time. Both formats use the device's default time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.getDefault());
        tvSubject.setText(detail.getSubject());
        tvTime.setText(day.format(new Date(detail.getStart())) + " - " + hour.format(new Date(detail.getEnd())));
        tvLocation.setText(detail.getLocation());
        tvOrganizer.setText(detail.getFrom());
        tvRemark.setText(detail.getBody());
        // A null attendee list becomes an empty one, so the adapter gets a list either way.
        lvAttendees.setAdapter(new AttendeesAdapter(this, detail.getRequiredAttendeesList() == null
                ? new ArrayList<>() : detail.getRequiredAttendeesList(), showStatus));
        // Runs after isOwner is set, because showResponse hides the response line for the
        // organizer.
        showResponse(detail.getMyResponseType());
    }

    @Override
    public void updateOprate(String state) {
        // Only the three answers map. Any other state, including "cancel", leaves the screen as it
        // is.
        if ("accept".equals(state)) {
            showResponse("Accept");
        } else if ("tentative".equals(state)) {
            showResponse("Tentative");
        } else if ("decline".equals(state)) {
            showResponse("Decline");
        }
    }

    /** Shows the user's answer and leaves the other two answers to choose. */
    private void showResponse(String responseType) {
        // 0 means no answer label. For "Tentative" the label is R.string.undetermined and only
        // tvTentative is disabled, so Accept and Decline stay clickable.
        int text = 0;
        if ("Accept".equals(responseType)) {
            text = R.string.accepted;
        } else if ("Tentative".equals(responseType)) {
            text = R.string.undetermined;
        } else if ("Decline".equals(responseType)) {
            text = R.string.declined;
        }
        // Hidden for the organizer or when there is no known answer, so null or "Organizer" shows
        // no line.
        tvResponse.setVisibility(isOwner || text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            tvResponse.setText(text);
        }
        tvAccept.setEnabled(!"Accept".equals(responseType));
        tvTentative.setEnabled(!"Tentative".equals(responseType));
        tvDecline.setEnabled(!"Decline".equals(responseType));
    }

    @Override
    public void showError(String msg) {
    }
}
