/*
 * Binds the views of GroupMemberSelectActivity from its layout, routes taps on the select_num view
 * to its onClick, and undoes all of this on unbind. Each lookup is required, so a missing id or a
 * wrong view type in the layout fails at bind time, with the field name in the message.
 */
package com.jallaza.im.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.base.indexbar.widget.IndexBar;
import com.jallaza.im.R;

public class GroupMemberSelectActivity_ViewBinding implements Unbinder {
  private GroupMemberSelectActivity target;

  /**
   * Holds the select_num view so unbind can detach its click listener.
   */
  private View view2131296873;

  @UiThread
  public GroupMemberSelectActivity_ViewBinding(GroupMemberSelectActivity target) {
    // When binding to the activity, its window decor view is the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberSelectActivity_ViewBinding(final GroupMemberSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchTv'", EditText.class);
    target.mSearchClear = Utils.findRequiredViewAsType(source, R.id.search_content_clear, "field 'mSearchClear'", ImageView.class);
    target.mMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'mMemberList'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
    target.mSideBarHint = Utils.findRequiredViewAsType(source, R.id.tv_side_bar_hint, "field 'mSideBarHint'", TextView.class);
    // select_num is both a field and a click target, so it is found once, cast, and given a
    // debounced listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.select_num, "field 'mSelectNum' and method 'onClick'");
    target.mSelectNum = Utils.castView(view, R.id.select_num, "field 'mSelectNum'", TextView.class);
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectAction = Utils.findRequiredViewAsType(source, R.id.select_action, "field 'mSelectAction'", Button.class);
    target.mMultiSelectLayout = Utils.findRequiredViewAsType(source, R.id.group_multi_at_chin, "field 'mMultiSelectLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberSelectActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTv = null;
    target.mSearchClear = null;
    target.mMemberList = null;
    target.mIndexBar = null;
    target.mSideBarHint = null;
    target.mSelectNum = null;
    target.mSelectAction = null;
    target.mMultiSelectLayout = null;

    view2131296873.setOnClickListener(null);
    view2131296873 = null;
  }
}
