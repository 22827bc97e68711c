/*
 * Network-error empty state that inflates empty_net_layout and binds its text view with
 * ButterKnife. It swaps in the caller's text only when that text is non-empty.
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

import com.jallaza.lib_uicomponent.R;
import com.jallaza.lib_uicomponent.R2;

class EmptyNetView extends BaseEmpty {
    @BindView(R2.id.empty_net_tv)
    TextView mEmptyTv;

    EmptyNetView(Context context, String text, EmptyView.TextShow textShow, boolean isSearch, EmptyView.TextOnClickListener listener) {
        super(context, text, textShow, isSearch, listener);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflater() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_net_layout,null);
        // Fills mEmptyTv before getView calls initView, which writes to it.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView() {
        // Null or empty text keeps the layout's own text.
        if (!TextUtils.isEmpty(mText)){
            mEmptyTv.setText(mText);
        }
    }

}
