/*
 * Chat empty state that inflates empty_chat_layout and binds its text view through ButterKnife. It
 * shows the caller's text in place of the layout's own text only when that text is non-empty.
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

public class EmptyChatView extends BaseEmpty {
    @BindView(R2.id.empty_chat_tv)
    TextView mEmptyTv;

    EmptyChatView(Context context, String text, EmptyView.TextShow textShow, boolean isSearch, EmptyView.TextOnClickListener listener) {
        super(context, text, textShow, isSearch, listener);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflater() {
        // With a null parent, the view is returned unattached, and EmptyView.initView adds it to
        // its own layout afterwards.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_chat_layout,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView() {
        // Null or empty text leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(mText)){
            mEmptyTv.setText(mText);
        }
    }

}
