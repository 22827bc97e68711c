/*
 * Acts as the launch screen and the router that decides where the app goes next. When OUTSIDE is
 * false, it shows a cover image and a skip button and starts the presenter's login flow. When
 * OUTSIDE is true, it routes at once to the main or login screen depending on
 * mLoginUseCase.checkInfo(). The presenter then drives navigation and dialogs through the View
 * callbacks: upgrade, password alert, forbidden-account logout and new-device binding. Each
 * navigation method finishes this activity, so the splash never stays on the back stack.
 */
package com.ixvenor.eop.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.route.WebRouter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.fingprinter.FingerprintActivity;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.utils.KickOffUtil;
import com.ixvenor.eop.utils.Pic;
import com.ixvenor.eop.utils.SplashUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

public class Splash2Activity extends BaseActivity<Splash2Presenter> implements Splash2Presenter.View {
    /**
     * Intent extra read by checkOut; it defaults to false when absent.
     */
    public static final String OUTSIDE = "outside";
    private boolean isOutside;
    private final static String TAG="Splash2Activity";
    @BindView(R.id.splash)
    ImageView vCover;
    @BindView(R.id.skip)
    Button vSkip;
    private LoginUseCase mLoginUseCase;
    /**
     * Page argument passed to MainActivity.start, only on the OUTSIDE path.
     */
    private static final String PAGE="1";//类型为1


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatus0();
        setContentView(R.layout.activity_splash2);
        // The use case is created before the branch because both branches and the skip and cover
        // click handlers call checkInfo.
        mLoginUseCase = new LoginUseCase();
        Global.setRunning(true);
        ButterKnife.bind(this);
        // isOutside must be set before the branch; toMain reads it later to choose the fingerprint
        // and main-screen arguments.
        checkOut();
        if (!isOutside) {
            initCover();
            // login starts the presenter's one-second timer and makes the skip button visible, so
            // initSkip attaches its listener right after.
            mPresenter.login();
            initSkip();
        } else {
            if (mLoginUseCase.checkInfo()) {
                toMain();
            } else {
                toLoginUI();
            }
        }
    }

    private void checkOut() {
        Intent intent = getIntent();
        isOutside = intent.getBooleanExtra(OUTSIDE, false);
    }


    private void initCover() {
        final Pic localCover = mPresenter.getLocalCover();
        // A stored cover is used only when it has a non-empty picture URL; otherwise SplashUtil's
        // default image is shown.
        if (localCover != null && !TextUtils.isEmpty(localCover.getPicurl())) {
            MFImageHelper.setImageWithoutDefaultIcon(localCover.getPicurl(), vCover);
        } else {
            MFImageHelper.setImageWithoutDefaultIcon(SplashUtil.getDefaultImage(), vCover);
        }
        vCover.setOnClickListener(v -> {
            // Only a cover with a link leaves the splash. The startad count and click tracking
            // still run on every tap, including taps on a cover with no link, where the screen
            // stays.
            if (localCover != null && !TextUtils.isEmpty(localCover.getLink())) {
                //1跳转h5页面
                WebRouter.toWebFromSplash(Splash2Activity.this, localCover.getLink(), mLoginUseCase.checkInfo());
                //点击统计接口
                String id=localCover.getId();
                if (!TextUtils.isEmpty(id)) {
                    mPresenter.saveClickCount(id);
                }

                // Finishing keeps the splash off the back stack once the web page has opened.
                finish();
            }
            CountlyStatistics.onCountEvent("startad");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    private void initSkip() {
        vSkip.setOnClickListener(v -> {
            // setSkip marks the presenter so its one-second timer does not navigate again after
            // this manual navigation.
            mPresenter.setSkip();
            if (mLoginUseCase.checkInfo()) {
                toMain();
            } else {
                toLoginUI();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected Splash2Presenter initPresenter() {
        return new Splash2PresenterImpl();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void toMain() {
        // There are four outcomes. With fingerprint data, FingerprintActivity starts with (true,
        // false) normally or (true, true) when outside. Without it, MainActivity starts plainly or
        // with PAGE.
        if (HomeHelper.getFingerData()) {
            if (!isOutside) {
                FingerprintActivity.start(this, true,false);
            } else {
                FingerprintActivity.start(this, true,true);
            }
        } else {
            if (!isOutside) {
                MainActivity.start(Splash2Activity.this);
            } else {
                MainActivity.start(Splash2Activity.this, PAGE);
            }
        }
        // The activity finishes after every one of the four routes.
        finish();
    }

    @Override
    public void failed(String message) {
        ToastUtils.showToast(message);
        // A failure message is shown before leaving for the login screen.
        toLoginUI();
    }

    @Override
    public void toLoginUI() {
        Login2Activity.start(this);
        finish();
    }

    @Override
    public void showUpgradeDialog(final UpgradeResult result) {
        Activity activity = this;
        new CommonDialog.Builder(this).setLayoutRes(com.jallaza.im.R.layout.dialog_upgrade)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setCancelables(false)
                .setBuildListener((dialog1, mView) -> {
                    TextView vVersion = mView.findViewById(com.jallaza.im.R.id.version_num);
                    TextView vContent = mView.findViewById(com.jallaza.im.R.id.upgrade_content);
                    TextView vOk = mView.findViewById(com.jallaza.im.R.id.upgrade_ok);
                    ImageView vClose = mView.findViewById(com.jallaza.im.R.id.upgrade_close);

                    vVersion.setText(result.getAppVersion());
                    vContent.setText(result.getNote());
                    if (result.isForce()) {
                        vClose.setVisibility(View.GONE);
                    } else {
                        vClose.setVisibility(View.VISIBLE);
                    }
                    vOk.setOnClickListener(v -> {
                        dialog1.dismiss();
                        // Ok stores -1 under need_update_time, while close stores the current
                        // time; the two choices leave different markers.
                        MFSPHelper.setLong("need_update_time", -1);
                        // The presenter's download completion callback runs cancelUpgrade, so this
                        // path also ends in initConfig.
                        mPresenter.downloadApp(activity, result.getUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    vClose.setOnClickListener(v -> {
                        dialog1.dismiss();
                        MFSPHelper.setLong("need_update_time", System.currentTimeMillis());
                        // cancelUpgrade runs initConfig, which goes to main or reports failure.
                        mPresenter.cancelUpgrade();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                })
                .show();
    }

    @Override
    public void showSkip() {
        vSkip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPasswordAlert() {
        Activity activity=this;
        // Confirming the password alert logs the user out through KickOffUtil.
        CommonDialogUtil.createConfirmDialog(this, com.jallaza.im.R.string.password_alert, R.string.confirm, dialog -> {
            KickOffUtil.logout(activity);
        });
    }

    @Override
    public void logout(String message) {
        KickOffUtil.toSure(this,message);
    }

    @Override
    public void showNewDevice(String message) {
        Activity activity=this;
        // Confirm asks the presenter to bind this device, which shows a loading dialog. Cancel
        // quits the login.
        CommonDialogUtil.createDefaultDialog(Splash2Activity.this, R.string.work_checkDevice_title, message, getString(R.string.binding_confirm), dialog -> {
            dialog.dismiss();
            mPresenter.bindUserNewDevice();
        }, getString(com.jallaza.email.R.string.cancel), dialog -> {
            dialog.dismiss();
            quitLogin();
        }, false, false);
    }

    @Override
    public void quitLogin() {
        // The activity finishes first; KickOffUtil.logout then receives this activity as its
        // context.
        finish();
        KickOffUtil.logout(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
