/*
 * Collection empty state that inflates empty_collection_layout and finds its text view directly
 * with findViewById. It replaces the text only when a non-empty string was supplied.
 */
package com.jallaza.component.empty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallaza.lib_uicomponent.R;

public class EmptyCollectionView extends BaseEmpty {
    TextView mEmptyTv;

    EmptyCollectionView(Context context, String text, EmptyView.TextShow textShow, boolean isSearch, EmptyView.TextOnClickListener listener) {
        super(context, text, textShow, isSearch, listener);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflater() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_collection_layout,null);

        // mEmptyTv carries no binding annotation, so this lookup is what fills the field that
        // initView writes to.
        mEmptyTv = view.findViewById(R.id.empty_collection_tv);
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
