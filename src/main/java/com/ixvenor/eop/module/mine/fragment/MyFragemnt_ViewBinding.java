/*
 * Connects MyFragemnt's annotated fields to views in its inflated layout and sends twelve
 * clickable views to its onViewClicked. The constructor looks up each view by id, throwing if a
 * required view is missing or has the wrong class. It assigns the view to the fragment's field
 * and, for clickable views, keeps it in a private field and installs a debounced click listener.
 * unbind undoes this: it nulls every fragment field, removes each listener and drops its own
 * references. It may run only once per binding.
 */
package com.ixvenor.eop.module.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class MyFragemnt_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the binding as already cleared.
   */
  private MyFragemnt target;

  /**
   * Each of these fields holds one clickable view so that unbind can detach its listener,
   * including the download row, which has no field in the fragment.
   */
  private View view2131755730;

  private View view2131755945;

  private View view2131756169;

  private View view2131756175;

  private View view2131756177;

  private View view2131756179;

  private View view2131756192;

  private View view2131756198;

  private View view2131756687;

  private View view2131756688;

  private View view2131756689;

  private View view2131756692;

  @UiThread
  public MyFragemnt_ViewBinding(final MyFragemnt target, View source) {
    this.target = target;

    // Reused for each clickable view: found untyped, cast to the field's type, kept for unbind and
    // given a listener.
    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.vTopBar = Utils.findRequiredView(source, R.id.v_top_bar, "field 'vTopBar'");
    view = Utils.findRequiredView(source, com.jallaza.im.R.id.user_avatar, "field 'mUserAvatar' and method 'onViewClicked'");
    target.mUserAvatar = Utils.castView(view, com.jallaza.im.R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    view2131755945 = view;
    // The debouncing listener drops a click that arrives before the previous one has been released
    // (this state is shared by all such listeners), so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.mUserName = Utils.findRequiredViewAsType(source, com.jallaza.im.R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserGender = Utils.findRequiredViewAsType(source, com.jallaza.im.R.id.user_gender, "field 'mUserGender'", ImageView.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
    target.mTvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'mTvDepartment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_layout, "field 'mUserInfoLayout' and method 'onViewClicked'");
    target.mUserInfoLayout = Utils.castView(view, R.id.user_info_layout, "field 'mUserInfoLayout'", RelativeLayout.class);
    view2131756192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_qr_code, "field 'ivMyQrCode' and method 'onViewClicked'");
    target.ivMyQrCode = Utils.castView(view, R.id.iv_my_qr_code, "field 'ivMyQrCode'", ImageView.class);
    view2131756198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_rl, "field 'mCollectionRl' and method 'onViewClicked'");
    target.mCollectionRl = Utils.castView(view, R.id.collection_rl, "field 'mCollectionRl'", RelativeLayout.class);
    view2131756169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_rl, "field 'mUpgradeRl' and method 'onViewClicked'");
    target.mUpgradeRl = Utils.castView(view, R.id.upgrade_rl, "field 'mUpgradeRl'", RelativeLayout.class);
    view2131755730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_rl, "field 'mFeedbackRl' and method 'onViewClicked'");
    target.mFeedbackRl = Utils.castView(view, R.id.feedback_rl, "field 'mFeedbackRl'", RelativeLayout.class);
    view2131756175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl, "field 'mSettingRl' and method 'onViewClicked'");
    target.mSettingRl = Utils.castView(view, R.id.setting_rl, "field 'mSettingRl'", RelativeLayout.class);
    view2131756179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_course, "field 'itemCourse' and method 'onViewClicked'");
    target.itemCourse = Utils.castView(view, R.id.item_course, "field 'itemCourse'", LinearLayout.class);
    view2131756687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_test, "field 'itemTest' and method 'onViewClicked'");
    target.itemTest = Utils.castView(view, R.id.item_test, "field 'itemTest'", LinearLayout.class);
    view2131756688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_train, "field 'itemTrain' and method 'onViewClicked'");
    target.itemTrain = Utils.castView(view, R.id.item_train, "field 'itemTrain'", LinearLayout.class);
    view2131756689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_questionnaire, "field 'itemQuestionnaireRl' and method 'onViewClicked'");
    target.itemQuestionnaireRl = Utils.castView(view, R.id.item_questionnaire, "field 'itemQuestionnaireRl'", LinearLayout.class);
    view2131756692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.uploadNew = Utils.findRequiredViewAsType(source, R.id.upload_new, "field 'uploadNew'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, com.jallaza.im.R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.vBar = Utils.findRequiredView(source, R.id.v_bar, "field 'vBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    // Bound only for clicks; the fragment has no field for this view, so it is only held here.
    view = Utils.findRequiredView(source, R.id.download_rl, "method 'onViewClicked'");
    view2131756177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragemnt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated call fail at the check above, before
    // any view is touched again.
    this.target = null;

    // Nulling the fragment's fields releases the views, so the fragment does not keep a destroyed
    // view tree alive.
    target.mScrollView = null;
    target.vTopBar = null;
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mUserGender = null;
    target.mTvCompany = null;
    target.mTvDepartment = null;
    target.mUserInfoLayout = null;
    target.ivMyQrCode = null;
    target.mCollectionRl = null;
    target.mUpgradeRl = null;
    target.mFeedbackRl = null;
    target.mSettingRl = null;
    target.itemCourse = null;
    target.itemTest = null;
    target.itemTrain = null;
    target.itemQuestionnaireRl = null;
    target.uploadNew = null;
    target.tvVersion = null;
    target.llTitle = null;
    target.vBar = null;
    target.tvTitle = null;
    target.tvPost = null;

    // Detaching each listener drops the anonymous classes that hold the fragment; the held view is
    // then released as well.
    view2131755945.setOnClickListener(null);
    view2131755945 = null;
    view2131756192.setOnClickListener(null);
    view2131756192 = null;
    view2131756198.setOnClickListener(null);
    view2131756198 = null;
    view2131756169.setOnClickListener(null);
    view2131756169 = null;
    view2131755730.setOnClickListener(null);
    view2131755730 = null;
    view2131756175.setOnClickListener(null);
    view2131756175 = null;
    view2131756179.setOnClickListener(null);
    view2131756179 = null;
    view2131756687.setOnClickListener(null);
    view2131756687 = null;
    view2131756688.setOnClickListener(null);
    view2131756688 = null;
    view2131756689.setOnClickListener(null);
    view2131756689 = null;
    view2131756692.setOnClickListener(null);
    view2131756692 = null;
    view2131756177.setOnClickListener(null);
    view2131756177 = null;
  }
}
