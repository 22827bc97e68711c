/*
 * Binds each view field of ContentEmailActivity to the widget with the matching resource id in its
 * layout, and clears those fields again on unbind. The one-argument constructor searches the
 * activity's window decor view and hands off to the two-argument constructor, which does every
 * lookup. Each lookup goes through Utils.findRequiredViewAsType, so a missing id or a widget of a
 * different class makes construction fail instead of leaving a null field. unbind may run once per
 * binding.
 */
package com.jallaza.email.ui.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.email.R;
import com.jallaza.email.view.RecipientContentView;
import com.briroza.platform.framework.widget.WaterMarkView;

public class ContentEmailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Null afterwards, and unbind uses that null to detect a
   * second call.
   */
  private ContentEmailActivity target;

  @UiThread
  public ContentEmailActivity_ViewBinding(ContentEmailActivity target) {
    // The decor view is the root of the whole window, so any id inflated into the activity's
    // content is found. The layout must already be set when this runs, or every required lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentEmailActivity_ViewBinding(ContentEmailActivity target, View source) {
    // The target is stored before any lookup so that unbind can later reach the same activity
    // whose fields were filled here.
    this.target = target;

    // The quoted description only appears in the error raised when the id is absent or the view is
    // not a TextView. The class argument must match the widget type declared in the layout.
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mSender = Utils.findRequiredViewAsType(source, R.id.rc_sender, "field 'mSender'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mIvDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'mIvDetail'", ImageView.class);
    target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mLlDetail'", LinearLayout.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mDetail'", TextView.class);
    // The recipient rows use the custom RecipientContentView, so the layout must declare that
    // exact class for both rc_recipients and cc.
    target.mRecipients = Utils.findRequiredViewAsType(source, R.id.rc_recipients, "field 'mRecipients'", RecipientContentView.class);
    target.mLayoutRecipient = Utils.findRequiredViewAsType(source, R.id.linear_recipient, "field 'mLayoutRecipient'", LinearLayout.class);
    target.mCc = Utils.findRequiredViewAsType(source, R.id.cc, "field 'mCc'", RecipientContentView.class);
    target.mLayoutCc = Utils.findRequiredViewAsType(source, R.id.linear_cc, "field 'mLayoutCc'", LinearLayout.class);
    target.mMessageContainers = Utils.findRequiredViewAsType(source, R.id.message_containers, "field 'mMessageContainers'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mReplyAll = Utils.findRequiredViewAsType(source, R.id.reply_all, "field 'mReplyAll'", FrameLayout.class);
    target.mReply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'mReply'", FrameLayout.class);
    target.mForward = Utils.findRequiredViewAsType(source, R.id.forward, "field 'mForward'", FrameLayout.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", FrameLayout.class);
    target.mShrdClndrAllow = Utils.findRequiredViewAsType(source, R.id.shrd_clndr_allow, "field 'mShrdClndrAllow'", FrameLayout.class);
    target.mShrdClndrReject = Utils.findRequiredViewAsType(source, R.id.shrd_clndr_reject, "field 'mShrdClndrReject'", FrameLayout.class);
    target.mLayoutShrdclndrOp = Utils.findRequiredViewAsType(source, R.id.layout_shrdclndr_op, "field 'mLayoutShrdclndrOp'", LinearLayout.class);
    target.mLayoutEmailOp = Utils.findRequiredViewAsType(source, R.id.layout_email_op, "field 'mLayoutEmailOp'", LinearLayout.class);
    target.mExpandContent = Utils.findRequiredViewAsType(source, R.id.expand_content, "field 'mExpandContent'", LinearLayout.class);
    target.mLayoutMeeting = Utils.findRequiredViewAsType(source, R.id.meeting_content, "field 'mLayoutMeeting'", LinearLayout.class);
    target.mResponseMeeting = Utils.findRequiredViewAsType(source, R.id.meeting_response, "field 'mResponseMeeting'", LinearLayout.class);
    target.svAttachments = Utils.findRequiredViewAsType(source, R.id.sv_attachments, "field 'svAttachments'", RecyclerView.class);
    target.mMarkView = Utils.findRequiredViewAsType(source, R.id.mail_content_water, "field 'mMarkView'", WaterMarkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any view fields are cleared.
    // A later second call then sees null and throws instead of silently clearing again.
    ContentEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here, which releases the
    // activity's references to the views. A binding added above needs a matching line in this
    // block.
    target.mSubject = null;
    target.mAvatar = null;
    target.mSender = null;
    target.mDate = null;
    target.mIvDetail = null;
    target.mLlDetail = null;
    target.mDetail = null;
    target.mRecipients = null;
    target.mLayoutRecipient = null;
    target.mCc = null;
    target.mLayoutCc = null;
    target.mMessageContainers = null;
    target.mScrollView = null;
    target.mReplyAll = null;
    target.mReply = null;
    target.mForward = null;
    target.mDelete = null;
    target.mShrdClndrAllow = null;
    target.mShrdClndrReject = null;
    target.mLayoutShrdclndrOp = null;
    target.mLayoutEmailOp = null;
    target.mExpandContent = null;
    target.mLayoutMeeting = null;
    target.mResponseMeeting = null;
    target.svAttachments = null;
    target.mMarkView = null;
  }
}
