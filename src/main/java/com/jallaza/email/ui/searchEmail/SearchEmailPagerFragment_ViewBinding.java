/*
 * Fills the fragment's four view fields from its inflated layout, and clears them again on unbind.
 */
package com.jallaza.email.ui.searchEmail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.email.R;

public class SearchEmailPagerFragment_ViewBinding<T extends SearchEmailPagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchEmailPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in its message if the id is absent or its
    // view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_email_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_email_empty, "field 'mEmptyLayout'", RelativeLayout.class);
    target.noneEmail = Utils.findRequiredViewAsType(source, R.id.none_email, "field 'noneEmail'", TextView.class);
    target.buttonSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'buttonSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.noneEmail = null;
    target.buttonSearch = null;

    // A null target marks this binding as already cleared.
    this.target = null;
  }
}
