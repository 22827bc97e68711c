/*
 * Displays a scanned text. start cuts the text to at most LENGTH characters and passes it in the
 * intent. onCreate shows a "nothing scanned" message when it is empty, or otherwise a tip followed
 * by the text.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.briroza.platform.common.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ScanResultActivity extends BaseActivity {
    private static final String EXTRA_CONTENT = "";
    /**
     * Upper bound on displayed characters; a 350-character result is cut to its first 200.
     */
    private static final int LENGTH = 200;
    public static void start(Activity activity, String content) {
        // Null is turned into an empty string, so the extra is always set.
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else if (content.length() > LENGTH) {
            content = content.substring(0, LENGTH);
        }
        Intent intent = new Intent(activity, ScanResultActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        initTopBar(this);
        String text = getIntent().getStringExtra(EXTRA_CONTENT);
        // Uses the same extra key as start, so text trimmed there arrives here unchanged and is
        // appended after the tip string.
        String content = TextUtils.isEmpty(text) ? getString(R.string.scan_nothing) :
                getString(R.string.scan_result_tip).concat(text);
        ((TextView)findViewById(R.id.content)).setText(content);
    }

    private void initTopBar(Activity activity){
        // The title uses the app's own resource class by full name, because the imported R belongs
        // to the platform library.
        TopBar.inflate(activity).leftImg(R.drawable.top_back_blue, v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).title(com.jallaza.im.R.string.scan_result);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String s) {

    }
}
