/*
 * Hosts the landscape video-meeting screen. Three holders (video, bottom bar, top bar) share one
 * MeetingPresenter, and the activity relays the presenter's view callbacks to them. The static
 * entry points either request audio and camera and open the screen only when that is granted, or
 * bring a running meeting to the front. Every onStart checks camera, microphone and storage
 * permissions and starts the meeting only when all are held. onStart also stops the background
 * service, and onStop starts it again so the meeting continues while the screen is hidden.
 */
package com.jallaza.meeting2.ui.play;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting2.R;
import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.meeting2.service.MeetingService;
import com.jallaza.meeting2.util.MeetingUtils;
import com.jallaza.meeting2.vo.MeetingVO;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 视频会议主界面
 */
public class MeetingActivity extends BaseActivity<MeetingPresenter> implements MeetingPresenter.MeetingView, EasyPermissions.PermissionCallbacks {

    /**
     * Extra key for the room id read by initMeeting.
     */
    private static final String ROOM_ID = "room_id";

    /**
     * Public so BottomControlHolder can read the password and prefill the PIN from it.
     */
    public static final String ROOM_PASSWORD = "room_password";

    /**
     * 有权限申请 CAMERA 、RECORD_AUDIO、WRITE_EXTERNAL_STORAGE
     */
    private String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int PERMISSIONS_REQUEST_CODE = 0x00E9;

    private MeetingPresenter mPresenter;
    /**
     * ui管理器
     */
    private MeetingVideoHolder meetingVideoHolder;
    private BottomControlHolder bottomControlHolder;
    private TopControlHolder topControlHolder;
    /**
     * 是否有焦点
     */
    private boolean mFocus;

    /**
     * 启动混议室
     *
     * @param context
     * @param roomId
     */
    public static void startActivity(Context context, String roomId) {
        // Delegates with an empty password, so the PIN popup starts blank until the meeting
        // supplies one.
        startActivity(context, roomId, "");
    }

