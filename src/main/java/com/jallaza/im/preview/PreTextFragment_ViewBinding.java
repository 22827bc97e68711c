/*
 * Binds PreTextFragment's views from the inflated layout and routes clicks on the share icon to
 * the fragment's onClick. The constructor finds each required view by id and assigns it to the
 * fragment's fields. unbind nulls those fields and detaches the listener, and it can run only
 * once.
 */
package com.jallaza.im.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class PreTextFragment_ViewBinding implements Unbinder {
  private PreTextFragment target;

  /**
   * Kept so unbind can detach the click listener after the target reference is dropped.
   */
  private View shareView;

  @UiThread
  public PreTextFragment_ViewBinding(final PreTextFragment target, View source) {
    this.target = target;

    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.pre_text_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.pre_text_content, "field 'mText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pre_text_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.pre_text_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeated taps, before
    // reaching the fragment's onClick.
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
    PreTextFragment target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomLayout = null;
    target.mText = null;
    target.ivShare = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
