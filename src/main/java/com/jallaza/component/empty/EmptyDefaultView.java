/*
 * Fallback empty state that EmptyViewFactory builds for DEFAULT, for ACTIVITY and for any type it
 * does not match. It inflates empty_default_layout and binds its text view. It then picks a search
 * or non-search resource string, and supplied text can override that string.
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

class EmptyDefaultView extends BaseEmpty {
    @BindView(R2.id.empty_default_tv)
    TextView mEmptyTv;

    EmptyDefaultView(Context context, String text, EmptyView.TextShow textShow, boolean isSearch, EmptyView.TextOnClickListener listener) {
        super(context, text, textShow, isSearch, listener);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflater() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_default_layout,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView() {
        // With isSearch true and text null, the view shows default_search_empty. With text "No
        // items", it shows "No items" whatever the flag, because the second setText runs after
        // this one.
        String search_empty = mIsSearch ? mContext.getResources().getString(R.string.default_search_empty) : mContext.getResources().getString(R.string.default_empty);
        mEmptyTv.setText(search_empty);
        if (!TextUtils.isEmpty(mText)){
            mEmptyTv.setText(mText);
        }
    }

}
