/*
 * Hosts the selector screen by placing one SelectFragment in R.id.root_select, handing activity
 * results down to it, and releasing SelectManager when the user backs out. The fragment holds the
 * selection logic and presenter, so this activity builds none of its own.
 */
package com.briroza.platform.common.module.selector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.jallaza.base.BaseActivity;
import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.selector.presenter.SelectPresenter;

public class SelectActivity extends BaseActivity {
    Fragment mSelectFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forbidScreenCapture();
        setContentView(R.layout.activity_select);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here; adding a new one would put a second copy in the container.
        if (savedInstanceState != null) {
            mSelectFragment = getSupportFragmentManager().findFragmentById(R.id.root_select);
        }
        if (mSelectFragment == null) {
            mSelectFragment = new SelectFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.root_select, mSelectFragment).commit();
        }
    }

    @Override
    protected SelectPresenter initPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment opens its child screens through this activity, so their results land here
        // and must be passed on.
        if (mSelectFragment != null) {
            mSelectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        SelectManager.release();
        super.onBackPressed();
    }

    @Override
    public void showError(String msg) {

    }
}
