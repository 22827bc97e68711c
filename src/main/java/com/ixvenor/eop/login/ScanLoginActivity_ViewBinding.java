/*
 * Connects ScanLoginActivity to its layout. It looks up the four views and assigns them to the
 * activity's fields, and it sends clicks on login and cancle to onViewClicked. unbind clears all
 * of this and may run only once per binding.
 */
package com.ixvenor.eop.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class ScanLoginActivity_ViewBinding implements Unbinder {
  private ScanLoginActivity target;

  private View mLoginView;
  private View mCancleView;

  @UiThread
  public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
    // The window's decor view is used as the root, so each lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with a message naming the field when the id is absent or has
    // the wrong type.
    target.mScanNotice = Utils.findRequiredViewAsType(source, R.id.scan_notice, "field 'mScanNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    // The clickable views are kept so that unbind can detach their listeners later.
    mLoginView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on login triggers one
    // scanLogin call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "field 'mCancle' and method 'onViewClicked'");
    target.mCancle = Utils.castView(view, R.id.cancle, "field 'mCancle'", TextView.class);
    mCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNameScan = Utils.findRequiredViewAsType(source, R.id.name_scan, "field 'mNameScan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanLoginActivity target = this.target;
    // Clearing target first means a second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanNotice = null;
    target.mLogin = null;
    target.mCancle = null;
    target.mNameScan = null;

    // Removing the listeners releases the anonymous classes, which hold the activity captured as
    // target.
    mLoginView.setOnClickListener(null);
    mLoginView = null;
    mCancleView.setOnClickListener(null);
    mCancleView = null;
  }
}
