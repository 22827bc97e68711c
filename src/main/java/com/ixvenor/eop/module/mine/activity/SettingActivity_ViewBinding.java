/*
 * Connects the settings layout to SettingActivity. The two-argument constructor finds each
 * required view in source, casts it into the matching activity field, and attaches a
 * DebouncingOnClickListener that forwards to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as source. unbind undoes this by nulling the fields and detaching
 * each listener. It works only once, and a second call throws IllegalStateException.
 */
package com.ixvenor.eop.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound marker: unbind sets it to null, and a null value means the bindings
   * are already cleared.
   */
  private SettingActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach them. logoutView has no
   * matching field in the activity.
   */
  private View noticeRlView;
  private View languageRlView;
  private View upgradeRlView;
  private View sizeRlView;
  private View toggleVoice2TextView;
  private View toggleFingerView;
  private View emptyChatRlView;
  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the whole window as the search root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id. The text names the field and method in that
    // error message.
    view = Utils.findRequiredView(source, R.id.notice_rl, "field 'mNoticeRl' and method 'onViewClicked'");
    target.mNoticeRl = Utils.castView(view, R.id.notice_rl, "field 'mNoticeRl'", RelativeLayout.class);
    noticeRlView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a fast double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_rl, "field 'mLanguageRl' and method 'onViewClicked'");
    target.mLanguageRl = Utils.castView(view, R.id.language_rl, "field 'mLanguageRl'", RelativeLayout.class);
    languageRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_rl, "field 'mServerRl' and method 'onViewClicked'");
    target.mServerRl = Utils.castView(view, R.id.upgrade_rl, "field 'mServerRl'", RelativeLayout.class);
    upgradeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The memory size label only displays text and takes no clicks, so it gets a field but no
    // listener.
    target.mMemorySize = Utils.findRequiredViewAsType(source, R.id.memory_size, "field 'mMemorySize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.size_rl, "field 'mSizeRl' and method 'onViewClicked'");
    target.mSizeRl = Utils.castView(view, R.id.size_rl, "field 'mSizeRl'", RelativeLayout.class);
    sizeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_voice2text, "field 'toggleVoice2Text' and method 'onViewClicked'");
    target.toggleVoice2Text = Utils.castView(view, R.id.toggle_voice2text, "field 'toggleVoice2Text'", ToggleButton.class);
    toggleVoice2TextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_finger, "field 'toggleButton' and method 'onViewClicked'");
    target.toggleButton = Utils.castView(view, R.id.toggle_finger, "field 'toggleButton'", ToggleButton.class);
    toggleFingerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_chat_rl, "field 'emptyChatRl' and method 'onViewClicked'");
    target.emptyChatRl = Utils.castView(view, R.id.empty_chat_rl, "field 'emptyChatRl'", RelativeLayout.class);
    emptyChatRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout row is only clicked and never read, so it gets a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    logoutView = view;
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
    SettingActivity target = this.target;
    // Checks and clears target first, so the cleanup below runs only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so that code running after unbind sees null instead of
    // views from the old layout.
    target.mNoticeRl = null;
    target.mLanguageRl = null;
    target.mServerRl = null;
    target.mMemorySize = null;
    target.mSizeRl = null;
    target.toggleVoice2Text = null;
    target.toggleButton = null;
    target.emptyChatRl = null;

    // Removing each listener drops its reference to the activity held through the anonymous
    // listener class. Each kept view is then released too.
    noticeRlView.setOnClickListener(null);
    noticeRlView = null;
    languageRlView.setOnClickListener(null);
    languageRlView = null;
    upgradeRlView.setOnClickListener(null);
    upgradeRlView = null;
    sizeRlView.setOnClickListener(null);
    sizeRlView = null;
    toggleVoice2TextView.setOnClickListener(null);
    toggleVoice2TextView = null;
    toggleFingerView.setOnClickListener(null);
    toggleFingerView = null;
    emptyChatRlView.setOnClickListener(null);
    emptyChatRlView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
