/*
 * Runs the full-screen meeting screen: static starters check that no meeting is active and that
 * both addresses are present, then launch it for a result. onCreate either attaches to a meeting
 * already held by SfbManager or stores the join parameters and joins, first going through the
 * presenter's removeDeadSelf round trip when the removeSelf extra is set. The presenter reports
 * back through the MeetingView callbacks, and joinSuccess triggers attach2Meeting. This hands the
 * meeting to the four panel holders, starts the elapsed-time ticker and shows the guide overlay.
 * Leaving the screen while a meeting is still active starts the floating button service, unless
 * the meeting was finished from here.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting.R;
import com.jallaza.meeting.contacts.service.MeetingFloatingButtonService;
import com.jallaza.meeting.gmeeting.presenter.MeetingPresenter;
import com.jallaza.meeting.gmeeting.presenter.MeetingPresenterImpl;
import com.jallaza.meeting.gmeeting.presenter.MeetingView;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.gmeeting.widget.VariableGridLayout;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.common.utils.GuideSPUtils;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

public class MeetingActivity extends BaseActivity<MeetingPresenter> implements MeetingView {


    public static final String TAG = "MeetingActivity";

    /**
     * Request code for the contact invite screen; onActivityResult forwards results carrying the
     * same value, 100, to the bottom panel.
     */
    public static final int INVITE_CONTACT_CODE = 100;

    private GmeetingVideosHolder mVideosHolder;
    private BottomOperationPlaneHolder mBottomOperationHolder;
    private TopOperationPlaneHolder mTopOperationHolder;
    private MsgPlaneHolder mMsgPlaneHolder;
    /**
     * Read from the removeSelf extra, defaulting to true when absent, and decides whether onCreate
     * goes through removeDeadSelf before joining.
     */
    private boolean needRemoveSelf;
    private String fromAddress, meetingUri,  type, uniqueId;
    private boolean hasAdminOpt;

    private Handler handler;
    /**
     * Seconds elapsed since the meeting started; seeded in attach2Meeting and incremented once per
     * tick of mTimeRunnable.
     */
    private int duringTime;
    private Runnable mTimeRunnable;
    private TextView timeView;

    /**
     * When true, onStop and onDestroy skip starting the floating button service; set only by
     * finishMeetingSuccess and cleared again in onStart.
     */
    public boolean isNotStartFloatBtn;
    public static final int START_ERROR_MEETING = 812;
    public static final int START_SUCCESS = 813;
    public static final int START_PARAM_ERROR = 814;

    /**
     * Converts the numeric conference id to a string, for example 42 becomes "42", and requests
     * removal of a stale self before joining.
     */
    public static int startNoInMeeting(Activity context, String adEmail, String inviteEmail, int conf_id, String conf_code, int requestCode) {

        return baseStartByActivity(context, adEmail, inviteEmail, conf_id+"", conf_code, true, requestCode);

    }

    /**
     * Joins without the removal step, with meeting type "0" and no unique id, so the presenter
     * round trip is skipped.
     */
    public static int startNewMeeting(Activity context, String email, String meetingUrl, int requestCode) {
        return baseStartByActivity(context, email, meetingUrl, "0", null, false, requestCode);
    }

    public static int startNoInMeeting(Activity context, String adEmail, String inviteEmail, String conf_id, String conf_code, int requestCode) {
        return baseStartByActivity(context, adEmail, inviteEmail, conf_id, conf_code, true, requestCode);
    }

    /**
     * Returns START_ERROR_MEETING when SfbManager already reports a meeting, START_PARAM_ERROR
     * when either address is null or empty, and otherwise START_SUCCESS after launching; the
     * meeting check comes first, so it wins even when parameters are also missing.
     */
    private static int baseStartByActivity(Activity context, String adEmail, String inviteEmail, String conf_id, String conf_code, boolean removeSelf, int requestCode) {
        int result;
        if (SfbManager.getInstance().isMeeting()) {
            result = START_ERROR_MEETING;
        } else {
            if (TextUtils.isEmpty(inviteEmail) || TextUtils.isEmpty(adEmail)) {
                result = START_PARAM_ERROR;
            }else{
                Intent intent = new Intent(context, MeetingActivity.class);
                intent.putExtra("fromAddress", adEmail);
                intent.putExtra("meetingUri", inviteEmail);
                intent.putExtra("meetingType", conf_id);
                intent.putExtra("uniqueId", conf_code);
                intent.putExtra("removeSelf", removeSelf);
                context.startActivityForResult(intent, requestCode);
                result = START_SUCCESS;
            }

        }
        return result;
    }

    /**
     * 重新回到会议页面
     */
    public static void startInMeeting(Context context) {
        // With no active meeting the floating button has nothing to return to, so it is stopped
        // instead of reopening this screen.
        if (!SfbManager.getInstance().isMeeting()) {
            MeetingFloatingButtonService.stop(context);
        } else {
            Intent intent = new Intent(context, MeetingActivity.class);
            // NEW_TASK lets the launch come from a non-Activity context, such as the floating
            // button service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新回到会议页面的 Intent
     */
    public static Intent getInMeetingIntent(Context context) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this precedes
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_geely_meeting);
        handler = new Handler();
        initIntent();
        // hasAdminOpt must be known before initView because the bottom panel is built with it.
        // When rejoining, it is taken from the stored meeting parameters rather than from the
        // intent extras.
        if (SfbManager.getInstance().isMeeting()) {
            String userName = MeetingUtil.getUserInfo().getEmpAdname();
            hasAdminOpt = MeetingUtil.hasAdminOpt(SfbManager.getInstance().getMeetingParam().creator,SfbManager.getInstance().getMeetingParam().meetingUrl);
        }else{
            hasAdminOpt = MeetingUtil.hasAdminOpt(MeetingUtil.getAdFromEmail(fromAddress), meetingUri);
        }
        initView();
        if (SfbManager.getInstance().isMeeting()) {
            attach2Meeting();
        } else {
            // Parameters are stored before joining; both the direct path and the removeDeadSelf
            // path end in joinMeeting with the same values.
            SfbManager.getInstance().initParam(MeetingUtil.getPtName()
                    , MeetingUtil.getAdFromEmail(fromAddress), meetingUri, type, uniqueId);
            if (needRemoveSelf) {
                removeDeadSelf();
            } else {
                joinMeeting();
            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during a live meeting hands control to the floating button so the
        // user can return through startInMeeting.
        if (!isNotStartFloatBtn && SfbManager.getInstance().isMeeting()) {
            MeetingFloatingButtonService.start(this);
        }
        // mVideosHolder is created in onCreate, which runs before onStop, so it is not null here.
        mVideosHolder.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the foreground replaces the floating button with this screen, so the
        // service is stopped and the skip flag reset.
        isNotStartFloatBtn = false;
        MeetingFloatingButtonService.stop(this);
        mVideosHolder.onStart();
        mTopOperationHolder.onStart();
    }

    private void initIntent() {
        fromAddress = getIntent().getStringExtra("fromAddress");
        meetingUri = getIntent().getStringExtra("meetingUri");
        type = getIntent().getStringExtra("meetingType");
        uniqueId = getIntent().getStringExtra("uniqueId");
        needRemoveSelf = getIntent().getBooleanExtra("removeSelf", true);
    }


    private void initView() {
        VariableGridLayout variableGridLayout = findViewById(R.id.gm_videos);
        mVideosHolder = new GmeetingVideosHolder(variableGridLayout);

        RelativeLayout bottomLayer = findViewById(R.id.gm_bottom_operation_root);
        mBottomOperationHolder = new BottomOperationPlaneHolder(bottomLayer, hasAdminOpt);

        RelativeLayout topLayer = findViewById(R.id.gm_top_operation_root);
        mTopOperationHolder = new TopOperationPlaneHolder(topLayer);

        LinearLayout msgLayer = findViewById(R.id.gm_msg_layer);
        mMsgPlaneHolder = new MsgPlaneHolder(msgLayer);
        timeView = findViewById(R.id.gm_time);

    }

    /**
     * Admins and regular participants get different first-run images, each tracked under its own
     * preference key.
     */
    private void initGuide() {
        if (hasAdminOpt) {
            setGuideView("admin_guide_key", R.drawable.gm_admin_guide);
        } else {
            setGuideView("normal_guide_key", R.drawable.gm_normal_guide);
        }
    }

    private void setGuideView(final String tag, final int res) {
        boolean hadGuide = GuideSPUtils.getBoolean(this, tag);
        boolean hadLeaveGuide = GuideSPUtils.getBoolean(this, "meeting_leave_guide_key");
        // The overlay is set up only while the mode guide or the shared leave guide is still
        // unseen. Once both are marked seen, the image is left untouched.
        if (!hadGuide || !hadLeaveGuide) {
            final ImageView guideImage = findViewById(R.id.gm_guide);
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks step through the guides. For example, when neither is seen, the first
                    // click saves the mode key and swaps to the leave image, and the second click
                    // saves the leave key and hides the overlay.
                    boolean isShow = GuideSPUtils.getBoolean(MeetingActivity.this, tag);
                    if (isShow) {
                        boolean hadLeaveGuide = GuideSPUtils.getBoolean(MeetingActivity.this, "meeting_leave_guide_key");
                        if (hadLeaveGuide) {
                            guideImage.setVisibility(View.GONE);
                        } else {
                            GuideSPUtils.saveBoolean(MeetingActivity.this, "meeting_leave_guide_key", true);
                            guideImage.setVisibility(View.GONE);
                        }
                    } else {
                        GuideSPUtils.saveBoolean(MeetingActivity.this, tag, true);
                        boolean hadLeaveGuide = GuideSPUtils.getBoolean(MeetingActivity.this, "meeting_leave_guide_key");
                        if (hadLeaveGuide) {
                            guideImage.setVisibility(View.GONE);
                        } else {
                            guideImage.setImageResource(R.drawable.meeting_leave_guide);
                        }
                    }

                }
            });
            if (!hadGuide) {
                guideImage.setVisibility(View.VISIBLE);
                guideImage.setImageResource(res);
            } else if (!hadLeaveGuide) {
                guideImage.setVisibility(View.VISIBLE);
                guideImage.setImageResource(R.drawable.meeting_leave_guide);
            }
        }
    }

    private void removeDeadSelf() {
        // The loading dialog stays up through removeDeadSelf and the join; joinSuccess dismisses
        // it, and a join exception dismisses it before finishing.
        DialogUtils.getInstants().showLoadingDialog(this, getString(R.string.gm_joining_meeting), false);
        mPresenter.removeDeadSelf(MeetingUtil.getPtName());
    }

    private void joinMeeting() {
        try {
        // A synchronous exception while joining ends the screen with a toast; success arrives
        // later through joinSuccess.
        SfbManager.getInstance().joinsMeeting(MeetingUtil.getPtName(),
                MeetingUtil.getAdFromEmail(fromAddress), meetingUri, type, uniqueId);
        } catch (Exception e) {
        e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.gm_join_failure));
            DialogUtils.getInstants().dismiss();
            finish();
    }
    }

    private void attach2Meeting() {
        mVideosHolder.attach2Meeting();
        mBottomOperationHolder.attach2Meeting();
        mTopOperationHolder.attach2Meeting();
        mMsgPlaneHolder.attach2Meeting();
        // Derives the elapsed seconds from the stored start time. For example, a start 125400 ms
        // ago gives 125, which secToTime then formats for display.
        duringTime = (int) ((System.currentTimeMillis() - SfbManager.getInstance().getMeetingParam().startTime) / 1000);
        timeView = findViewById(R.id.gm_time);
        mTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops rescheduling once the activity is going away, so the runnable does not
                // keep posting to a dead screen.
                if (MeetingActivity.this.isFinishing() || MeetingActivity.this.isDestroyed()) {
                    handler.removeCallbacks(this);
                } else {
                    String strServerTime = MeetingUtil.secToTime(duringTime);
                    timeView.setText(strServerTime);
                    duringTime++;
                    // Clearing pending copies before reposting keeps exactly one tick queued, even
                    // if this run was posted more than once.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(mTimeRunnable);
        // The guide and the permission check appear only after the meeting is attached, not while
        // the join is still in progress.
        initGuide();
        PermissionUtil.showPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Holders detach their meeting listeners before the floating button decision is made.
        release();
        if (!isNotStartFloatBtn && SfbManager.getInstance().isMeeting()) {
            MeetingFloatingButtonService.start(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            mBottomOperationHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        mVideosHolder.release();
        mBottomOperationHolder.release();
        mTopOperationHolder.release();
        mMsgPlaneHolder.release();

    }

    public void closeActivity() {
        Intent intent = getIntent();
        // Returns the launching intent, with its original extras, to the caller of
        // startActivityForResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showError(int message) {
        ToastUtils.showToast(this, getString(message));
    }

    @Override
    public void muteAllSuccess() {
        ToastUtils.showToast(this, getString(R.string.all_mute_success));
        mBottomOperationHolder.muteSuccess();
    }

    @Override
    public void unmuteAllSuccess() {
        ToastUtils.showToast(this, getString(R.string.all_unmute_success));
        mBottomOperationHolder.unmuteSuccess();
    }

    @Override
    public void finishMeetingSuccess() {
        // Setting the flag before closing stops onStop and onDestroy from starting the floating
        // button for a meeting that was finished here.
        isNotStartFloatBtn = true;
        closeActivity();
    }

    @Override
    public void joinSuccess() {
        DialogUtils.getInstants().dismiss();
        attach2Meeting();
    }

    @Override
    public void inviteEmailSuccess() {
        ToastUtils.showToast(this, getString(R.string.invite_success));
    }

    @Override
    public void removeDeadSelfSuccess() {
        // Both outcomes of the stale self removal continue with joinMeeting, so a failed removal
        // does not block the join.
        XLog.e(TAG, "removeDeadSelfSuccess");
        joinMeeting();
    }

    @Override
    public void removeDeadSelfFail() {
        XLog.e(TAG, "removeDeadSelfSuccess");
        joinMeeting();
    }

    @Override
    public void participantsChanged() {
        mTopOperationHolder.participantsChanged();
        mVideosHolder.participantsChanged();
    }

    @Override
    public void speakerChanged(String who) {
        mMsgPlaneHolder.speakerChanged(who);
    }

    @Override
    protected MeetingPresenter initPresenter() {
        return new MeetingPresenterImpl(this);
    }



    public MeetingPresenter getPresenter() {
        return mPresenter;
    }
}
