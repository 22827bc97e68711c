/*
 * Shows a confirmation screen for a scan-based login. It reads appName and unqueSign from the
 * launching intent, puts appName into the notice text and the name label, and hands unqueSign to
 * the presenter's scanLogin when the login button is pressed. The presenter answers through
 * finishActivity, which shows a toast and closes the screen.
 */
package com.ixvenor.eop.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ScanLoginActivity extends BaseActivity<ScanLoginPresenter> implements ScanLoginPresenter.ScanLoginView{

    @BindView(R.id.scan_notice)
    TextView mScanNotice;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.cancle)
    TextView mCancle;
    @BindView(R.id.name_scan)
    TextView mNameScan;

    private TopBar mTopBar;

    private String appName;
    private String unqueSign;

    /**
     * Intent extra keys. They must match the keys the launching code uses; note that UNQUESIGH
     * holds the key "unqueSign".
     */
    private static final String APPNAME="appName";
    private static final String UNQUESIGH="unqueSign";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        ButterKnife.bind(this);
        // Views are bound before initData runs, because initData writes straight into mScanNotice
        // and mNameScan.
        initView();
        initData();
    }

    private void initData() {
        appName=getIntent().getStringExtra(APPNAME);
        unqueSign=getIntent().getStringExtra(UNQUESIGH);
        // scan_notice is a format string that takes appName. If the extra is absent, appName is
        // null and %s formatting prints "null".
        mScanNotice.setText(String.format(getString(R.string.scan_notice),appName));
        mNameScan.setText(appName);
    }

    private void initView() {
        // The top bar's left text closes this screen, the same as the cancle button below.
        mTopBar=TopBar.inflate(this).leftText(R.string.scanclose,v->{
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).hide(0).title(R.string.scanlogintitle);
    }

    @Override
    protected ScanLoginPresenter initPresenter() {
        return new ScanLoginPresenterImpl();
    }

    @OnClick({R.id.login, R.id.cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                // unqueSign is passed as read from the intent, so it is null when the launcher
                // omitted the extra.
                mPresenter.scanLogin(unqueSign);
                break;
            case R.id.cancle:
                this.finish();
                break;
        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void finishActivity(String tip) {
        ToastUtils.showToast(tip);
        this.finish();
    }
}
