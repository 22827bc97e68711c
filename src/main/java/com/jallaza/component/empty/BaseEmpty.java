/*
 * Shared base for every empty-state variant. The constructor stores the settings that
 * EmptyViewFactory passes in. getView runs the subclass's inflater and then initView, so a
 * subclass can rely on its widgets being bound before it fills them.
 */
package com.jallaza.component.empty;

import android.content.Context;
import android.view.View;

abstract class BaseEmpty{
    protected Context mContext;
    protected String mText;
    protected EmptyView.TextShow mTextShow;
    protected boolean mIsSearch;
    protected EmptyView.TextOnClickListener mListener;

    BaseEmpty(Context context,String text, EmptyView.TextShow textShow,boolean isSearch,EmptyView.TextOnClickListener listener){
        this.mContext = context;
        this.mText = text;
        this.mTextShow = textShow;
        this.mIsSearch = isSearch;
        this.mListener = listener;

    }
    public View getView() {
        // inflater must run first: it binds the widget fields that initView then reads, and
        // initView would hit null fields without it.
        View view = inflater();
        initView();
        return view;
    }
    protected abstract View inflater();
    protected abstract void initView();
}
