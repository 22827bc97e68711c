/*
 * Binds views of an inflated search layout onto fields of a `SearchEmailFragment` and routes
 * clicks from three of them (content clear icon, cancel text, history clear text) to the
 * fragment's single `onClick` method. The constructor looks up every view by resource id and
 * assigns it to the fragment's field. The three clickable views are also kept in this object's own
 * fields, so that `unbind` can detach their listeners. `unbind` clears the fragment's fields and
 * the listeners, and may run only once per binding.
 */
package com.jallaza.email.ui.searchEmail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.component.label.LablePage;
import com.jallaza.email.R;

public class SearchEmailFragment_ViewBinding implements Unbinder {
  private SearchEmailFragment target;

  /**
   * Same view as `mSearchClearImg`, kept here so `unbind` can remove its listener after the
   * fragment's field has been nulled.
   */
  private View clearViewListenerView;
  private View cancelViewListenerView;
  private View historyClearViewListenerView;

  @UiThread
  public SearchEmailFragment_ViewBinding(final SearchEmailFragment target, View source) {
    this.target = target;

    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchEdit'", EditText.class);
    // Lookup and cast are separate steps so the one `View` can be both stored in the fragment
    // field and given a click listener.
    View view = Utils.findRequiredView(source, R.id.search_content_clear,
            "field 'mSearchClearImg' and method 'onClick'");
    target.mSearchClearImg = Utils.castView(view,
            R.id.search_content_clear, "field 'mSearchClearImg'", ImageView.class);
    clearViewListenerView = view;
    // All three clickable views call the same `target.onClick`, so the fragment must tell them
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `view` is reused for each clickable view; the matching listener field must be set before it
    // is reassigned.
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'mSearchCancel' and method 'onClick'");
    target.mSearchCancel = Utils.castView(view, R.id.search_cancel,
            "field 'mSearchCancel'", TextView.class);
    cancelViewListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_history_list,
            "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_history_clear_tv,
            "field 'mHistoryClearTv' and method 'onClick'");
    target.mHistoryClearTv = Utils.castView(view, R.id.search_history_clear_tv,
            "field 'mHistoryClearTv'", TextView.class);
    historyClearViewListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout,
            "field 'mHistoryLayout'", LinearLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.search_from_detail,
            "field 'mFrameLayout'", FrameLayout.class);
    target.mLablePage = Utils.findRequiredViewAsType(source, R.id.lable_page,
            "field 'mLablePage'", LablePage.class);
  }

  @Override
  @CallSuper public void unbind() {
    SearchEmailFragment target = this.target;
    // A null target marks a binding already cleared, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mSearchClearImg = null;
    target.mSearchCancel = null;
    target.mRecyclerView = null;
    target.mHistoryClearTv = null;
    target.mHistoryLayout = null;
    target.mFrameLayout = null;
    target.mLablePage = null;

    // Removing the listeners drops the anonymous listeners, which hold the fragment, from views
    // that may outlive this binding.
    clearViewListenerView.setOnClickListener(null);
    clearViewListenerView = null;
    cancelViewListenerView.setOnClickListener(null);
    cancelViewListenerView = null;
    historyClearViewListenerView.setOnClickListener(null);
    historyClearViewListenerView = null;
  }
}
