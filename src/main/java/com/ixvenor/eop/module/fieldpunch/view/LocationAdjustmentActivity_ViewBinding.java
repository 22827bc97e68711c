/*
 * Binds the activity's search box, delete icon, result list, map view and current-address text by
 * id, and sets those fields back to null on unbind.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.jallaza.oaapp.R;

public class LocationAdjustmentActivity_ViewBinding implements Unbinder {
  private LocationAdjustmentActivity target;

  @UiThread
  public LocationAdjustmentActivity_ViewBinding(LocationAdjustmentActivity target) {
    // With no root given, views are looked up from the window's decor view, so the content view
    // must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationAdjustmentActivity_ViewBinding(LocationAdjustmentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.locaitonList = Utils.findRequiredViewAsType(source, R.id.locaiton_list, "field 'locaitonList'", RecyclerView.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.locationadjustmentCurrent = Utils.findRequiredViewAsType(source, R.id.locationadjustment_current, "field 'locationadjustmentCurrent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAdjustmentActivity target = this.target;
    // Unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.delete = null;
    target.locaitonList = null;
    target.mapview = null;
    target.locationadjustmentCurrent = null;
  }
}
