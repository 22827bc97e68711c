/*
 * Shows a quick-start panel of shortcut apps taken from the cached home info; tapping a row opens
 * its app through QuickStartManager, and the cancel icon or the background closes the panel.
 * onCreate binds the views, then fills mWorkEntities, then inflates one row per entry, and this
 * order matters because initView reads both the bound container and the filled list. Closing plays
 * a custom exit animation, and the activity runs without a presenter.
 */
package com.ixvenor.eop.module.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.workbench.workmodule.QuickStartManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class QuickStartActivity extends BaseActivity<BasePresenter>{

    @BindView(com.jallaza.oaapp.R.id.add_ll)
    LinearLayout addLl;
    /**
     * This id comes from com.jallaza.im.R, while the other two views use com.jallaza.oaapp.R.
     */
    @BindView(R.id.add_cancle)
    ImageView addCancle;
    @BindView(com.jallaza.oaapp.R.id.add_rl)
    RelativeLayout addRl;

    /**
     * Filled once before the rows are built; it stays empty when no home info is available,
     * leaving only the close controls.
     */
    private List<HomeBean.AppQuickBean> mWorkEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jallaza.oaapp.R.layout.home_add_layout);
        ButterKnife.bind(this);
        initStatus0();
        initData();
        initView();
    }

    private void initData() {
        // A null home info returns early in setQuickStartData, so no rows are built.
        setQuickStartData(HomeHelper.getHomeInfo());
    }

    private void initView() {
        for (int i = 0; i < mWorkEntities.size(); i++) {
            // Inflating against addLl without attaching gives the row LinearLayout.LayoutParams,
            // which the cast below depends on.
            View view = LayoutInflater.from(this).inflate(com.jallaza.oaapp.R.layout.item_add_layout, addLl, false);
            ImageView item_pic = (ImageView) view.findViewById(com.jallaza.oaapp.R.id.add_item_pic);
            TextView item_name = (TextView) view.findViewById(com.jallaza.oaapp.R.id.add_item_name);
            // The final local lets each click lambda capture its own row's entry.
            final HomeBean.AppQuickBean work = mWorkEntities.get(i);
            // trend and activity share the dynamic icon and label, SIGN and nativePunch share the
            // sign entry, and unknown types keep the layout's default image and text.
            switch (work.getAppType()) {
                case "MAIL":
                    item_pic.setImageResource(com.jallaza.oaapp.R.drawable.mail_addpage);
                    item_name.setText(com.jallaza.oaapp.R.string.home_mail);
                    break;
                case "BPM":
                    item_pic.setImageResource(com.jallaza.oaapp.R.drawable.flow_addpage);
                    item_name.setText(com.jallaza.oaapp.R.string.home_flow);
                    break;
                case "trend":
                    item_pic.setImageResource(com.jallaza.oaapp.R.drawable.dynamic_addpage);
                    item_name.setText(com.jallaza.oaapp.R.string.home_dynamic);
                    break;
                case "activity":
                    item_pic.setImageResource(com.jallaza.oaapp.R.drawable.dynamic_addpage);
                    item_name.setText(com.jallaza.oaapp.R.string.home_dynamic);
                    break;
                case "SIGN":
                case "nativePunch":
                    item_pic.setImageResource(com.jallaza.oaapp.R.drawable.clock_addpage);
                    item_name.setText(com.jallaza.oaapp.R.string.home_sign);
                    break;
                default:
                    break;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Adds 30 pixels of space below each row.
            layoutParams.bottomMargin = 30;
            view.setLayoutParams(layoutParams);
            addLl.addView(view);
            view.setOnClickListener(v -> {
                // The shortcut is handled first, then the click is reported to the analytics
                // helper.
                QuickStartManager.dealQuickClick(QuickStartActivity.this, work);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // The cancel icon and the surrounding layout both just close the panel.
        addCancle.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        addRl.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setQuickStartData(HomeBean data) {
        if (data == null) {
            return;
        }
        // Clearing first makes a repeated call replace the entries rather than append to them.
        mWorkEntities.clear();
        mWorkEntities.addAll(QuickStartManager.getQuickStartList(data));
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void finish() {
        super.finish();
        // Swapping in no enter animation and menu_bottombar_out as the exit must happen right
        // after finish to apply to this closing transition.
        this.overridePendingTransition(0, R.anim.menu_bottombar_out);
    }

    @Override
    protected BasePresenter initPresenter() {
        // A null presenter means no presenter is attached to this screen.
        return null;
    }
}
