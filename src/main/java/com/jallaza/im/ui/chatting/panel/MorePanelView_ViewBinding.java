/*
 * Connects MorePanelView's two view fields to views found by id in the inflated layout, and clears
 * them again on unbind. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.jallaza.im.ui.chatting.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;
import com.briroza.platform.common.emoji.view.DotView;

public class MorePanelView_ViewBinding implements Unbinder {
  private MorePanelView target;

  @UiThread
  public MorePanelView_ViewBinding(MorePanelView target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type to exist and fails otherwise, naming the
    // field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.more_panel_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mDotView = Utils.findRequiredViewAsType(source, R.id.more_panel_dot_view, "field 'mDotView'", DotView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MorePanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mDotView = null;
  }
}
