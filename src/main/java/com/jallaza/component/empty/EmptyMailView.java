/*
 * Mail empty state that shows either a plain text view or a clickable button, chosen by the
 * TextShow setting. Both widgets receive the same supplied text. A button press reports that text
 * to the listener handed down from EmptyView and then records the click with the analytics helper.
 */
package com.jallaza.component.empty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.lib_uicomponent.R;
import com.jallaza.lib_uicomponent.R2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class EmptyMailView extends BaseEmpty {
    @BindView(R2.id.empty_mail_tv)
    TextView mEmptyText;
    @BindView(R2.id.empty_mail_button)
    TextView mEmptyButton;

    EmptyMailView(Context context, String text, EmptyView.TextShow textShow, boolean isSearch, EmptyView.TextOnClickListener listener) {
        super(context, text, textShow, isSearch, listener);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflater() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_mail_layout,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView() {
        // Only the widget matching mTextShow stays visible; the other is GONE, so it takes no
        // space.
        if (mTextShow == EmptyView.TextShow.TEXT){
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyButton.setVisibility(View.GONE);
        }else if (mTextShow == EmptyView.TextShow.BUTTON){
            mEmptyText.setVisibility(View.GONE);
            mEmptyButton.setVisibility(View.VISIBLE);
        }
        // Setting both widgets keeps the label the same whichever one is shown, and an empty
        // string leaves both as inflated.
        if (!TextUtils.isEmpty(mText)){
            mEmptyText.setText(mText);
            mEmptyButton.setText(mText);
        }
    }

    @OnClick(R2.id.empty_mail_button)
    @SensorsDataInstrumented
    public void onClick(View v){
        // The listener is null when none was set on EmptyView's holder before this view was built;
        // the click is still tracked below.
        if (v.getId() == R.id.empty_mail_button ){
            if (mListener != null){
                mListener.onClick(v,mEmptyButton.getText().toString());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
