package com.jallaza.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briroza.platform.common.R;
import com.briroza.platform.common.utils.ResourceUtils;

/**
 * Base of the MVP screens. The presenter from initPresenter() is kept in mPresenter and this
 * activity is registered with it in onCreate and unregistered in onDestroy. A layout holding a
 * view_status_bar_place view gets an immersive status bar, that view standing in for its height.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    protected View mViewStatusBarPlace;
    private boolean mHasStatus = true;

    /**
     * The screen's presenter, or null for a screen without one.
     */
    protected abstract P initPresenter();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources follow the language chosen in the app, not only the system's.
        super.attachBaseContext(ResourceUtils.configWrap(newBase));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        if (mHasStatus && mViewStatusBarPlace != null) {
            initStatus();
            setImmersiveStatusBar(true);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unregister(this);
        }
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    /**
     * With false, this screen leaves the status bar as the system draws it (call before
     * setContentView).
     */
    protected void hasStatus(boolean hasStatus) {
        mHasStatus = hasStatus;
    }

    /**
     * Keeps this screen out of screenshots and screen recordings.
     */
    protected void forbidScreenCapture() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public boolean isPortraitOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 将状态栏占位高度置为0
     */
    public void initStatus0() {
        setStatusPlaceHeight(0);
    }

    /**
     * Opposite of initStatus0. It sizes the placeholder to the real status bar height.
     */
    public void initStatus() {
        setStatusPlaceHeight(getStatusBarHeight());
    }

    private void setStatusPlaceHeight(int height) {
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        if (mViewStatusBarPlace == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        layoutParams.height = height;
        mViewStatusBarPlace.setLayoutParams(layoutParams);
    }

    /**
     * 获取状态栏高度
     * @return 状态栏高度, 0 if the system has no status_bar_height dimension
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Lays the content out under a transparent status bar; with dark set, the bar's icons are
     * dark (Android 6.0+), else the placeholder is coloured so light icons stay readable.
     */
    protected void setImmersiveStatusBar(boolean dark) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (dark && mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(getResources().getColor(R.color.black_0));
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
