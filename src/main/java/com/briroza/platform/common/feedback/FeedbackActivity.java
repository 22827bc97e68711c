/*
 * Shows a small feedback screen that asks whether the user likes the app. Choosing like shows a
 * thank-you toast and closes the screen. Choosing dislike opens a three-item bottom sheet, and the
 * chosen index goes to clickEvent, which logs a statistics event built from a shared attribute map
 * and then either closes the screen or opens a support chat. The close icon and the outer layout
 * also close the screen, and every close goes through the overridden finish, so the same exit
 * animation always plays.
 */
package com.briroza.platform.common.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.briroza.platform.common.R;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.QiYuUtil;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    /**
     * These fields carry no binding annotations, so they are looked up by id in initView and stay
     * null until initView has run.
     */
    RelativeLayout mLikeRl;
    RelativeLayout mUnlikeRl;
    ImageView mAddCancle;
    LinearLayout mRlFeedback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        ButterKnife.bind(this);
        initStatus0();
        initView();
    }

    /**
     * Launches with no extras, because the screen needs no input.
     */
    public static void start(Activity context) {
        Intent it = new Intent(context, FeedbackActivity.class);
        context.startActivity(it);
    }

    private void initView() {
        mLikeRl = (RelativeLayout) findViewById(R.id.like_rl);
        mUnlikeRl = (RelativeLayout) findViewById(R.id.unlike_rl);
        mAddCancle = (ImageView) findViewById(R.id.add_cancle);
        mRlFeedback = (LinearLayout) findViewById(R.id.rl_feedback);


        // finish only schedules the close, so the click-tracking call after it still runs.
        mLikeRl.setOnClickListener(v -> {
            ToastUtils.showToast(getString(R.string.like_feedback));
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mUnlikeRl.setOnClickListener(v -> {
            showUnlikeDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAddCancle.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mRlFeedback.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path. The 0 gives the screen underneath no enter animation, while
        // this screen leaves with the bottom-bar slide-out animation.
        overridePendingTransition(0, R.anim.menu_bottombar_out);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String error) {

    }


    /**
     * The order of the sheets fixes the indices that clickEvent receives: 0 for hard_operate, 1
     * for slow_operate and 2 for other_operate.
     */
    private void showUnlikeDialog() {
        new CommonDialog.Builder(this)
                .addSheet(R.string.hard_operate)
                .addSheet(R.string.slow_operate)
                .addSheet(R.string.other_operate)
                .createBottomLayout()
                .setBottomSheetListener(index -> clickEvent(index))
                .show();
    }

    /**
     * Every choice sends the same base attributes plus one event entry. The first two choices
     * thank the user and close the screen. The third leaves the screen open and starts a support
     * chat instead.
     */
    private void clickEvent(int index) {
        Map<String, String> map = new HashMap<>();
        map.put("当前类", "C3");
        map.put("当前模块", "C3");
        map.put("当前页面", "C3");
        map.put("当前版本", DeviceUtil.getAppVersionName());
        map.put("平台", "android");
        switch (index) {
            case 0:
                map.put("事件", "操作难");
                CountlyStatistics.onCountEvent("吐槽-操作难", map);
                ToastUtils.showToast(getString(R.string.unlike_feedback));
                finish();

                break;
            case 1:
                map.put("事件", "速度慢");
                CountlyStatistics.onCountEvent("吐槽-速度慢", map);
                ToastUtils.showToast(getString(R.string.unlike_feedback));
                finish();
                break;
            case 2:
                map.put("事件", "其他");
                CountlyStatistics.onCountEvent("吐槽-其他", map);
                QiYuUtil.startChat(FeedbackActivity.this);
                break;
            // Any other index logs nothing and keeps the screen open.
            default:

                break;
        }
    }

}
