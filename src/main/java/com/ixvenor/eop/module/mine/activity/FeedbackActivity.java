/*
 * Shows a feedback screen with like, dislike, online-service and close choices; each choice either
 * closes the screen or opens a follow-up. Like shows a thanks toast and closes. Dislike opens an
 * action sheet of three reasons, and each reason posts a statistics event with a shared parameter
 * map before closing. The service choice first asks for audio and camera access through an
 * observable, and only on a grant logs an event, opens the chat and closes. onDestroy releases
 * that subscription, and every close runs through the overridden finish, which plays a slide-out
 * animation.
 */
package com.ixvenor.eop.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.widget.actionsheet.IosActionSheet;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.QiYuUtil;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.utils.CountlyStatisticsOA;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity{

    @BindView(R.id.like_rl)
    RelativeLayout mLikeRl;
    @BindView(R.id.unlike_rl)
    RelativeLayout mUnlikeRl;
    @BindView(R.id.qiyu_rl)
    RelativeLayout mQiyuRl;
    @BindView(R.id.add_cancle)
    ImageView mAddCancle;
    /**
     * Rebuilt on each dislike tap; only the latest builder is kept.
     */
    private IosActionSheet.Builder builder;
    @BindView(R.id.rl_feedback)
    LinearLayout mRlFeedback;
    /**
     * Set by checkService and released in onDestroy; it stays null if the service choice was never
     * tapped.
     */
    private AudioCameraObservable observable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        // Must come after setContentView, because the binding looks the views up in the inflated
        // layout; the returned Unbinder is not kept.
        ButterKnife.bind(this);
        initStatus0();

    }


    /**
     * One handler for five views: the container, the close image and like end the screen at once,
     * while dislike and service leave it open until their follow-up finishes it.
     */
    @OnClick({R.id.like_rl, R.id.unlike_rl, R.id.qiyu_rl, R.id.add_cancle, R.id.rl_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_feedback:
                finish();
                break;
            case R.id.like_rl:
                ToastUtils.showToast(getString(R.string.like_feedback));
                finish();
                break;
            case R.id.unlike_rl:
                showUnlikeDialog();
                break;
            case R.id.qiyu_rl:
                checkService();
                break;
            case R.id.add_cancle:
                finish();
                break;
        }
    }

    /**
     * Requests audio and camera access at low priority. Only granted closes the screen; denied
     * shows the callback's message and interrupted does nothing, so the sheet stays open in both
     * cases.
     */
    private void checkService() {
        //qiyu
        observable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA, AudioCameraPriority.LOW_PRIORITY)
                .subscribe(new AudioCameraCallback() {
                    public void granted() {
                        CountlyStatisticsOA.onCountEvent("me_onlineservice");
                        QiYuUtil.startChat(FeedbackActivity.this);
                        FeedbackActivity.this.finish();
                    }

                    public void denied(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }

                    public void interrupted() {
                    }
                });
    }

    /**
     * The transition is set right after super.finish so it replaces the default exit animation; 0
     * means the screen underneath gets no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.menu_bottombar_out);
    }

    /**
     * No presenter is used by this screen.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Errors are not shown here.
     */
    @Override
    public void showError(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observable != null) observable.unsubscribe();
    }

    private void showUnlikeDialog() {
        builder = new IosActionSheet.Builder(this)
                .setSheetColor(R.color.sheetView)
                .setTitle(getString(R.string.unlike))
                .addSheet(R.string.hard_operate)
                .addSheet(R.string.slow_operate)
                .addSheet(R.string.other_operate)
                .setShadow(true);

        IosActionSheet sheet = builder.create();
        sheet.show();
        // The sheet's index follows addSheet order, so 0 is hard, 1 is slow and 2 is other, which
        // is what clickEvent switches on.
        sheet.setOnItemClickListener((i, item, view) -> clickEvent(i));
    }

    /**
     * Builds a map with fixed "C3" entries, the app version and the platform, then adds the reason
     * and posts it under a reason-specific event name. For example, i = 1 logs the slow event,
     * shows the dislike toast and closes. Case 2 runs on into default, which only breaks, and any
     * other index does nothing.
     */
    private void clickEvent(int i) {
        Map<String,String> paramsMap = new HashMap<String, String>();
        String methodName = getClass().getName();
        paramsMap.put("当前类", "C3");
        paramsMap.put("当前模块", "C3");
        paramsMap.put("当前页面", "C3");
        paramsMap.put("当前版本", DeviceUtil.getAppVersionName());
        paramsMap.put("平台", "android");
        switch (i){
            case 0:
                paramsMap.put("事件", "操作难");
                CountlyStatistics.onCountEvent("吐槽-操作难",paramsMap);
                ToastUtils.showToast(getString(R.string.unlike_feedback));
                finish();
                break;
            case 1:
                paramsMap.put("事件", "速度慢");
                CountlyStatistics.onCountEvent("吐槽-速度慢",paramsMap);
                ToastUtils.showToast(getString(R.string.unlike_feedback));
                finish();
                break;
            case 2:
                paramsMap.put("事件", "其他");
                CountlyStatistics.onCountEvent("吐槽-其他",paramsMap);
                ToastUtils.showToast(getString(R.string.unlike_feedback));
                finish();
            default:
                break;
        }
    }
}
