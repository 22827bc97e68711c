/*
 * Connects MessageListSearchFragment's fields and its onClick method to views in the inflated
 * layout; ButterKnife.bind in the fragment returns this as its Unbinder. The constructor looks up
 * each required view, which fails if the view is missing or has the wrong type. It assigns the six
 * fields and puts click listeners on three views, keeping those three so unbind can detach them.
 * unbind works once: it nulls the fields, removes the listeners and throws on any second call.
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

public class MessageListSearchFragment_ViewBinding implements Unbinder {
  private MessageListSearchFragment target;

  /**
   * Holds the three clickable views, so unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View view2131493792;

  private View view2131493788;

  private View view2131493293;

  @UiThread
  public MessageListSearchFragment_ViewBinding(final MessageListSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.search_pre_text, "field 'mTitle'", TextView.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchEdit'", EditText.class);
    // A single lookup supplies both the mSearchClearImg field and the onClick target. The
    // description string appears in the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.search_content_clear, "field 'mSearchClearImg' and method 'onClick'");
    target.mSearchClearImg = Utils.castView(view, R.id.search_content_clear, "field 'mSearchClearImg'", ImageView.class);
    view2131493792 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks across its instances, so a double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.search_cancel, "field 'mCancel'", TextView.class);
    view2131493788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.message_list_search_content_list, "field 'mList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.message_list_search_content_empty, "field 'mEmptyLayout'", RelativeLayout.class);
    // The back icon has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.img_message_list_back, "method 'onClick'");
    view2131493293 = view;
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
    MessageListSearchFragment target = this.target;
    // A second unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSearchEdit = null;
    target.mSearchClearImg = null;
    target.mCancel = null;
    target.mList = null;
    target.mEmptyLayout = null;

    // Removing the listeners stops these views from holding references to the fragment.
    view2131493792.setOnClickListener(null);
    view2131493792 = null;
    view2131493788.setOnClickListener(null);
    view2131493788 = null;
    view2131493293.setOnClickListener(null);
    view2131493293 = null;
  }
}
