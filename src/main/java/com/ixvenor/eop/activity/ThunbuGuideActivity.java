/*
 * Guides the user once to an external chat app. start checks a stored flag and onCreate sets it,
 * so after the screen has opened once, start no longer launches it. Whether the app is installed
 * decides which single button is shown. Open launches the app, and download tries an app store
 * before falling back to a web page.
 */
package com.ixvenor.eop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.briroza.platform.common.utils.PackageUtil;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.main.MarketUtils;
import com.jallaza.oaapp.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Guide to the external chat app, shown once after the main screen first opens: open it when it
 * is installed, else download it.
 */
public class ThunbuGuideActivity extends AppCompatActivity {
    /**
     * Preference key of the shown flag, read and written through MFSPHelper.
     */
    private static final String SHOWN = "THUNBU_GUIDE_SHOWN";
    private static final String THUNBU_PCK_NAME = "com.sammbo.im";
    private static final String THUNBU_URL = "https://www.sammbo.com/download.html";

    Button mBtnOpen;
    Button mBtnDownload;

    /**
     * Starts the guide unless it has been shown before.
     */
    public static void start(Activity activity) {
        if (MFSPHelper.getBoolean(SHOWN, false)) {
            return;
        }
        activity.startActivity(new Intent(activity, ThunbuGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thunbu_guide);
        ButterKnife.bind(this);
        // The flag is set as soon as the screen opens, so closing it without choosing anything
        // still counts as shown.
        MFSPHelper.setBoolean(SHOWN, true);
        // This check, made at creation, picks which one of the two buttons is visible.
        boolean installed = PackageUtil.checkPackageInstalled(this, THUNBU_PCK_NAME);
        mBtnOpen.setVisibility(installed ? View.VISIBLE : View.GONE);
        mBtnDownload.setVisibility(installed ? View.GONE : View.VISIBLE);
        mBtnOpen.setOnClickListener(v -> {
            // Checked again on click, because the app may have been removed while the guide was
            // open; in that case the tap leads to the download instead.
            if (PackageUtil.checkPackageInstalled(this, THUNBU_PCK_NAME)) {
                startActivity(getPackageManager().getLaunchIntentForPackage(THUNBU_PCK_NAME));
            } else {
                toDownload();
            }
            finish();
            // The click is reported to the analytics auto-track helper after the screen finishes.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBtnDownload.setOnClickListener(v -> {
            toDownload();
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Close only finishes the screen; the flag already set keeps the guide from being started
        // again.
        findViewById(R.id.guide_close).setOnClickListener(v -> finish());
    }

    private void toDownload() {
        // Passes no store package, so any store on the device may open the page. The download web
        // page opens only when toMarket reports that no store could handle it.
        if (!MarketUtils.toMarket(this, THUNBU_PCK_NAME, null)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(THUNBU_URL)));
        }
    }
}
