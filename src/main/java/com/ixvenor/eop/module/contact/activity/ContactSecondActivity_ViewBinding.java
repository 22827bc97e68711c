/*
 * Fills the four @BindView fields of ContactSecondActivity by finding their ids under a root view,
 * and sets them back to null on unbind. The one-argument constructor uses the window's decor view
 * as that root, so it must run after setContentView. findRequiredViewAsType throws if an id is
 * missing or has the wrong type.
 */
package com.ixvenor.eop.module.contact.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class ContactSecondActivity_ViewBinding implements Unbinder {
  private ContactSecondActivity target;

  @UiThread
  public ContactSecondActivity_ViewBinding(ContactSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSecondActivity_ViewBinding(ContactSecondActivity target, View source) {
    this.target = target;

    target.mContactSecondList = Utils.findRequiredViewAsType(source, R.id.contact_second_list, "field 'mContactSecondList'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mContent'", EditText.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.search_content_tv, "field 'mContentTv'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSecondActivity target = this.target;
    // target is cleared right after the check, so a second unbind call hits the null check and
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactSecondList = null;
    target.mContent = null;
    target.mContentTv = null;
    target.searchLayout = null;
  }
}
