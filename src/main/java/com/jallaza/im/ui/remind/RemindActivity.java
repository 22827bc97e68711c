/*
 * Shows a full-screen reminder for a subscription message over the lock screen, waking the screen,
 * playing the default ringtone and vibrating. Callers start it through startActivity with a
 * serialized StrongRemindBean, and onCreate loads the layout, binds the views, fills them from the
 * bean and starts the sound. The close icon, the ignore text, the look text and a ten-second timer
 * posted on mHandler all end the screen through release() followed by finish(). onDestroy drops
 * any pending timer and calls release() again, and the player part is skipped because mMediaPlayer
 * is already null by then.
 */
package com.jallaza.im.ui.remind;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.chatting.entities.javabean.StrongRemindBean;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.VibratorUtil;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.IOException;

public class RemindActivity extends BaseActivity {

    private static final String STRONG_REMIND_BEAN = "strong_remind_bean";
    // 提醒自动关闭的超时时间：10秒
    private static final long TEN_SECONDS = 10 * 1000;

    private ImageView ivClose;
    private ImageView ivSubLogo;
    private TextView tvSubName;
    private TextView tvSubContent;
    private TextView tvIgnore;
    private TextView tvLook;

    private StrongRemindBean mBean;
    private MediaPlayer mMediaPlayer;
    private final Handler mHandler = new Handler();


    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as a service or
     * application context. The bean travels as a Serializable extra under STRONG_REMIND_BEAN.
     */
    public static void startActivity(Context context, StrongRemindBean bean) {
        Intent starter = new Intent(context, RemindActivity.class);
        starter.putExtra(STRONG_REMIND_BEAN, bean);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // These flags let the window appear above the keyguard and turn the screen on when the
        // reminder arrives.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_strong_remind);
        initStatus0();
        // initView must come before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
        initMediaPlay();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivSubLogo = findViewById(R.id.iv_sub_logo);
        tvSubName = findViewById(R.id.tv_sub_name);
        tvSubContent = findViewById(R.id.tv_sub_content);
        tvIgnore = findViewById(R.id.tv_ignore);
        tvLook = findViewById(R.id.tv_look);
        // Both the close icon and the ignore text dismiss the reminder without opening the chat.
        ivClose.setOnClickListener(v -> {
            ignore();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvIgnore.setOnClickListener(v -> {
            ignore();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvLook.setOnClickListener(v -> {
            look();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        // If the extra is missing, the views keep their layout defaults, and look() does nothing.
        mBean = (StrongRemindBean) getIntent().getSerializableExtra(STRONG_REMIND_BEAN);
        if (mBean != null) {
            MFImageHelper.setAvatar(mBean.getLogoUrl(), ivSubLogo, R.drawable.default_subcribes, "");
            tvSubName.setText(mBean.getSubscribeName());
            tvSubContent.setText(mBean.getContent());
        }
    }

    private void initMediaPlay() {
        mMediaPlayer = new MediaPlayer();
        Uri alert = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
        // Only IOException is caught here. On that path there is no sound, but vibration and the
        // auto-close timer still run.
        try {
            mMediaPlayer.setDataSource(this, alert);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            XLog.e(e);
        }
        VibratorUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, true);
        // Despite its name, stopPlay only schedules the auto-close ten seconds from now. Playback
        // and vibration continue until then or until the user taps a button.
        stopPlay();
    }

    private void ignore() {
        release();
        finish();
    }

    private void look() {
        if (mBean != null) {
            // The chat is opened with the bean's subscribe id and name before this screen releases
            // the player and finishes. With a null bean the tap has no effect, and the screen
            // waits for ignore or the timer.
            ChattingActivity.startNewTask(this, mBean.getSubscribeId(), mBean.getSubscribeName());
            release();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the timer from calling release and finish after the
        // user has already left.
        mHandler.removeCallbacksAndMessages(null);
        release();
        super.onDestroy();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    public void stopPlay() {
        // mHandler binds to the looper of the thread that created the activity, the main thread,
        // so run() executes on the UI thread.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                release();
                finish();
            }
        }, TEN_SECONDS);

    }

    /**
     * Vibration is stopped first, then the player is stopped and released. Setting mMediaPlayer to
     * null lets a later call, such as the one in onDestroy, skip the player.
     */
    public void release() {
        VibratorUtil.close(this);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
