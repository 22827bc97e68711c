/*
 * Screen that shows a code image and lets the user share it into a chat. Tapping the share text
 * crops the code frame from the layout's drawing cache. The presenter saves that crop to a file
 * and calls forward with its path, which opens the forward picker for a result. When the picker
 * returns OK with a session id, the saved path is sent to that session through the presenter.
 */
package com.ixvenor.eop.module.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.nativepunch.view.NativePunchActivity;
import com.ixvenor.eop.utils.AppUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EopCodeActivity extends BaseActivity<EopCodePresenter> implements EopCodePresenter.EopCodeView {
    /**
     * Extra key read from the forward picker's result intent to get the chosen chat session.
     */
    public static final String SESSION_ID = "sessionId";
    /**
     * Links the picker started in forward to the result checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 777;
    /**
     * File name handed to the presenter; every share uses the same name.
     */
    public static final String CODE_NAME = "geelyDownload.jpg";
    private TopBar mTopBar;
    private EopCodePresenter mPresenter;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.fl_code)
    FrameLayout flCode;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    private Bitmap bm;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimensional_code);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        final EopCodeActivity mContext = this;
        mTopBar = TopBar.inflate(this);

        mTopBar.title(R.string.scan_download, null)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
                    mContext.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .hide(10);

        tvShare.setOnClickListener((View v) -> {
            mContext.share();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public void showError(String message) {
    }

    /**
     * 分享图片
     */
    @Override
    public void share() {
        // Turning the cache on lets getDrawingCache return the current rendering of rlCode; it is
        // turned off again once the crop is taken.
        rlCode.setDrawingCacheEnabled(true);
        // Crops the flCode frame at x 0 and y flCode.getTop(), using its measured size. For
        // example, a 600×600 frame at top 120 takes rows 120 to 719 of the cache. getTop is
        // relative to flCode's parent, so the crop lines up when that parent is rlCode.
        bm = Bitmap.createBitmap(rlCode.getDrawingCache(), 0, flCode.getTop(), flCode.getMeasuredWidth(), flCode.getMeasuredHeight());
        // Turned off only after createBitmap has read the cache.
        rlCode.setDrawingCacheEnabled(false);
        mPresenter.saveBitmap(bm, CODE_NAME);
    }

    @Override
    public void forward(String path) {
        // Stored so onActivityResult can send this same file after the picker returns.
        this.mPath = path;
        ForwardActivity.startResult(this, path, true, REQUEST_CODE);
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected EopCodePresenter initPresenter() {
        // Also kept in mPresenter so share and onActivityResult can call the save and send
        // methods.
        mPresenter = new EopCodePresenterImpl();
        return mPresenter;
    }

    @OnClick(R.id.tv_share)
    public void onViewClicked() {
        if(AppUtil.isUat(this)) {
            NativePunchActivity.start(this,"test");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both the matching request code and RESULT_OK; a cancelled picker sends nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String sessionId = data.getStringExtra(SESSION_ID);
            // Nothing is sent if no image path was saved yet or the picker gave no session id.
            if (!TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(sessionId)) {
                mPresenter.share(mPath, sessionId);
            }
        }
    }


}
