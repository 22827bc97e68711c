package com.ixvenor.eop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.jallaza.base.route.WebRouter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.login.ContactTask;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.h5web.x5.X5WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Screen for opening BPM, Cordova and JS-SDK pages in the app's web containers.
 */
public class TestForBPM extends Activity {
    private static final String TEST_CORDOVA_URL = "https://jssdk.example/c3-jssdk/demo.html";
    private String BPM_LOCAL_URL = "file:///android_asset/www/index.html";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_for_bpmh5);
        // This must run before the MFSPHelper write in toWebBPM.
        MFSPHelper.initialize(this);
        // The contact task starts only when the user database initializes. Otherwise only a toast
        // is shown.
        if(UserDao.initDb(this)){
            ContactTask.start(this);
        }else {
            ToastUtils.showToast(this,"程序异常");
        }
        findViewById(R.id.login_h5).setOnClickListener(v -> {
            toWebBPM();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.test_cordova).setOnClickListener(v -> {
            toCordova();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.test_h5_location).setOnClickListener(v -> {
            WebRouter.toWebWithoutToken(this,"file:///android_asset/amaph5.html");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.test_jssdk_by_webview).setOnClickListener(v -> {
            WebRouter.toWebForSign(this,"https://jssdk.example/c3-jssdk/1.1.0/");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Returning true consumes the long press, so the click handler does not also open the
        // signed version.
        findViewById(R.id.test_jssdk_by_webview).setOnLongClickListener(v -> {
            WebRouter.toWeb(this,"https://jssdk.example/c3-jssdk/1.1.0/");
            return true;
        });
    }

    private void toWebBPM() {
        String account = ((EditText) findViewById(R.id.account)).getText().toString();
        String address = ((EditText) findViewById(R.id.address)).getText().toString();
        String webUrl = TextUtils.isEmpty(address) ? BPM_LOCAL_URL : "http://"+address;
        // An empty account field keeps any previously stored empAdname.
        if(!TextUtils.isEmpty(account)){
            MFSPHelper.setString("empAdname",account);
        }
        X5WebActivity.start(this, webUrl);
    }

    private void toCordova() {
        X5WebActivity.start(this, TEST_CORDOVA_URL);
    }
}
