/*
 * Connects EmotionView's annotated fields to views in the inflated layout and sends clicks on the
 * custom-emoticon button to EmotionView.onClick through a debouncing listener. unbind undoes both
 * steps and can run only once.
 */
package com.briroza.platform.common.emoji.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.platform.common.R;

public class EmotionView_ViewBinding implements Unbinder {
  private EmotionView target;

  /**
   * Kept so unbind can clear the button's click listener.
   */
  private View view7f0c00a8;

  @UiThread
  public EmotionView_ViewBinding(EmotionView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that names the field if the id is missing or the view
    // has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.emotion_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mDotView = Utils.findRequiredViewAsType(source, R.id.emotion_dot_view, "field 'mDotView'", DotView.class);
    target.mMenuList = Utils.findRequiredViewAsType(source, R.id.emotion_menu, "field 'mMenuList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.emotion_system, "field 'mSystem' and method 'onClick'");
    target.mSystem = Utils.castView(view, R.id.emotion_system, "field 'mSystem'", ImageView.class);
    view7f0c00a8 = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionView target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mDotView = null;
    target.mMenuList = null;
    target.mSystem = null;

    view7f0c00a8.setOnClickListener(null);
    view7f0c00a8 = null;
  }
}
