/*
 * Shows one schedule's details and lets the user modify or delete it. startActivity checks the id
 * and passes it with a deletable flag. onCreate binds the views, registers with EventBus, builds
 * the top bar and asks the presenter for the local copy; the presenter answers through
 * dealScheduleDetail, which fills the views. The more menu leads either to the modify screen,
 * whose successful result triggers a fresh request, or to a confirmed delete that the presenter
 * answers through deleteScheduleIsOk.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.meeting2.bean.MeetingEvent;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.ScheduleRepository;
import com.ixvenor.eop.module.schedule.presenter.ScheduleDetailPresenter;
import com.ixvenor.eop.module.schedule.presenter.ScheduleDetailPresenterImpl;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleDetailActivity extends BaseActivity<ScheduleDetailPresenter> implements ScheduleDetailPresenter.ScheduleDetailView{

    public static final int reqCode = 2;
    public static final int DETAIL_REQ_CODE = 6;
    private TopBar topBar;
    @BindView(R.id.tv_schedule_title_activity_schedule_detail)
    TextView mTvScheduleTitle;
    @BindView(R.id.tv_schedule_date_activity_schedule_detail)
    TextView mTvDate;
    @BindView(R.id.tv_schedule_time_activity_schedule_detail)
    TextView mTvTime;
    @BindView(R.id.tv_location_activity_schedule_detail)
    TextView mTvLocation;
    @BindView(R.id.tv_notition_activity_schedule_detail)
    TextView mTvNotition;
    @BindView(R.id.tv_description_activity_schedule_detail)
    TextView mTvScheduleDescription;
    @BindView(R.id.schedule_details_month) TextView mTvScheduleMonth;
    @BindView(R.id.schedule_details_day) TextView mTvScheduleDay;
    @BindView(R.id.schedule_details_week) TextView mTvScheduleWeek;
    /**
     * Schedule id read from the launch intent in onCreate, then used by every presenter call, by
     * the modify screen and by the local delete.
     */
    private String mUniqueId;
    /**
     * 打开日程详情
     * @param context 上下文
     * @param uniqueId 日程ID
     * @param canDelete 是否能删除日程
     */
    public static void startActivity(Context context,String uniqueId,boolean canDelete){
        // A null or empty id shows a toast and launches nothing.
        if (TextUtils.isEmpty(uniqueId)){
            ToastUtils.showToast("无效的日程");
            return;
        }
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("schedule_uniqueId", uniqueId);
        intent.putExtra("schedule_is_self",canDelete);
        // Only an Activity caller can get a result back, under DETAIL_REQ_CODE; other contexts get
        // a plain launch. RESULT_OK is set only after a successful delete.
        if (context instanceof Activity){
            ((Activity)context).startActivityForResult(intent, DETAIL_REQ_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail2);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initTopbar must run before the hide call below, because topBar stays null until it
        // inflates the bar.
        initTopbar();
        Intent intent = getIntent();
        if (intent != null) {
            mUniqueId = intent.getStringExtra("schedule_uniqueId");
            boolean canDelete = intent.getBooleanExtra("schedule_is_self",false);
            // When the schedule cannot be deleted, this undoes what initTopbar turned on with the
            // same argument 6.
            if (!canDelete)
                topBar.hide(6);
            // The loading dialog stays up until the presenter answers through dealScheduleDetail,
            // which closes it.
            CommonDialogUtil.createLoadingDialog(this, false);
            mPresenter.searchScheduleFromLocal(mUniqueId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the modify screen, which was launched with reqCode,
        // reloads the schedule.
        if (resultCode == Activity.RESULT_OK && requestCode == reqCode) {
            mPresenter.startRequest(mUniqueId, true);
        }
    }

    @Override
    protected ScheduleDetailPresenter initPresenter() {
        return new ScheduleDetailPresenterImpl();
    }


    @Override
    public void showError(String s) {
        ToastUtils.showToast(s);
    }

    private void initTopbar(){
        topBar = TopBar.inflate(this);
        topBar.leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).title(R.string.schedule_detail)
                .show(6)
                .rightImg(com.jallaza.email.R.drawable.menu_more_blue, v -> {
                    showMoreDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void showMoreDialog(){
        // The order of the sheets fixes the positions clickEvent receives: 0 for modify, 1 for
        // delete.
        new CommonDialog.Builder(this)
                .addSheet(com.jallaza.im.R.string.modify_schedule)
                .addSheet(com.jallaza.im.R.string.delete_schedule)
                .createBottomLayout()
                .setBottomSheetListener(position -> {
                   clickEvent(position);
                }).show();
    }

    private void clickEvent(int position){
        switch (position){
            case 0:
                ScheduleModifyActivity.startModifyForResult(this, mUniqueId, reqCode);
                break;
            case 1:
                // Delete asks for confirmation first. On confirm, the loading dialog shows until
                // deleteScheduleIsOk closes it.
                CommonDialogUtil.createTitleDialog(ScheduleDetailActivity.this,
                        com.jallaza.im.R.string.is_delete_schedule,
                        R.string.confirm,
                        dialog -> {
                            dialog.dismiss();
                            CommonDialogUtil.createLoadingDialog(this, false);
                            mPresenter.deleteSchedule(mUniqueId);
                        },
                        R.string.cancle,dialog -> {
                            dialog.dismiss();
                        });
        }
    }



    @Override
    public void dealScheduleDetail(CalendarViewPOListBean calendarViewPOBean, boolean hasSchedule, boolean startRequest) {
        // The dialog closes before anything else, so it also goes away when the bean is null and
        // the views keep their layout text.
        CommonDialogUtil.closeLoadingDialog(ScheduleDetailActivity.this);
        // When startRequest is true, listeners for MeetingEvent are told to refresh.
        if (startRequest){
            //通知会议列表更新
            EventBus.getDefault().post(new MeetingEvent());
        }
        if (calendarViewPOBean != null) {
            String title = calendarViewPOBean.getSubject();
            if (TextUtils.isEmpty(title))
                title = getString(com.jallaza.im.R.string.no_subject_shedule);
            mTvScheduleTitle.setText(title);

            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(calendarViewPOBean.getStart());
            Calendar todayCalendar = Calendar.getInstance();
            java.util.Date todate = new java.util.Date(System.currentTimeMillis());
            todayCalendar.setTime(todate);
            mTvScheduleDay.setText(calendarViewPOBean.getDay());

            mTvScheduleWeek.setText(ScheduleUtils.getWeekDayStr(this, startTime));
            String year = calendarViewPOBean.getYear();
            // Shows the today text only when both the year string and the day of year of the start
            // match the current date. Otherwise the month is parsed as an integer, so a month of
            // "03" is shown as 3.
            if (year.equals(String.valueOf(todayCalendar.get(Calendar.YEAR)))
                    && startTime.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR))
                mTvScheduleMonth.setText(getString(com.jallaza.email.R.string.toady));
            else
                mTvScheduleMonth.setText(String.format(getString(com.jallaza.im.R.string.detail_month),
                        String.valueOf(Integer.parseInt(calendarViewPOBean.getMonth()))));

            if (!calendarViewPOBean.isAllDay()){
                // Times use the default time zone in 24-hour form. For example, a start at 9:05
                // and an end at 10:30 give "09:05 - 10:30".
                SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");

                String start = formatter.format(new Date(calendarViewPOBean.getStart()));
                String end = formatter.format(new Date(calendarViewPOBean.getEnd()));
                mTvTime.setText(start + " - " + end);
            } else {
                mTvTime.setText(getString(com.jallaza.im.R.string.all_day));
            }

            String location = calendarViewPOBean.getLocation();
            if (TextUtils.isEmpty(location))
                location = getString(com.jallaza.im.R.string.schedule_no_location);
            mTvLocation.setText(location);

            if (calendarViewPOBean.isRemindSet()){
                // The reminder text depends on the minutes before the start and on whether the
                // event is all day.
                mTvNotition.setText(ScheduleUtils.getRemindStr(this,
                        calendarViewPOBean.getReminderMinuBeforeStart(), calendarViewPOBean.isAllDay()));
            } else {
                mTvNotition.setText(getString(com.jallaza.im.R.string.schedule_no_alert));
            }

            String content = calendarViewPOBean.getBody();
            if (TextUtils.isEmpty(content))
                content = getString(com.jallaza.im.R.string.no_content);
            mTvScheduleDescription.setText(content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void deleteScheduleIsOk(boolean result) {
        // The dialog opened before deleteSchedule closes whether or not the delete worked. On
        // failure, the screen stays open.
        CommonDialogUtil.closeLoadingDialog(this);
        String tip = getString(R.string.delete_successfully);
        if (!result)
            tip = getString(R.string.delect_failed);
        ToastUtils.showToast(tip);

        if (result){
            // After a successful delete, the local copy is removed by id and the repository is
            // released at once. Listeners are then told to refresh, and the caller gets RESULT_OK.
            ScheduleRepository repository = new ScheduleRepository();
            repository.deleteFromUniqueId(mUniqueId);
            repository.release();
            EventBus.getDefault().post(new MeetingEvent());
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Receives MeetingEvent on the main thread, including the events this activity posts itself.
     * EventBus.register in onCreate needs the class to have at least one such subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meetingEvent(MeetingEvent event) {
    }
}