    /**
     * 启动混议室
     *
     * @param context
     * @param roomId
     * @param password
     */
    public static void startActivity(Context context, String roomId, String password) {
        // A denial shows its message as a toast; the busy-tip text is registered here as that
        // message.
        AudioCameraObservable observable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA, AudioCameraPriority.HIGH_PRIORITY)
                .denied(context.getString(R.string.meeting_busy_tip))
                .subscribe(new AudioCameraCallback() {
                    @Override
                    public void granted() {
                        Intent start = new Intent(context, MeetingActivity.class);
                        start.putExtra(ROOM_ID, roomId);
                        start.putExtra(ROOM_PASSWORD, password);
                        // Unlike startInMeeting, no NEW_TASK flag is set here, so the caller's
                        // context is used as given.
                        context.startActivity(start);
                    }

                    @Override
                    public void denied(String errorMsg) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void interrupted() {

                    }
                });
        // MeetingManager keeps the observable and therefore the audio-and-camera grant.
        MeetingManager.getInstance().add(observable);
    }

    public static void startInMeeting(Context context) {
        // With no meeting running, the leftover service is stopped and no screen is opened.
        if (!MeetingManager.getInstance().inMeeting()) {
            MeetingService.stop(context);
            return;
        }
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Carries no extras. A new instance opened this way finds no room id, and initMeeting then
        // passes an empty string.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            XLog.e(e);
        }
    }

    /**
     * Builds the same intent as startInMeeting and returns it unsent.
     */
    public static Intent getInMeetingIntent(Context context) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Lets the meeting appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        initStatus0();
        setContentView(R.layout.activity_meeting);
        // Holders find their views in the inflated layout, so they are built after setContentView.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so initMeeting is called again each time the screen returns to the
        // foreground with permissions held.
        permissionCheck();
        // The service runs only while the screen is stopped: it is stopped here and started again
        // in onStop.
        mPresenter.stopService();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.startService();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 权限检查
     */
    private void permissionCheck() {
        //判断有无权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            PermissionUtil.showPermissionCheck(this);
            initMeeting();
        } else {
            // The result comes back through onRequestPermissionsResult and then
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_alert), PERMISSIONS_REQUEST_CODE, perms);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Relies on initPresenter having already assigned mPresenter, because each holder keeps
        // the reference it receives here.
        meetingVideoHolder = new MeetingVideoHolder(this, mPresenter);
        bottomControlHolder = new BottomControlHolder(this, mPresenter);
        topControlHolder = new TopControlHolder(this, mPresenter);
    }

    /**
     * 初始化会议
     */
    private void initMeeting() {
        String roomId = getIntent().getStringExtra(ROOM_ID);
        // A missing extra, as with startInMeeting, becomes an empty string and bypasses
        // MeetingUtils.getMeetingId.
        if (roomId == null) {
            roomId = "";
        } else {
            roomId = MeetingUtils.getMeetingId(roomId);
        }

        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        String userName = userInfo.getDisplayName();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("meeting_id", roomId);
        // Records the room id as a meeting_id analytics event before the meeting starts.
        CountlyStatistics.onCountEvent("meeting_id", paramMap);
        mPresenter.initMeeting(roomId, userName);
    }


    @Override
    protected MeetingPresenter initPresenter() {
        mPresenter = new MeetingPresenterImpl();
        // Also kept in a field, because the holders, dialogs and lifecycle methods use it
        // directly.
        return mPresenter;
    }

    @Override
    public void attachMeeting(MeetingVO mMeetingVO) {
        //静音 关闭摄像头 保存 PIN->底部
        bottomControlHolder.attachMeeting(mMeetingVO);
        //显示 计供按时间
        topControlHolder.attachMeeting(mMeetingVO);
    }

    @Override
    public void showMainVideo(SurfaceView mainVideoView) {
        meetingVideoHolder.attachMainVideo(mainVideoView);
    }

    @Override
    public void showSmallVideo(SurfaceView smallVideoView) {
        meetingVideoHolder.attachSmallVideo(smallVideoView);
    }

    @Override
    public void dealShareVideo(SurfaceView shareVideo) {
        meetingVideoHolder.dealShareVideo(shareVideo);
    }

    @Override
    public void showCountTime(String countTime) {
        topControlHolder.showTime(countTime);
    }

    @Override
    public void showSwitchCameraBtn(boolean isShow) {
        topControlHolder.showSwitchCameraBtn(isShow);
    }


    @Override
    public void setFocus(boolean focus) {
        // Set by the presenter. When true, holder setViewStatus calls ignore taps, so the controls
        // stay as they are.
        mFocus = focus;
    }

    @Override
    public boolean isFocus() {
        return mFocus;
    }

    @Override
    public void hideControlView() {
        bottomControlHolder.hideView();
        topControlHolder.hideView();
        meetingVideoHolder.hideView();
    }

    @Override
    public void setControlViewStatus() {
        bottomControlHolder.setViewStatus();
        topControlHolder.setViewStatus();
        meetingVideoHolder.setViewStatus();
    }

    @Override
    public void focusView() {
        // Focus mode hides both bars, and notFocusView shows them again.
        bottomControlHolder.hideView();
        topControlHolder.hideView();
        meetingVideoHolder.focusView();
    }

    @Override
    public void notFocusView() {
        bottomControlHolder.showView();
        topControlHolder.showView();
        meetingVideoHolder.notFocusView();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showFinishAlert(int resId) {
        // Confirming ends the meeting; cancelling leaves it running.
        DialogUtils.getInstants().showPassWordDialog(this, getString(resId), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                mPresenter.stopMeeting();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showReconnectionAlert(int resId) {
        // Confirming rejoins the meeting; cancelling ends it.
        DialogUtils.getInstants().showConfirmDialog(this, getString(resId), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                mPresenter.joinMeeting();
            }

            @Override
            public void onCancel() {
                mPresenter.stopMeeting();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is recorded, giving one timestamp per tap. It is recorded before the
        // event reaches any child view.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mPresenter.setClickTime(System.currentTimeMillis());
        }
        return super.dispatchTouchEvent(ev);
    }

    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted list may cover only some of the request, so the meeting starts only when all
        // three permissions are held.
        if (EasyPermissions.hasPermissions(this, this.perms)) {
            initMeeting();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        showToast(R.string.permission_denied);
        // A denial of any requested permission shows a toast and ends the meeting.
        mPresenter.finishMeeting();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
