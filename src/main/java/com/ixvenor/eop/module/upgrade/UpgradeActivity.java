/*
 * Shows the app's name and installed version, and lets the user check for and install an update
 * through UpgradePresenter. A stored "upgradeNew" flag decides whether the check button is active.
 * A click opens a loading dialog, and the presenter closes it when its request ends. The presenter
 * then calls back into showUpgradeDialogList, showToast or showError. A long press on the icon
 * uploads the log file after confirmation, and in UAT builds a short click on the icon opens
 * TestForBPM.
 */
package com.ixvenor.eop.module.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stetho.Stetho;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.activity.TestForBPM;
import com.ixvenor.eop.login.UpgradeResult;
import com.ixvenor.eop.utils.AppUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;
import commondialog.IDialog;

public class UpgradeActivity extends BaseActivity<UpgradePresenter> implements UpgradePresenter.UpgradeView {

    /**
     * Top bar created in initTopBar; its back arrow finishes the activity.
     */
    private TopBar mTopBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initTopBar and init, since both look up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        initTopBar();
        init();
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        // The back arrow closes this screen, and the click is also reported to analytics tracking.
        mTopBar.title(com.jallaza.im.R.string.user_setting_update, null).leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void init() {
        // Stays empty if the package lookup fails, so the version label then shows only its prefix
        // and a space.
        String versionName="";
        try {
            PackageInfo packageInfo =this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName=packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e(e);
        }

        String name = getString(com.jallaza.email.R.string.app_name);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.upgrade_version).concat(" ").concat(versionName));
        TextView tvCheck = (TextView) findViewById(R.id.tv_check);
        // True gives the active style, the new-version text and a click handler. False gives the
        // light style and no handler, so a click does nothing.
        if (MFSPHelper.getBoolean("upgradeNew", false)) {
            tvCheck.setBackground(getResources().getDrawable(R.drawable.shape_4_r_blue));
            tvCheck.setText(R.string.upgrade_has_new_version);
            tvCheck.setOnClickListener(v -> {
                // The loading dialog opened here is closed by the presenter in both its success
                // and error paths.
                CommonDialogUtil.createLoadingDialog(UpgradeActivity.this, false);
                mPresenter.checkAPKVersion();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            tvCheck.setText(R.string.upgrade_new_version);
            tvCheck.setBackground(getResources().getDrawable(R.drawable.shape_4_r_light_blue));
        }


        // A long press asks for confirmation, then uploads the log file; returning true consumes
        // the press so no click fires after it.
        findViewById(butterknife.R.id.icon).setOnLongClickListener(v -> {

            CommonDialogUtil.createTitleDialog(UpgradeActivity.this, R.string.upgrade_upload_title, R.string.confirm, t -> {

                t.dismiss();
                CommonDialogUtil.createLoadingDialog(UpgradeActivity.this, R.string.upgrade_uploading, false);
                // The Stetho inspector, with Realm database inspection, is started before the
                // upload only in debuggable builds.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    Stetho.Initializer initializer = Stetho.newInitializerBuilder(UpgradeActivity.this)
                            .enableDumpapp(Stetho.defaultDumperPluginsProvider(UpgradeActivity.this))
                            .enableWebKitInspector(RealmInspectorModulesProvider.builder(UpgradeActivity.this).build())
                            .build();
                    Stetho.initialize(initializer);
                }
                // The callback closes the loading dialog and shows the message for the returned
                // resource id whether or not the upload succeeded.
                XLog.uploadFile((isSuccess, messageId) -> {
                    CommonDialogUtil.closeLoadingDialog(UpgradeActivity.this);
                    showError(getString(messageId));
                });
            }, R.string.cancle, IDialog::dismiss);
            return true;

        });
        // Runs after the long-press listener is set, so in UAT builds the icon has both a click
        // and a long-press action.
        testHook();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected UpgradePresenter initPresenter() {
        return new UpgradePresenterImpl();
    }


    private void testHook() {
        // The icon click that opens TestForBPM and closes this screen is set only when AppUtil
        // reports a UAT build.
        if (AppUtil.isUat(this)) {
            findViewById(butterknife.R.id.icon).setOnClickListener(v -> {
                startActivity(new Intent(UpgradeActivity.this, TestForBPM.class));
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showToast() {
        ToastUtils.showToast(getString(R.string.check_version));
    }

    @Override
    public void showUpgradeDialogList(UpgradeResult upgradeResult) {
        // A null result shows nothing.
        if(upgradeResult==null)
            return;

        UpgradeActivity activity =this;
        // The dialog cannot be dismissed by touching outside or by the back key, so the user must
        // use its buttons.
        new CommonDialog.Builder(this)
                .setLayoutRes(com.jallaza.im.R.layout.dialog_upgrade)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setCancelables(false)
                .setBuildListener((dialog, viewList) -> {
                    TextView version = (TextView) viewList.findViewById(com.jallaza.im.R.id.version_num);
                    TextView upgradeContent = (TextView) viewList.findViewById(com.jallaza.im.R.id.upgrade_content);
                    TextView upgradeOK = (TextView) viewList.findViewById(com.jallaza.im.R.id.upgrade_ok);
                    ImageView upgradeClose = (ImageView) viewList.findViewById(com.jallaza.im.R.id.upgrade_close);

                    version.setText(upgradeResult.getAppVersion());
                    upgradeContent.setText(upgradeResult.getNote());

                    // A forced update hides the close icon, leaving only the upgrade button.
                    if (upgradeResult.isForce()) {
                        upgradeClose.setVisibility(View.GONE);
                    } else
                        upgradeClose.setVisibility(View.VISIBLE);

                    upgradeOK.setOnClickListener(v -> {
                        dialog.dismiss();
                        // Upgrading stores -1 under "need_update_time" before the download starts.
                        MFSPHelper.setLong("need_update_time", -1L);
                        mPresenter.downloadApp(activity, upgradeResult.getUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    upgradeClose.setOnClickListener(v -> {
                        dialog.dismiss();
                        // Closing stores the current time in milliseconds under the same key
                        // instead.
                        MFSPHelper.setLong("need_update_time", System.currentTimeMillis());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                }).show();
    }

    @Override
    public Context getContext() {
        // Lets the presenter reach package info, string resources and the loading dialog through
        // this activity.
        return this;
    }
}
