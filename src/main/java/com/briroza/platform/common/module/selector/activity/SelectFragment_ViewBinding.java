/*
 * Binds SelectFragment's annotated view fields to the views under a root view and clears them
 * again on unbind. The constructor looks up each id in source and casts it to the field's type,
 * failing at once if a required view is missing or has the wrong type.
 */
package com.briroza.platform.common.module.selector.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briroza.platform.common.R;

public class SelectFragment_ViewBinding implements Unbinder {
  private SelectFragment target;

  @UiThread
  public SelectFragment_ViewBinding(SelectFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mContent'", EditText.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.search_content_tv, "field 'mContentTv'", TextView.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", RecyclerView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchLayout'", LinearLayout.class);
    target.vSelectNum = Utils.findRequiredViewAsType(source, R.id.select_num, "field 'vSelectNum'", TextView.class);
    target.vSelectAction = Utils.findRequiredViewAsType(source, R.id.select_action, "field 'vSelectAction'", Button.class);
    // vSelectCount is a plain View, so it is found without a type cast.
    target.vSelectCount = Utils.findRequiredView(source, R.id.select_count, "field 'vSelectCount'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFragment target = this.target;
    // A second unbind throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the fragment no longer holds these views.
    target.mContent = null;
    target.mContentTv = null;
    target.vList = null;
    target.searchLayout = null;
    target.vSelectNum = null;
    target.vSelectAction = null;
    target.vSelectCount = null;
  }
}
