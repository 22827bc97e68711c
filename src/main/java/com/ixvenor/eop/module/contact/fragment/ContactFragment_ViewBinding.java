/*
 * Binds ContactFragment's three annotated view fields from the inflated layout by id, failing if a
 * view is missing or has the wrong type. unbind nulls them again and throws if called a second
 * time.
 */
package com.ixvenor.eop.module.contact.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.base.indexbar.widget.IndexBar;
import com.jallaza.oaapp.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.mListContact = Utils.findRequiredViewAsType(source, R.id.list_contact, "field 'mListContact'", RecyclerView.class);
    target.mIndexContact = Utils.findRequiredViewAsType(source, R.id.index_contact, "field 'mIndexContact'", IndexBar.class);
    target.mCenterShow = Utils.findRequiredViewAsType(source, R.id.center_show, "field 'mCenterShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // The target is cleared first, so a second unbind call hits this check instead of touching the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListContact = null;
    target.mIndexContact = null;
    target.mCenterShow = null;
  }
}
