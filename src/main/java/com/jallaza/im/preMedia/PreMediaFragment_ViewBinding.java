/*
 * Binds PreMediaFragment's four view fields from an inflated layout and routes share clicks to its
 * onClick; unbind clears those fields and the listener so the views are released. The constructor
 * runs from ButterKnife.bind in onCreateView, and unbind runs from onDestroyView.
 */
package com.jallaza.im.preMedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;

public class PreMediaFragment_ViewBinding implements Unbinder {
  private PreMediaFragment target;

  private View shareView;

  @UiThread
  public PreMediaFragment_ViewBinding(final PreMediaFragment target, View source) {
    this.target = target;

    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.pre_media_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    View view;
    // One lookup serves both the mShare field and the click handler; the view is kept in shareView
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.pre_media_share, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(view, R.id.pre_media_share, "field 'mShare'", ImageView.class);
    shareView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so rapid repeated taps do
    // not each start the forward screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mMediaList = Utils.findRequiredViewAsType(source, R.id.pre_media_list, "field 'mMediaList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.pre_media_empty, "field 'mEmptyLayout'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreMediaFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomLayout = null;
    target.mShare = null;
    target.mMediaList = null;
    target.mEmptyLayout = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
