/*
 * Shows a local image file full screen and lets the user confirm or cancel it, reporting the
 * choice to the Activity that launched it for a result. Confirming returns the same path under
 * EXTRA_PATH with RESULT_OK, and cancelling returns RESULT_CANCELED with no data.
 */
package com.jallaza.im.ui.expression;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ExpressionScaleActivity extends Activity {
    /**
     * The same key carries the path in the launch intent and in the result intent.
     */
    public static final String EXTRA_PATH = "path";
    @BindView(R.id.expression_scale_image)
    ImageView image;
    @BindView(2131493953)
    ConstraintLayout topBar;
    private TopBar mTopBar;
    private String mPath;

    /**
     * The caller receives the outcome in its onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, String path) {
        Intent intent = new Intent(activity, ExpressionScaleActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression_scale);
        // Binding must come before initView, because the image field is filled by ButterKnife.
        ButterKnife.bind(this);
        initTopBar();
        initView();
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.leftText(R.string.cancel, v -> {
            ExpressionScaleActivity.this.setResult(RESULT_CANCELED);
            ExpressionScaleActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).rightText(R.string.confirm, v -> {
            Intent intent = new Intent();
            // mPath is set in initView, which runs after the listeners are attached but before any
            // click can happen.
            intent.putExtra(EXTRA_PATH, mPath);
            ExpressionScaleActivity.this.setResult(RESULT_OK, intent);
            ExpressionScaleActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).backgroundColor(Color.BLACK).hide(10).hide(0).hide(4);
    }

    private void initView() {
        mPath = getIntent().getStringExtra(EXTRA_PATH);
        MFImageHelper.setImageView("file://" + mPath, image);
    }
}
