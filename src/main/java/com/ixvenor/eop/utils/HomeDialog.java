/*
 * Full-screen dialog that lists quick-entry apps, one inflated row per HomeBean.AppQuickBean, and
 * passes the tapped entry to an OnItemClickListener. The constructor inflates the content view and
 * shows the dialog at once. Dialog runs onCreate on that first show, which sets the content,
 * stretches the window to match the parent and builds the rows. Tapping a row calls the listener
 * and then dismisses, while tapping the surrounding rl_dialog area dismisses without a callback.
 */
package com.ixvenor.eop.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.home.data.HomeBean;

import java.util.List;

public class HomeDialog extends Dialog {
    private LayoutInflater mInflater;
    private View mContentView;
    private List<HomeBean.AppQuickBean> mWorkEntities;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mLinearLayout;
    private OnItemClickListener mOnItemClickListener;


    public HomeDialog(Context context, List<HomeBean.AppQuickBean> mWorkEntities) {
        super(context, R.style.tip_dialog);
        this.mWorkEntities = mWorkEntities;
        mInflater = LayoutInflater.from(context);
        // Inflated with no parent here, and onCreate attaches it through setContentView.
        mContentView = mInflater.inflate(R.layout.home_add_layout,null);
        // Shows immediately, and onCreate reads the entry list during this first show, so the list
        // has to be complete when it is passed in.
        show();
    }

    @Override
    public void show() {
        // When the dialog is already visible, the base show is not called again.
        if (isShowing()) return;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        initDialog();
        initView();

    }

    private void initView() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_dialog);
        mLinearLayout = (LinearLayout) findViewById(R.id.add_ll);
        mRelativeLayout.setOnClickListener(v -> dismiss());
        for (int i = 0; i < mWorkEntities.size(); i++) {
            // Inflating against mLinearLayout without attaching gives the row
            // LinearLayout.LayoutParams, which the cast below relies on. The row is added
            // explicitly once its margin is set.
            View itemview = mInflater.inflate(R.layout.item_add_layout, mLinearLayout, false);
            ImageView imageView = itemview.findViewById(R.id.add_item_pic);
            TextView textView = itemview.findViewById(R.id.add_item_name);
            HomeBean.AppQuickBean workEntity = mWorkEntities.get(i);
            String name = workEntity.getAppType();
            // "trend" and "activity" share the dynamic icon and text. Any other type keeps the row
            // layout's default image and text.
            switch (name) {
                case "trend":
                    imageView.setImageResource(R.drawable.dynamic_addpage);
                    textView.setText(R.string.home_dynamic);
                    break;
                case "activity":
                    imageView.setImageResource(R.drawable.dynamic_addpage);
                    textView.setText(R.string.home_dynamic);
                    break;
                case "BPM":
                    imageView.setImageResource(R.drawable.flow_addpage);
                    textView.setText(R.string.home_flow);
                    break;
                case "SIGN":
                    imageView.setImageResource(R.drawable.clock_addpage);
                    textView.setText(R.string.home_sign);
                    break;
                case "MAIL":
                    imageView.setImageResource(R.drawable.mail_addpage);
                    textView.setText(R.string.home_mail);
                    break;
                default:
                    break;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemview.getLayoutParams();
            // Margins are in pixels, so this gap is 30 px at every screen density.
            lp.bottomMargin = 30;
            itemview.setLayoutParams(lp);
            mLinearLayout.addView(itemview);
            itemview.setOnClickListener(v -> {
                // workEntity is local to each loop pass, so each row's listener reports its own
                // entry.
                mOnItemClickListener.onClick(workEntity);
                dismiss();
            });
        }

    }

    private void initDialog() {
        // Setting MATCH_PARENT in both directions makes the window cover the screen, which lets
        // the rl_dialog backdrop catch taps outside the rows.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        this.setCancelable(true);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onClick(HomeBean.AppQuickBean workEntity);
    }

}
