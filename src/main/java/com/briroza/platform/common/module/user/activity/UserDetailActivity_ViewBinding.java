/*
 * Looks up the views of a UserDetailActivity layout and stores them in the activity's fields, then
 * clears those fields on unbind. The one-argument constructor searches the window's decor view,
 * and the two-argument one searches any given root view. Each lookup is required, so a missing id
 * or a view of another class makes construction fail. unbind may be called once; a second call
 * throws IllegalStateException.
 */
package com.briroza.platform.common.module.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briroza.platform.common.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private UserDetailActivity target;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name is used in that error message.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.user_gender, "field 'gender'", ImageView.class);
    target.mSignatureTv = Utils.findRequiredViewAsType(source, R.id.other_signature, "field 'mSignatureTv'", TextView.class);
    target.vUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'vUserPhone'", TextView.class);
    target.mobileIcon = Utils.findRequiredViewAsType(source, R.id.user_phone_icon, "field 'mobileIcon'", ImageView.class);
    // The phone, long office line, short office line and mail rows are each bound as a text view,
    // an arrow or icon, and the FrameLayout that wraps them.
    target.mobileLl = Utils.findRequiredViewAsType(source, R.id.user_phone_ll, "field 'mobileLl'", FrameLayout.class);
    target.longPhone = Utils.findRequiredViewAsType(source, R.id.user_office_long, "field 'longPhone'", TextView.class);
    target.longArrow = Utils.findRequiredViewAsType(source, R.id.user_office_long_icon, "field 'longArrow'", ImageView.class);
    target.longPhoneLl = Utils.findRequiredViewAsType(source, R.id.user_office_long_ll, "field 'longPhoneLl'", FrameLayout.class);
    target.shortPhone = Utils.findRequiredViewAsType(source, R.id.user_office_short, "field 'shortPhone'", TextView.class);
    target.shortArrow = Utils.findRequiredViewAsType(source, R.id.user_office_short_icon, "field 'shortArrow'", ImageView.class);
    target.shortPhoneLl = Utils.findRequiredViewAsType(source, R.id.user_office_short_ll, "field 'shortPhoneLl'", FrameLayout.class);
    target.phonell = Utils.findRequiredViewAsType(source, R.id.user_office_phone_ll, "field 'phonell'", FrameLayout.class);
    target.mailTv = Utils.findRequiredViewAsType(source, R.id.user_mail, "field 'mailTv'", TextView.class);
    target.mailArrow = Utils.findRequiredViewAsType(source, R.id.mail_arrow, "field 'mailArrow'", ImageView.class);
    target.mailLl = Utils.findRequiredViewAsType(source, R.id.user_mail_ll, "field 'mailLl'", FrameLayout.class);
    // The email, documents and dynamic items and the organisation entry are bound as
    // LinearLayouts, so the layout must declare them with that type.
    target.itemEmail = Utils.findRequiredViewAsType(source, R.id.item_email, "field 'itemEmail'", LinearLayout.class);
    target.itemDocuments = Utils.findRequiredViewAsType(source, R.id.item_documents, "field 'itemDocuments'", LinearLayout.class);
    target.itemDynamic = Utils.findRequiredViewAsType(source, R.id.item_dynamic, "field 'itemDynamic'", LinearLayout.class);
    target.org = Utils.findRequiredViewAsType(source, R.id.org, "field 'org'", LinearLayout.class);
    target.imgLl = Utils.findRequiredViewAsType(source, R.id.user_dynamic_imgs, "field 'imgLl'", LinearLayout.class);
    target.dynamicLl = Utils.findRequiredViewAsType(source, R.id.user_dynamic_ll, "field 'dynamicLl'", RelativeLayout.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_button, "field 'toggleButton'", ToggleButton.class);
    // The scrolling body and the two headers, a common one and a sliding one with its own back,
    // name and more controls, are bound last; their classes must match the layout.
    target.mUserDetailContent = Utils.findRequiredViewAsType(source, R.id.user_detail_content, "field 'mUserDetailContent'", NestedScrollView.class);
    target.vOfficePhone = Utils.findRequiredViewAsType(source, R.id.user_office_phone, "field 'vOfficePhone'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.userdetail_back, "field 'back'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.userdetail_more, "field 'more'", ImageView.class);
    target.topCommon = Utils.findRequiredViewAsType(source, R.id.userdetail_top_common, "field 'topCommon'", RelativeLayout.class);
    target.topSliding = Utils.findRequiredViewAsType(source, R.id.userdetail_top_sliding, "field 'topSliding'", RelativeLayout.class);
    target.backSliding = Utils.findRequiredViewAsType(source, R.id.userdetail_sliding_back, "field 'backSliding'", ImageView.class);
    target.nameSliding = Utils.findRequiredViewAsType(source, R.id.userdetail_sliding_name, "field 'nameSliding'", TextView.class);
    target.moreSliding = Utils.findRequiredViewAsType(source, R.id.userdetail_sliding_more, "field 'moreSliding'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the activity's fields can still
    // be nulled after the binding drops its reference.
    UserDetailActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the views can be collected with the layout while the activity
    // lives on; the activity must not use these fields after unbind.
    target.avatar = null;
    target.name = null;
    target.gender = null;
    target.mSignatureTv = null;
    target.vUserPhone = null;
    target.mobileIcon = null;
    target.mobileLl = null;
    target.longPhone = null;
    target.longArrow = null;
    target.longPhoneLl = null;
    target.shortPhone = null;
    target.shortArrow = null;
    target.shortPhoneLl = null;
    target.phonell = null;
    target.mailTv = null;
    target.mailArrow = null;
    target.mailLl = null;
    target.itemEmail = null;
    target.itemDocuments = null;
    target.itemDynamic = null;
    target.org = null;
    target.imgLl = null;
    target.dynamicLl = null;
    target.toggleButton = null;
    target.mUserDetailContent = null;
    target.vOfficePhone = null;
    target.back = null;
    target.more = null;
    target.topCommon = null;
    target.topSliding = null;
    target.backSliding = null;
    target.nameSliding = null;
    target.moreSliding = null;
  }
}
