/*
 * Connects SpecificSearchFragment to its layout. The constructor finds each view by id, stores it
 * in the fragment's fields, and routes clicks on the clear icon, the cancel text and the back
 * image to the fragment's onClick. unbind reverses this by nulling the fields and removing the
 * listeners, and it may run only once.
 */
package com.jallaza.im.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class SpecificSearchFragment_ViewBinding implements Unbinder {
  private SpecificSearchFragment target;

  /**
   * Each view that gets a click listener is kept so that unbind can remove the listener.
   */
  private View view2131493792;

  private View view2131493788;

  private View view2131493294;

  @UiThread
  public SpecificSearchFragment_ViewBinding(final SpecificSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_content_clear, "field 'mSearchClearImg' and method 'onClick'");
    target.mSearchClearImg = Utils.castView(view, R.id.search_content_clear, "field 'mSearchClearImg'", ImageView.class);
    view2131493792 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'mSearchCancel' and method 'onClick'");
    target.mSearchCancel = Utils.castView(view, R.id.search_cancel, "field 'mSearchCancel'", TextView.class);
    view2131493788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.specific_search_content_list, "field 'mList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.specific_search_content_empty, "field 'mEmptyLayout'", RelativeLayout.class);
    // The back image has no field in the fragment; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.img_specific_back, "method 'onClick'");
    view2131493294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecificSearchFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mSearchClearImg = null;
    target.mSearchCancel = null;
    target.mList = null;
    target.mEmptyLayout = null;

    view2131493792.setOnClickListener(null);
    view2131493792 = null;
    view2131493788.setOnClickListener(null);
    view2131493788 = null;
    view2131493294.setOnClickListener(null);
    view2131493294 = null;
  }
}
