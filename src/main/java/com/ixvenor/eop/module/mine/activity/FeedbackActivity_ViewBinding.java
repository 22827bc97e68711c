/*
 * Wires FeedbackActivity's five views to its fields and its click handler. The constructor finds
 * each required view in the source, casts it to the field's type, stores it both in the target and
 * in a private reference, and gives it a debouncing listener that forwards to onViewClicked.
 * unbind undoes all of this and may run only once.
 */
package com.ixvenor.eop.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  protected T target;

  /**
   * The private copies let unbind detach listeners after the target's own fields have been nulled.
   */
  private View likeViewRef;
  private View unlikeViewRef;
  private View qiyuViewRef;
  private View addCancleViewRef;
  private View rlFeedbackViewRef;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout has no view with the id, so the layout must
    // contain all five.
    view = Utils.findRequiredView(source, R.id.like_rl, "field 'mLikeRl' and method 'onViewClicked'");
    target.mLikeRl = Utils.castView(view, R.id.like_rl, "field 'mLikeRl'", RelativeLayout.class);
    likeViewRef = view;
    // Filters out a rapid second tap, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlike_rl, "field 'mUnlikeRl' and method 'onViewClicked'");
    target.mUnlikeRl = Utils.castView(view, R.id.unlike_rl, "field 'mUnlikeRl'", RelativeLayout.class);
    unlikeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiyu_rl, "field 'mQiyuRl' and method 'onViewClicked'");
    target.mQiyuRl = Utils.castView(view, R.id.qiyu_rl, "field 'mQiyuRl'", RelativeLayout.class);
    qiyuViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_cancle, "field 'mAddCancle' and method 'onViewClicked'");
    target.mAddCancle = Utils.castView(view, R.id.add_cancle, "field 'mAddCancle'", ImageView.class);
    addCancleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'mRlFeedback' and method 'onViewClicked'");
    target.mRlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'mRlFeedback'", LinearLayout.class);
    rlFeedbackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLikeRl = null;
    target.mUnlikeRl = null;
    target.mQiyuRl = null;
    target.mAddCancle = null;
    target.mRlFeedback = null;

    // Removing the listeners drops the views' path back to the activity through the anonymous
    // listener classes.
    likeViewRef.setOnClickListener(null);
    likeViewRef = null;
    unlikeViewRef.setOnClickListener(null);
    unlikeViewRef = null;
    qiyuViewRef.setOnClickListener(null);
    qiyuViewRef = null;
    addCancleViewRef.setOnClickListener(null);
    addCancleViewRef = null;
    rlFeedbackViewRef.setOnClickListener(null);
    rlFeedbackViewRef = null;

    this.target = null;
  }
}
