/*
 * Shows a full-screen incoming-meeting prompt that rings a looping sound and lets the user accept
 * or decline. The static start() drops invites older than five minutes or sent by the logged-in
 * user. It then asks the audio arbitration layer for high-priority audio, and launches the
 * activity through a PendingIntent only once that request is granted. onCreate reads the caller
 * and room ids, looks up the caller's profile, fills the views, prepares the ringtone and arms a
 * one-minute auto-close timer. Accept, decline and timeout all empty the shared static
 * subscription set before finishing.
 */
package com.jallaza.meeting2.ui.phone;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting2.R;
import com.jallaza.meeting2.ui.play.MeetingActivity;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.AudioFocusManager;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraComposite;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

public class ReceiveMeetingActivity extends BaseActivity<ReceiveMeetingPresenter> implements ReceiveMeetingUi, View.OnClickListener {

    /**
     * Ring window of 1 * 60 * 1000 = 60000 ms; when it elapses, count() closes the prompt
     * unanswered.
     */
    private final long ONE_MINUTE_CALL = 1 * 60 * 1000;

    /**
     * Maximum invite age of 5 * 60 * 1000 = 300000 ms, checked by start() against the invite's
     * send time.
     */
    private static final long FIVE_MINITUE = 5 * 60 * 1000;

    private static final String EMP_ID = "emp_id";
    private static final String ROOM_ID = "room_id";

    /**
     * Static because start() is static and runs before any instance exists. accept, decline,
     * timeout and a cancelled launch all empty it through clear() or directly.
     */
    private static AudioCameraComposite composite = new AudioCameraComposite();

    private String empId;
    private String roomId;
    private UserInfo userInfo;
    /**
     * Created eagerly, so onDestroy always has a player to stop and release, even when asset
     * loading failed.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private AudioFocusManager audioFocusManager = new AudioFocusManager();
    private final Handler handler = new Handler();

    /**
     * time is the invite's send time in epoch ms. Sent at 12:00:00 and checked at 12:06:00, the
     * difference is 360000 > 300000, so no prompt is shown.
     */
    public static void start(Context context, String empId, long time, String roomId) {
        if (System.currentTimeMillis() - time > FIVE_MINITUE) {
            return;
        }
        // Invites from the logged-in user are ignored. equals is called on the logged-in id, so a
        // null empId argument simply does not match.
        if (CommonHelper.getLoginConfig().getmUserInfo().getEmpId().equals(empId)) {
            return;
        }
        // 注册声音焦点
        AudioCameraObservable audioCameraObservable = AudioCameraObservable.register(AudioCameraType.AUDIO, AudioCameraPriority.HIGH_PRIORITY);
        // The screen opens only from granted(). denied() and interrupted() do nothing, so when
        // audio is busy no prompt appears.
        AudioCameraObservable subscribe = audioCameraObservable.subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {
                startActivity(context, empId, roomId);
            }


            @Override
            public void denied(String msg) {

            }

            @Override
            public void interrupted() {

            }
        });
        // Holding the subscription in the static composite keeps the audio grant until clear()
        // empties it.
        composite.add(subscribe);
    }

    /**
     * NEW_TASK lets the launch work when context is not an Activity, such as a service or
     * receiver.
     */
    private static void startActivity(Context context, String empId, String roomId) {
        Intent intent = new Intent(context, ReceiveMeetingActivity.class);
        intent.putExtra(EMP_ID, empId);
        intent.putExtra(ROOM_ID, roomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later invite replaces the extras of an
        // earlier matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            XLog.e(e);
            // If the launch is cancelled, no activity exists to release the grant later, so it is
            // released here.
            composite.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before content is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 设置全屏
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the prompt appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.gm_receive_meeting);
        // initIntent must run before initView, because initView reads the userInfo that initIntent
        // loads.
        initStatus0();
        initIntent();
        initView();
        initMediaPlay();
        count();
    }

    private void initView() {

        findViewById(R.id.gm_receive_ok).setOnClickListener(this);
        findViewById(R.id.gm_receive_no).setOnClickListener(this);

        ImageView ivProfilePhoto = (ImageView) findViewById(R.id.gm_receive_caller_icon);
        // userInfo is null when no local record matches empId; the avatar, name and position then
        // keep their layout defaults.
        if (userInfo != null) {
            MFImageHelper.setAvatar(userInfo.getAvatar(),ivProfilePhoto, R.drawable.default_icon, userInfo.getUpdateDate());
        }

        TextView name = (TextView) findViewById(R.id.gm_receive_caller_name);
        TextView position = (TextView) findViewById(R.id.gm_receive_caller_position);

        if (userInfo != null) {
            name.setText(userInfo.getDisplayName());
            position.setText(userInfo.getPositionName());
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        empId = intent.getStringExtra(EMP_ID);
        roomId = intent.getStringExtra(ROOM_ID);
        UserDao userDao = UserDao.getInstance(this);
        userInfo = userDao.getUserInfoByEmpid(empId);
    }

    private void initMediaPlay() {
        //实例化AssetManager
        AssetManager am = getAssets();
        try {

            //获得该文件的descriptor
            AssetFileDescriptor descriptor = am.openFd("geely_music.wav");
            //用MediaPlayer加载指定的声音文件。
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor may be closed once setDataSource returns.
            descriptor.close();
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
        } catch (IOException e) {
            XLog.e(e);
        }

        //请求焦点
        audioFocusManager.requestTheAudioFocus(getApplicationContext(),new AudioFocusManager.AudioListener() {
            @Override
            public void start() {
                mediaPlayer.start();
            }

            @Override
            public void pause() {
                mediaPlayer.pause();
            }
        });
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Accept releases this screen's audio grant before MeetingActivity registers its own
        // audio-and-camera request. With an empty room id the prompt just closes.
        if (v.getId() == R.id.gm_receive_ok) {
            clear();
            if (!TextUtils.isEmpty(roomId)) {
                MeetingActivity.startActivity(this, roomId);
            }
            finish();
        } else if (v.getId() == R.id.gm_receive_no) {
            clear();
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void count() {
        // Auto-close after ONE_MINUTE_CALL, taking the same path as declining.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clear();
                finish();
            }
        }, ONE_MINUTE_CALL);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot call finish() on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
    }

    private void clear() {
        composite.clear();
    }


    @Override
    protected ReceiveMeetingPresenter initPresenter() {
        // The returned presenter has no behaviour; this screen drives everything itself.
        return new ReceiveMeetingPresenterImpl();
    }
}
