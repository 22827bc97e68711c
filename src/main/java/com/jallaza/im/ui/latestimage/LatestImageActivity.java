/*
 * Shows one local image full size and lets the user choose whether it is sent as the original
 * before confirming. A caller opens it through startForResult with a file path. onCreate binds the
 * views, wires the back, toggle and send clicks, then loads the path into the zoomable view. The
 * toggle flips a boolean and swaps the check icon. Send returns the path and that boolean to the
 * caller with RESULT_OK, while back only finishes.
 */
package com.jallaza.im.ui.latestimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LatestImageActivity extends BaseActivity<BasePresenter> {


  /**
   * Extra key used both for the incoming path and for the path handed back in the result.
   */
  public static final String LATEST_PATH = "latestPath";
  /**
   * Result-only key that carries the original toggle as a boolean.
   */
  public static final String LATEST_ORIGIN = "latestOrigin";

  @BindView(R.id.photoView)
  PhotoView photoView;
  @BindView(R.id.ib_original)
  ImageButton ibOrigin;
  @BindView(R.id.picker_image_preview_orignal_layout)
  LinearLayout ibOriginLayout;

  private String latestPath;
  /**
   * False until toggled; the icon starts from the layout and changes only through updateOriBtn.
   */
  private boolean origin;



  @Override
  protected BasePresenter initPresenter() {
    // No presenter is created, and nothing in this activity reads one.
    return null;
  }

  @Override
  public void showError(String error) {

  }

  /**
   * The caller receives the result in onActivityResult under requestCode; only LATEST_PATH is set
   * on the way in.
   */
  public static void startForResult(Activity act, String latestPath, int requestCode) {
    Intent intent = new Intent(act, LatestImageActivity.class);
    intent.putExtra(LATEST_PATH, latestPath);
    act.startActivityForResult(intent, requestCode);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_latest_image);
    ButterKnife.bind(this);
    initView();
    initData();
  }

  private void initView() {
    initTopBar(this);
    // Each tap inverts the flag, so an even number of taps leaves it false.
    ibOriginLayout.setOnClickListener(v -> {
      origin = !origin;
      updateOriBtn();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    findViewById(R.id.picker_image_preview_send).setOnClickListener(v -> {
      sendResult();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
  }

  private void initTopBar(final Activity act) {
    TopBar.inflate(act)
        .leftImg(R.drawable.top_back_blue, v -> {
          // Finishing without setResult makes the caller see RESULT_CANCELED.
          finish();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
  }



  private void sendResult() {
    // Reuses the launching intent, so any extras the caller put in come back as well, alongside
    // the path and the flag.
    Intent intent = getIntent();
    intent.putExtra(LATEST_PATH, latestPath);
    intent.putExtra(LATEST_ORIGIN, origin);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  private void initData() {
    latestPath = getIntent().getStringExtra(LATEST_PATH);
    Glide.with(this).load("file://" + latestPath).into(photoView);
  }

  private void updateOriBtn() {
    if (origin) {
      ibOrigin.setImageResource(R.drawable.picker_orignal_checked1);
    } else {
      ibOrigin.setImageResource(R.drawable.picker_image_normal1);
    }
  }

}
