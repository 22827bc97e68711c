/*
 * Fills QRCodeActivity's five @BindView fields by looking up their ids in a source view, and sets
 * them back to null in unbind.
 */
package com.jallaza.im.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    // With no view given, the lookups search the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mQrRlIcon = Utils.findRequiredViewAsType(source, R.id.qr_rl_icon, "field 'mQrRlIcon'", ImageView.class);
    target.mQrRlName = Utils.findRequiredViewAsType(source, R.id.qr_rl_name, "field 'mQrRlName'", TextView.class);
    target.mQrRlNotice = Utils.findRequiredViewAsType(source, R.id.qr_rl_notice, "field 'mQrRlNotice'", TextView.class);
    target.mQrRlImage = Utils.findRequiredViewAsType(source, R.id.qr_rl_image, "field 'mQrRlImage'", ImageView.class);
    target.mQrRlContent = Utils.findRequiredViewAsType(source, R.id.qr_rl_content, "field 'mQrRlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    // target is cleared below, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrRlIcon = null;
    target.mQrRlName = null;
    target.mQrRlNotice = null;
    target.mQrRlImage = null;
    target.mQrRlContent = null;
  }
}
