/*
 * Screen that holds the user until a fingerprint check passes. Every resume and every tap on the
 * fingerprint area asks FingerPrinterUtil for a state: states 1 to 3 show a toast, and state 4
 * opens a dialog the user cannot dismiss by tapping outside or pressing back, and starts
 * verification. Result 7 closes the screen and, depending on the extras set by start, opens
 * MainActivity; results 8 and 5 rewrite the dialog and reveal a login button that logs out. The
 * change link offers account login in a bottom sheet.
 */
package com.ixvenor.eop.fingprinter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.utils.storage.FingerPrinterUtil;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.utils.KickOffUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

/**
 * 指纹验证界面
 */
public class FingerprintActivity extends BaseActivity<FingerprintPresenter> implements FingerprintPresenter.FingerprintView {

    /**
     * Extra keys written by start and read back only when verification succeeds.
     */
    private static final String TOMAIN = "toMain";
    private static final String OUTSIDE = "outSide";
    /**
     * Page argument passed to MainActivity when both extras are true.
     */
    private static final String PAGE = "1";
    private LinearLayout fingprintLl;
    private TextView fingprintChange;

    /**
     * Assigned in the dialog's build listener and updated later by the verification callback, so
     * they always point at the most recently built dialog.
     */
    private TextView title;
    private TextView cancle;
    private TextView confirm;

    /**
     * @param toMain  是否跳转主界面（入口不是主界面，才跳转）
     */
    public static void start(Activity context, boolean toMain, boolean outSide) {
        Intent i = new Intent(context, FingerprintActivity.class);
        i.putExtra(TOMAIN, toMain);
        i.putExtra(OUTSIDE, outSide);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume runs the check again, so the prompt is rebuilt each time the screen returns.
        CommonDialogUtil.closeCommonDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //未开启或者执行验证
        int state = FingerPrinterUtil.getInstance(this).checkFinger(this);
        dealFinger(state);
    }

    private void initView() {
        fingprintLl = findViewById(R.id.fingprint_rl);
        fingprintChange = findViewById(R.id.fingprint_change);

        fingprintChange.setOnClickListener(v -> {
            CommonDialog commonDialog = new CommonDialog
                    .Builder(FingerprintActivity.this)
                    .addSheet(com.jallaza.im.R.string.account_login)
                    .createBottomLayout()
                    .setBottomSheetListener(i -> clickEvent(i))
                    .show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        fingprintLl.setOnClickListener(v -> {
            int state1 = FingerPrinterUtil.getInstance(FingerprintActivity.this).checkFinger(FingerprintActivity.this);
            dealFinger(state1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * States other than 1 to 4 are ignored without feedback.
     */
    private void dealFinger(int state) {
        switch (state) {
            case 1:
                ToastUtils.showToast(getString(com.jallaza.im.R.string.finger_no));
                break;
            case 2:
                ToastUtils.showToast(getString(com.jallaza.im.R.string.finger_cant));
                break;
            case 3:
                ToastUtils.showToast(getString(com.jallaza.im.R.string.finger_screen));
                break;
            case 4:
                showFingerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出指纹验证监听
     */
    private void showFingerDialog() {
        CommonDialog commonDialog = new CommonDialog.Builder(FingerprintActivity.this)
                .setCancelableOutside(false)
                .setCancelables(false)
                .setGravity(Gravity.CENTER)
                .setLayoutRes(R.layout.finger_dialog)
                .setBuildListener((dialog, contentView) -> {
                    title = contentView.findViewById(R.id.dialog_finger_title);
                    cancle = contentView.findViewById(R.id.finger_cancel);
                    confirm = contentView.findViewById(R.id.finger_ok);

                    //去验证
                    title.setText(com.jallaza.im.R.string.finger_check1);
                    // Hidden until a failure result (8 or 5) shows it as the login button; tapping
                    // it logs out.
                    confirm.setVisibility(View.GONE);
                    confirm.setOnClickListener(
                            v -> {
                                dialog.dismiss();
                                KickOffUtil.logout(FingerprintActivity.this);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                    );
                    cancle.setOnClickListener(v -> {
                        dialog.dismiss();
                        // Cancelling stops verification but leaves this screen open; tapping the
                        // fingerprint area starts it again.
                        FingerPrinterUtil.getInstance(FingerprintActivity.this).cancleFinger();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }).show();
        FingerPrinterUtil.getInstance(FingerprintActivity.this).fingerVerification(s -> {
            switch (s) {
                case 7:
                    commonDialog.dismiss();
                    // For example, toMain and outSide both true start MainActivity with page "1",
                    // and toMain false only closes this screen.
                    finish();
                    //不是主界面入口时，跳转主界面
                    if (getIntent().getBooleanExtra(TOMAIN, false)) {
                        if (getIntent().getBooleanExtra(OUTSIDE, false)) {
                            MainActivity.start(this, PAGE);
                        } else {
                            MainActivity.start(this);
                        }
                    }
                    break;
                case 8:
                    // Results other than 7, 8 and 5 leave the dialog unchanged.
                    title.setText(com.jallaza.im.R.string.finger_check3);
                    confirm.setVisibility(View.VISIBLE);
                    confirm.setText(com.jallaza.im.R.string.account_login);
                    break;
                case 5:
                    title.setText(com.jallaza.im.R.string.finger_setting3);
                    confirm.setVisibility(View.VISIBLE);
                    confirm.setText(com.jallaza.im.R.string.account_login);
                    break;
            }
        });
    }

    private void clickEvent(int id) {
        // Index 0 is the account login sheet entry, which logs the user out.
        if (id == 0) {
            KickOffUtil.logout(this);
        }
    }

    @Override
    protected FingerprintPresenter initPresenter() {
        return new FingerprintPresenterIplm();
    }

    @Override
    public void showError(String msg) {

    }

}
