/*
 * Shows a full-screen incoming-meeting prompt for a meeting push and rings until the user answers,
 * declines, or sixty seconds pass. The static start method filters the push and launches the
 * screen through a PendingIntent. onCreate then reads the push from the intent, loads the sender's
 * profile from the local user store, fills in the caller's avatar, name and position, and prepares
 * a looping ringtone that plays only while audio focus is held. Accepting opens the meeting screen
 * with the push's meeting URL, type and unique id; declining or the timeout just finishes.
 * onDestroy stops and releases the player and gives up audio focus.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.presenter.ReceiveMeetingPresenter;
import com.jallaza.meeting.gmeeting.presenter.ReceiveMeetingPresenterImpl;
import com.jallaza.meeting.gmeeting.presenter.ReceiveMeetingUi;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.mo.SkypePushDO;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.AudioFocusManager;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;

import java.io.IOException;

public class ReceiveMeetingActivity extends BaseActivity<ReceiveMeetingPresenter> implements ReceiveMeetingUi, View.OnClickListener {
    private static final String TAG = "ReceiveMeetingActivity";
    private SkypePushDO skypePushDO;
    private UserInfo userInfo;
    /**
     * Auto-dismiss delay used by count(): 60 * 1000 = 60,000 ms.
     */
    private final long ONE_DELAY = 60 * 1000;
    /**
     * Created along with the activity, prepared in initMediaPlay, and stopped and released in
     * onDestroy; no shown code reassigns it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private AudioFocusManager audioFocusManager = new AudioFocusManager();
    /**
     * Freshness window for pushes: 1000 * 60 * 5 = 300,000 ms.
     */
    private static final long FIVE_MINTUE = 1000 * 60 * 5;

    /**
     * Opens the prompt only if no meeting is running, the push is at most five minutes old, and
     * the current user did not send it; otherwise it does nothing.
     */
    public static void start(Context context, SkypePushDO skypePushDO) {
        if (!SfbManager.getInstance().isMeeting()) {
            XLog.e(TAG, "++++++++System.currentTimeMillis()="+System.currentTimeMillis()+"+++++++++++skypePushDO.getSendTime()="+skypePushDO.getSendTime());
            // The send time is compared with System.currentTimeMillis() as epoch milliseconds; a
            // push sent 4 minutes ago gives 240,000 <= 300,000 and rings, while one sent 6 minutes
            // ago gives 360,000 and is dropped.
            if (System.currentTimeMillis() - skypePushDO.getSendTime() <= FIVE_MINTUE) {
                XLog.e(TAG, "=skypePushDO.getSender()="+skypePushDO.getSender());
                // Drops meeting pushes that the signed-in user sent, so a caller is not prompted
                // for their own meeting.
                if (!MeetingUtil.getUserInfo().getEmpId().equals(skypePushDO.getSender())) {
                    Intent i = new Intent(context, ReceiveMeetingActivity.class);
                    i.putExtra("param", skypePushDO);
                    // NEW_TASK is needed because the caller's context may not be an activity, and
                    // Android requires this flag to start an activity from such a context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 0 with FLAG_UPDATE_CURRENT means a later push updates the
                    // extras of any matching pending intent instead of creating another one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gm_receive_meeting);
        // initIntent must run before initView, because initView reads userInfo, which initIntent
        // loads.
        initIntent();
        initView();
        initMediaPlay();
        count();
    }

    private void initView() {
        findViewById(R.id.gm_receive_ok).setOnClickListener(this);
        findViewById(R.id.gm_receive_no).setOnClickListener(this);
        ImageView icon = findViewById(R.id.gm_receive_caller_icon);
        // The avatar path is appended to the download base URL and drawn as a round image 55 dp
        // wide, with default_icon used as the fallback.
        MFImageHelper.setRoundImageView(CommConstants.URL_DOWN + userInfo.getAvatar(), icon, ScreenUtils.dp2px(this, 55), R.drawable.default_icon);
        TextView name = findViewById(R.id.gm_receive_caller_name);
        name.setText(userInfo.getDisplayName());
        TextView position = findViewById(R.id.gm_receive_caller_position);
        position.setText(userInfo.getPositionName());
    }

    private void initIntent() {
        skypePushDO = (SkypePushDO) getIntent().getSerializableExtra("param");
        // The caller's profile comes from the local user table, looked up by the push sender's
        // employee id.
        userInfo = UserDao.getInstance(this).getUserInfoByEmpid(skypePushDO.getSender());
    }

    private void initMediaPlay() {
        AssetManager assetManager = getAssets();
        try {
            // An asset is packed inside the app package, so the player reads it through the
            // descriptor's file, start offset and length, not through a path.
            AssetFileDescriptor afd = assetManager.openFd("geely_music.wav");

            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
            } finally {
                // Closed in finally, so the descriptor is released whether or not setDataSource
                // throws.
                afd.close();
            }
            mediaPlayer.setLooping(true);
            // Prepared synchronously; on an IOException the error is only printed, and the player
            // stays unprepared.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Playback starts only when the focus listener calls start, and it pauses when focus is
        // taken away; the ringtone does not start in onCreate itself.
        audioFocusManager.requestTheAudioFocus(getApplicationContext(), new AudioFocusManager.AudioListener() {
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
    public void showError(String s) {

    }

    @Override
    protected ReceiveMeetingPresenter initPresenter() {
        return new ReceiveMeetingPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gm_receive_ok) {
            // Passes the sender's AD name, the push's meeting URL, type and unique id, and 0, then
            // closes this prompt.
            MeetingActivity.startNoInMeeting(this, userInfo.getEmpAdname(), skypePushDO.getMeetUrl(),
                    skypePushDO.getType(), skypePushDO.getUniqueId(), 0);
            finish();
        } else if (v.getId() == R.id.gm_receive_no) {
            finish();
        }
    }

    /**
     * 60秒后结束界面
     */
    private void count() {
        // The Handler is created on the UI thread, so finish runs there after 60,000 ms, even if
        // the user has not answered by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, ONE_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop comes before release so playback ends first, and the player is unusable afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
        }
    }
}
