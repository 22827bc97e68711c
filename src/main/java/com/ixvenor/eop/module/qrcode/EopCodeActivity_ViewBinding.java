/*
 * Both constructors end in the two-argument one, which looks up the four views under source,
 * stores them into the activity's fields and wires tv_share to onViewClicked. unbind nulls those
 * fields and the listener, and it can run only once.
 */
package com.ixvenor.eop.module.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

/**
 * Binds EopCodeActivity's views and its tv_share click, and releases them in unbind.
 */
public class EopCodeActivity_ViewBinding implements Unbinder {
  private EopCodeActivity target;

  private View tvShareView;

  @UiThread
  public EopCodeActivity_ViewBinding(EopCodeActivity target) {
    // Looks views up under the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EopCodeActivity_ViewBinding(final EopCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    // Kept so unbind can remove the click listener.
    tvShareView = view;
    // Repeat clicks that arrive while one is being handled are dropped before onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.flCode = Utils.findRequiredViewAsType(source, R.id.fl_code, "field 'flCode'", FrameLayout.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EopCodeActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.img = null;
    target.flCode = null;
    target.rlCode = null;

    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
