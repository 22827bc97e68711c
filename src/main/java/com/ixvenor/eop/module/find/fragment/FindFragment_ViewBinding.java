/*
 * Binds FindFragment's view fields to views found by id in a source view, and clears them again on
 * unbind. The constructor fills every field at once, and findRequiredViewAsType fails with a
 * message naming the field when an id is missing or its view has another class, so a layout change
 * that drops or retypes a view breaks binding instead of leaving a null field. unbind nulls the
 * same fields and can run only once per binding object.
 */
package com.ixvenor.eop.module.find.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.component.empty.EmptyView;
import com.jallaza.oaapp.R;
import com.ixvenor.eop.view.widget.HomeStatusView;

/**
 * Implements ButterKnife's Unbinder so the fragment can release all its bound views through one
 * call.
 */
public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the binding as cleared.
   */
  private FindFragment target;

  /**
   * Must run on the UI thread, and source must be the inflated layout that holds every id looked
   * up below.
   */
  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // The quoted field text appears only in error messages; the id selects the view and the class
    // checks its type.
    target.mFindTabDt = Utils.findRequiredViewAsType(source, R.id.find_tab_dt, "field 'mFindTabDt'", RelativeLayout.class);
    target.mDtScro = Utils.findRequiredViewAsType(source, R.id.dt_scro, "field 'mDtScro'", LinearLayout.class);
    target.mHtItem = Utils.findRequiredViewAsType(source, R.id.ht_item, "field 'mHtItem'", GridLayout.class);
    target.mFindTabLt = Utils.findRequiredViewAsType(source, R.id.find_tab_lt, "field 'mFindTabLt'", RelativeLayout.class);
    target.mFindLtScro = Utils.findRequiredViewAsType(source, R.id.find_lt_scro, "field 'mFindLtScro'", RecyclerView.class);
    target.mFindTabStudy = Utils.findRequiredViewAsType(source, R.id.find_tab_study, "field 'mFindTabStudy'", RelativeLayout.class);
    target.mFindStudyScro = Utils.findRequiredViewAsType(source, R.id.find_study_scro, "field 'mFindStudyScro'", RecyclerView.class);
    target.mHdRed = Utils.findRequiredViewAsType(source, R.id.hd_red, "field 'mHdRed'", ImageView.class);
    target.mFindTabHd = Utils.findRequiredViewAsType(source, R.id.find_tab_hd, "field 'mFindTabHd'", RelativeLayout.class);
    target.mFindTabHd_rl = Utils.findRequiredViewAsType(source, R.id.find_hd_rl, "field 'mFindTabHd_rl'", RelativeLayout.class);
    target.mFindHdImg = Utils.findRequiredViewAsType(source, R.id.find_hd_img, "field 'mFindHdImg'", ImageView.class);
    target.mFindHdTv = Utils.findRequiredViewAsType(source, R.id.find_hd_tv, "field 'mFindHdTv'", TextView.class);
    target.mFindHdTitle = Utils.findRequiredViewAsType(source, R.id.find_hd_title, "field 'mFindHdTitle'", TextView.class);
    target.mFindDtTitle = Utils.findRequiredViewAsType(source, R.id.find_dt_title, "field 'mFindDtTitle'", TextView.class);
    target.mFindLtTitle = Utils.findRequiredViewAsType(source, R.id.find_lt_title, "field 'mFindLtTitle'", TextView.class);
    target.mFindStudyTitle = Utils.findRequiredViewAsType(source, R.id.find_study_title, "field 'mFindStudyTitle'", TextView.class);
    // Custom widget classes are checked like platform ones, so the layout must use these exact
    // types or subclasses of them.
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", HomeStatusView.class);
    target.mDtRed = Utils.findRequiredViewAsType(source, R.id.dt_red, "field 'mDtRed'", ImageView.class);
    target.mLtRed = Utils.findRequiredViewAsType(source, R.id.lt_red, "field 'mLtRed'", ImageView.class);
    target.mHdRlDefault = Utils.findRequiredViewAsType(source, R.id.hd_rl_default, "field 'mHdRlDefault'", RelativeLayout.class);
    target.mHdLiveLl = Utils.findRequiredViewAsType(source, R.id.hd_live_ll, "field 'mHdLiveLl'", LinearLayout.class);
    target.mDisplayPicHd = Utils.findRequiredViewAsType(source, R.id.displayPic_hd, "field 'mDisplayPicHd'", ImageView.class);
    target.findAlertRed = Utils.findRequiredViewAsType(source, R.id.find_alert_red, "field 'findAlertRed'", ImageView.class);
    target.mTitleHd = Utils.findRequiredViewAsType(source, R.id.title_hd, "field 'mTitleHd'", TextView.class);
    target.mContentHd = Utils.findRequiredViewAsType(source, R.id.content_hd, "field 'mContentHd'", TextView.class);
    target.mTimeHd = Utils.findRequiredViewAsType(source, R.id.time_hd, "field 'mTimeHd'", TextView.class);
    target.htItemMore = Utils.findRequiredViewAsType(source, R.id.ht_item_more, "field 'htItemMore'", TextView.class);
    target.findScroll = Utils.findRequiredViewAsType(source, R.id.find_scroll, "field 'findScroll'", ScrollView.class);
    target.findEmpty = Utils.findRequiredViewAsType(source, R.id.find_empty, "field 'findEmpty'", EmptyView.class);
    target.findAlert = Utils.findRequiredViewAsType(source, R.id.find_alert_icon, "field 'findAlert'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    // Nulling each field lets the old views be collected while the fragment lives on; fragment
    // code must not use these fields after unbind until a new binding is made.
    target.mFindTabDt = null;
    target.mDtScro = null;
    target.mHtItem = null;
    target.mFindTabLt = null;
    target.mFindLtScro = null;
    target.mFindTabStudy = null;
    target.mFindStudyScro = null;
    target.mHdRed = null;
    target.mFindTabHd = null;
    target.mFindTabHd_rl = null;
    target.mFindHdImg = null;
    target.mFindHdTv = null;
    target.mFindHdTitle = null;
    target.mFindDtTitle = null;
    target.mFindLtTitle = null;
    target.mFindStudyTitle = null;
    target.mStatusView = null;
    target.mDtRed = null;
    target.mLtRed = null;
    target.mHdRlDefault = null;
    target.mHdLiveLl = null;
    target.mDisplayPicHd = null;
    target.findAlertRed = null;
    target.mTitleHd = null;
    target.mContentHd = null;
    target.mTimeHd = null;
    target.htItemMore = null;
    target.findScroll = null;
    target.findEmpty = null;
    target.findAlert = null;
  }
}
