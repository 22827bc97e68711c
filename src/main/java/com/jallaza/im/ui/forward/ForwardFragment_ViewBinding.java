/*
 * Binds a ForwardFragment's views when constructed and releases them in unbind. The constructor
 * looks up four required views under the source view and stores them in the fragment's fields. It
 * then attaches click listeners to the search bar, new-chat and group-chat views, and each
 * listener passes the clicked view to the fragment's single onClick. unbind clears those fields
 * and listeners and may run only once per binding.
 */
package com.jallaza.im.ui.forward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;

public class ForwardFragment_ViewBinding implements Unbinder {
  private ForwardFragment target;

  /**
   * The three clicked views are kept here so unbind can detach their listeners later.
   */
  private View view7f0c039a;

  private View view7f0c0167;

  private View view7f0c0166;

  @UiThread
  public ForwardFragment_ViewBinding(final ForwardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view has a
    // different type, and the quoted text names the field in that error.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mContent'", EditText.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.search_content_tv, "field 'mContentTv'", TextView.class);
    target.mConversationList = Utils.findRequiredViewAsType(source, R.id.forward_conversation_list, "field 'mConversationList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.forward_empty_view, "field 'mEmptyLayout'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.search_bar, "method 'onClick'");
    view7f0c039a = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_new_chat, "method 'onClick'");
    view7f0c0167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_group_chat, "method 'onClick'");
    view7f0c0166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardFragment target = this.target;
    // Nulling target right after this check marks the binding as cleared, so a second unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mContentTv = null;
    target.mConversationList = null;
    target.mEmptyLayout = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment.
    view7f0c039a.setOnClickListener(null);
    view7f0c039a = null;
    view7f0c0167.setOnClickListener(null);
    view7f0c0167 = null;
    view7f0c0166.setOnClickListener(null);
    view7f0c0166 = null;
  }
}
