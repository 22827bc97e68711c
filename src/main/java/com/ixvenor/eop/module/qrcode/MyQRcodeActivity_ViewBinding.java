/*
 * Binds MyQRcodeActivity's six annotated view fields by looking each id up in a root view and
 * casting the result. unbind nulls them all again.
 */
package com.ixvenor.eop.module.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class MyQRcodeActivity_ViewBinding implements Unbinder {
    private MyQRcodeActivity target;

    @UiThread
    public MyQRcodeActivity_ViewBinding(MyQRcodeActivity target) {
        // Uses the window's decor view as the root, so the content view must be set first, as
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyQRcodeActivity_ViewBinding(MyQRcodeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.genderIcon = Utils.findRequiredViewAsType(source, R.id.gender, "field 'genderIcon'", ImageView.class);
        target.myQRcode = Utils.findRequiredViewAsType(source, R.id.myQRcode, "field 'myQRcode'", ImageView.class);
        target.myQRcodeContent = Utils.findRequiredViewAsType(source, R.id.content_mycode, "field 'myQRcodeContent'", RelativeLayout.class);
        target.myQRcodeRL = Utils.findRequiredViewAsType(source, R.id.myqrcode_rl, "field 'myQRcodeRL'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyQRcodeActivity target = this.target;
        // A second unbind fails here, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity no longer holds references to these views after
        // unbinding.
        target.avatar = null;
        target.name = null;
        target.genderIcon = null;
        target.myQRcode = null;
        target.myQRcodeContent = null;
        target.myQRcodeRL = null;
    }
}
