/*
 * Binds the mail list screen's views to the activity's fields by resource id, and clears them
 * again on unbind. The constructor looks up each view as required and typed. A layout that lacks
 * one of these ids, or holds a view of another class under it, therefore fails when the binding is
 * made. unbind may be called only once, and after it the activity's view fields are null.
 */
package com.jallaza.email.ui.maillist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.email.R;
import com.jallaza.email.ui.maillist.view.MenuScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MailListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses it to reach the fields it clears and as the marker that the
   * binding is still active.
   */
  private MailListActivity target;

  @UiThread
  public MailListActivity_ViewBinding(MailListActivity target) {
    // With no explicit root, the lookups search the window's decor view, so the activity's content
    // must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailListActivity_ViewBinding(MailListActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when the id is not found or the
    // view has the wrong class.
    target.mailList = Utils.findRequiredViewAsType(source, R.id.mail_list, "field 'mailList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.editMenu = Utils.findRequiredViewAsType(source, R.id.edit_menu, "field 'editMenu'", LinearLayout.class);
    target.nevagation = Utils.findRequiredViewAsType(source, R.id.nevagation, "field 'nevagation'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search'", LinearLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchEt'", EditText.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_content_tv, "field 'searchTv'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", LinearLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", MenuScrollView.class);
    target.editLeft = Utils.findRequiredViewAsType(source, R.id.edit_left, "field 'editLeft'", TextView.class);
    target.editRight = Utils.findRequiredViewAsType(source, R.id.edit_right, "field 'editRight'", TextView.class);
    target.noMail = Utils.findRequiredViewAsType(source, R.id.no_mail, "field 'noMail'", LinearLayout.class);
    target.searchShade = Utils.findRequiredViewAsType(source, R.id.search_shade, "field 'searchShade'", TextView.class);
    target.listShade = Utils.findRequiredViewAsType(source, R.id.list_shade, "field 'listShade'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", ConstraintLayout.class);
    target.noMailIv = Utils.findRequiredViewAsType(source, R.id.no_mail_iv, "field 'noMailIv'", ImageView.class);
    target.noMailTv = Utils.findRequiredViewAsType(source, R.id.no_mail_tv, "field 'noMailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailListActivity target = this.target;
    // A second unbind is rejected here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be freed with the activity's layout. Any code
    // that reads these fields after unbind sees null.
    target.mailList = null;
    target.refreshLayout = null;
    target.editMenu = null;
    target.nevagation = null;
    target.toolbar = null;
    target.search = null;
    target.searchEt = null;
    target.searchTv = null;
    target.rootLayout = null;
    target.scrollLayout = null;
    target.editLeft = null;
    target.editRight = null;
    target.noMail = null;
    target.searchShade = null;
    target.listShade = null;
    target.topBar = null;
    target.noMailIv = null;
    target.noMailTv = null;
  }
}
