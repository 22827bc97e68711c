/*
 * Connects GroupDeclareFragment's view fields to the views in its inflated layout and disconnects
 * them again. The constructor looks up each view by id, typed to the field's class, and assigns it
 * directly to the fragment's package-visible fields. unbind() clears those fields so the fragment
 * holds no views after its view is destroyed.
 */
package com.jallaza.im.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;

public class GroupDeclareFragment_ViewBinding implements Unbinder {
  private GroupDeclareFragment target;

  @UiThread
  public GroupDeclareFragment_ViewBinding(GroupDeclareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view is another type; the quoted text is that name.
    target.mDeclareImg = Utils.findRequiredViewAsType(source, R.id.group_declare_img, "field 'mDeclareImg'", ImageView.class);
    target.mDeclareTitle = Utils.findRequiredViewAsType(source, R.id.group_declare_title, "field 'mDeclareTitle'", TextView.class);
    target.mDeclareText = Utils.findRequiredViewAsType(source, R.id.group_declare_text, "field 'mDeclareText'", TextView.class);
    target.mDeclareUser = Utils.findRequiredViewAsType(source, R.id.group_declare_user, "field 'mDeclareUser'", LinearLayout.class);
    target.mMessageEdit = Utils.findRequiredViewAsType(source, R.id.group_declare_message_edit, "field 'mMessageEdit'", EditText.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.group_declare_message_text, "field 'mMessageText'", TextView.class);
    target.mLimitMessageText = Utils.findRequiredViewAsType(source, R.id.group_declare_edit_limit_message, "field 'mLimitMessageText'", TextView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.group_declare_empty, "field 'mEmpty'", EmptyView.class);
    target.mDeclareDisplay = Utils.findRequiredViewAsType(source, R.id.group_declare_display, "field 'mDeclareDisplay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDeclareFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeclareImg = null;
    target.mDeclareTitle = null;
    target.mDeclareText = null;
    target.mDeclareUser = null;
    target.mMessageEdit = null;
    target.mMessageText = null;
    target.mLimitMessageText = null;
    target.mEmpty = null;
    target.mDeclareDisplay = null;
  }
}
