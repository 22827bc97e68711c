/*
 * Runs the meeting screen's bottom control bar and its PIN entry popup. Mute, camera, hang-up and
 * PIN buttons forward to the shared MeetingPresenter. Mute and camera then re-read the presenter's
 * state to set the icon's selected state. The PIN first comes from the launching intent's room
 * password and is replaced whenever attachMeeting delivers a MeetingVO. Slide animations show and
 * hide the bar, and the bar becomes GONE only when the out-animation ends.
 */
package com.jallaza.meeting2.ui.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.vo.MeetingVO;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 底部控制层 和 pin弹窗
 */
public class BottomControlHolder implements Animation.AnimationListener {
    /**
     * Looked up in the activity's layout, so the activity must set its content view before this
     * holder is built.
     */
    private ViewGroup mRootView;
    //底部控制
    private RelativeLayout rlSendPin;
    private ImageView ivPinTip, ivMute, ivHangUp, ivCamera;

    private MeetingPresenter mPresenter;
    private MeetingActivity mActivity;

    //输入PIN
    private CommonPopupWindow popupWindow;
    private EditText etPin;
    private TextView tvCancel, tvSure;

    private Animation translateOut;
    private Animation translateIn;
    /**
     * Text used to prefill the popup. It may be null from the intent extra, and is later
     * overwritten by the meeting's PIN.
     */
    private String pin;

    public BottomControlHolder(MeetingActivity activity, MeetingPresenter mPresenter) {
        this.mActivity = activity;
        this.mPresenter = mPresenter;
        initView();
        translateOut = AnimationUtils.loadAnimation(mActivity, R.anim.translate_out_bottom);
        translateIn = AnimationUtils.loadAnimation(mActivity, R.anim.translate_in_bottom);
        // Both animations report to this holder, but onAnimationEnd acts only on translateOut.
        translateOut.setAnimationListener(this);
        translateIn.setAnimationListener(this);
        // The one-argument MeetingActivity.startActivity puts an empty string here.
        pin = activity.getIntent().getStringExtra(MeetingActivity.ROOM_PASSWORD);
    }

    private void initView() {
        mRootView = mActivity.findViewById(R.id.rl_control_parent);
        //底部控制层
        rlSendPin = mRootView.findViewById(R.id.rl_send_pin);
        ivPinTip = mRootView.findViewById(R.id.iv_pin_tip);
        ivMute = mRootView.findViewById(R.id.iv_mute);
        ivHangUp = mRootView.findViewById(R.id.iv_hang_up);
        ivCamera = mRootView.findViewById(R.id.iv_camera);

        rlSendPin.setOnClickListener(v -> {
            sendPin();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivPinTip.setOnClickListener(v -> {
            showTip();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivMute.setOnClickListener(v -> {
            mute();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivHangUp.setOnClickListener(v -> {
            hangUp();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivCamera.setOnClickListener(v -> {
            operateCamera();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void attachMeeting(MeetingVO vo) {
        // Prefill happens only while the popup is built in initPopup, which runs once. A PIN
        // arriving after the first popup does not change its text.
        pin = vo.getPin();
        //显示状态
        setMuteView(vo.isMute());
        setCameraView(vo.isCloseCamera());
    }

    /**
     * 输入PIN
     */
    private void sendPin() {
        // Built lazily on the first tap and reused afterwards.
        if (popupWindow == null) {
            initPopup();
        }
        showInput();
        popupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 弹出输入法
     */
    private void showInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
        if (imm != null) {
            imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initPopup() {
        popupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(R.layout.popup_enter_pin)
                .setWidthAndHeight(ScreenUtils.dp2px(mActivity, 270), ScreenUtils.dp2px(mActivity, 180))
                .setOutsideTouchable(true)
                .setViewOnclickListener((customView, layoutResId) -> {
                    //初始化控件
                    etPin = customView.findViewById(R.id.et_enter_pin);
                    tvCancel = customView.findViewById(R.id.tv_cancel);
                    tvSure = customView.findViewById(R.id.tv_sure);
                    if (!TextUtils.isEmpty(pin)) {
                        etPin.setText(pin);
                        etPin.setSelection(pin.length());
                    }
                })
                .create();
        // tvCancel and tvSure are assigned in the builder callback, so these listeners depend on
        // that callback having run by the time create() returns.
        tvCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSure.setOnClickListener(v -> {
            // Sends the text exactly as typed, including an empty string.
            mPresenter.sendPin(etPin.getText().toString());
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 显示pin提示
     */
    private void showTip() {
        DialogUtils.getInstants()
                .showPassWordDialog(mActivity, "", mActivity.getString(R.string.pin_tip), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 静音
     */
    private void mute() {
        mPresenter.mute();
        // The icon mirrors the presenter's state after the toggle rather than flipping a local
        // flag, so the two cannot drift apart.
        setMuteView(mPresenter.isMute());
    }

    private void setMuteView(boolean mute) {
        ivMute.setSelected(mute);
    }

    /**
     * 挂断
     */
    private void hangUp() {
        mPresenter.stopMeeting();
    }

    /**
     * 开关摄像头
     */
    private void operateCamera() {
        mPresenter.operateCamera();
        setCameraView(mPresenter.isCloseCamera());
    }

    private void setCameraView(boolean isCloseCamera) {
        ivCamera.setSelected(isCloseCamera);
    }

    /**
     * Only starts the slide. The view stays VISIBLE until onAnimationEnd sets GONE.
     */
    public void hideView() {
        if (mRootView.getVisibility() == View.VISIBLE) {
            mRootView.startAnimation(translateOut);
        }
    }

    public void showView(){
        // Acts only from GONE, so a bar that is still sliding out (still VISIBLE) is not shown
        // again.
        if (View.GONE == mRootView.getVisibility()) {
            mRootView.setVisibility(View.VISIBLE);
            mRootView.startAnimation(translateIn);
        }
    }


    /**
     * Tap toggle: in focus mode nothing happens; otherwise a visible bar slides out and a hidden
     * one slides in.
     */
    public void setViewStatus() {
        if (!mActivity.isFocus()) {
            if (mRootView.getVisibility() == View.VISIBLE) {
                mRootView.startAnimation(translateOut);
            } else {
                mRootView.setVisibility(View.VISIBLE);
                mRootView.startAnimation(translateIn);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the out-animation hides the root; the in-animation needs no end step because
        // visibility was set before it started.
        if (animation == translateOut) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
