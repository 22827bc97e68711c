/*
 * Binds the destination search screen's three views by id and clears them again. The constructor
 * looks up each view in the given source, which defaults to the activity's decor view, and assigns
 * the typed reference to the activity's field; unbind sets those fields to null.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class DestinationSearchActivity_ViewBinding implements Unbinder {
  private DestinationSearchActivity target;

  @UiThread
  public DestinationSearchActivity_ViewBinding(DestinationSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DestinationSearchActivity_ViewBinding(DestinationSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has a different type, naming
    // the field in the message.
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
    target.searchContentClear = Utils.findRequiredViewAsType(source, R.id.search_content_clear, "field 'searchContentClear'", ImageView.class);
    target.destinationRv = Utils.findRequiredViewAsType(source, R.id.destination_rv, "field 'destinationRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DestinationSearchActivity target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchContent = null;
    target.searchContentClear = null;
    target.destinationRv = null;
  }
}
