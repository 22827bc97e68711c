/*
 * Binds the login activity's view fields by id. The one-argument constructor uses the window's
 * decor view as the search root. The two-argument one assigns each field through
 * Utils.findRequiredView or findRequiredViewAsType, which fail when a view is missing or has the
 * wrong type. unbind nulls the stored target and every field so the views can be released, and a
 * second call throws IllegalStateException.
 */
package com.ixvenor.eop.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class Login2Activity_ViewBinding implements Unbinder {
  private Login2Activity target;

  @UiThread
  public Login2Activity_ViewBinding(Login2Activity target) {
    // Requires the activity's content view to be set already, because every lookup starts from its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login2Activity_ViewBinding(Login2Activity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when a lookup fails; the ids come from
    // several R classes, and each must exist in the layout the activity inflates.
    target.vParent = Utils.findRequiredView(source, R.id.parent, "field 'vParent'");
    target.vAccount = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.account_input, "field 'vAccount'", TextView.class);
    target.vPassword = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.password, "field 'vPassword'", TextView.class);
    target.vPwsShow = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.pws_control, "field 'vPwsShow'", ImageView.class);
    target.vCode = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.code, "field 'vCode'", TextView.class);
    target.vTimer = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.timer, "field 'vTimer'", TextView.class);
    target.vForgetPws = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.forget_password, "field 'vForgetPws'", TextView.class);
    target.vLogin = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.login, "field 'vLogin'", Button.class);
    target.vAccountSwitch = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.account_switch, "field 'vAccountSwitch'", TextView.class);
    target.vHelpTip = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.help_tip, "field 'vHelpTip'", TextView.class);
    target.vIcon = Utils.findRequiredView(source, butterknife.R.id.icon, "field 'vIcon'");
    target.vClear = Utils.findRequiredView(source, com.jallaza.oaapp.R.id.clearAccount, "field 'vClear'");
    target.language = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.language, "field 'language'", TextView.class);
    target.imgAgreement = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.img_agreement, "field 'imgAgreement'", ImageView.class);
    target.tvAgreement2 = Utils.findRequiredViewAsType(source, com.jallaza.oaapp.R.id.tv_agreement2, "field 'tvAgreement2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Login2Activity target = this.target;
    // Clearing target first marks this binding as spent, so any later unbind call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.vAccount = null;
    target.vPassword = null;
    target.vPwsShow = null;
    target.vCode = null;
    target.vTimer = null;
    target.vForgetPws = null;
    target.vLogin = null;
    target.vAccountSwitch = null;
    target.vHelpTip = null;
    target.vIcon = null;
    target.vClear = null;
    target.language = null;
    target.imgAgreement = null;
    target.tvAgreement2 = null;
  }
}
