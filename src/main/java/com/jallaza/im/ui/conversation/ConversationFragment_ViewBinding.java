package com.jallaza.im.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  @UiThread
  public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
    this.target = target;

    target.rvConversation = Utils.findRequiredViewAsType(source, R.id.conversation_list, "field 'rvConversation'", RecyclerView.class);
    target.tvStopRun = Utils.findRequiredViewAsType(source, R.id.stop_run, "field 'tvStopRun'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails instead of touching stale views.
    this.target = null;

    target.rvConversation = null;
    target.tvStopRun = null;
    target.mRightImg = null;
  }

  
}
