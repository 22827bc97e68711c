/*
 * Shows one email's details, including header, recipients, HTML body, attachments, meeting info
 * and the reply, forward and delete actions. It implements the ContentEmailPresenter view
 * interface, and a ContentEmailPresenterImp created in initPresenter does the loading. Work starts
 * from the message id that startActivity puts in the intent and initData hands to the presenter.
 * The presenter then fills the screen through the view methods. Moving to the next or previous
 * mail calls clear() before asking the presenter, and reset() prepares header state for the new
 * id. To and Cc addresses are only held by saveRecipients and are drawn the first time the detail
 * panel is expanded.
 */
package com.jallaza.email.ui.content;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.email.R;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.model.EWSAppointmentModel;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.jallaza.email.ui.sendmail.SendEmailActivity;
import com.jallaza.email.util.AttachmentUtil;
import com.jallaza.email.view.MessageContainerView;
import com.jallaza.email.view.RecipientContentView;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.EmailUtils;
import com.ixvenor.eop.utils.ForumDecoration;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.widget.WaterMarkView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Email detail
 *
 */
public class ContentEmailActivity extends BaseActivity<ContentEmailPresenter>
		implements ContentEmailPresenter.ContentEmailView {
	/**
	 * default attachment width in dp
	 */
	private static final int DEFAULTATTACHMENTW = 160;
	public static final String TAG = ContentEmailActivity.class.getSimpleName();
	/**
	 * Extra key written by startActivity and read back in initData; both must use the same
	 * constant.
	 */
	private static final String MESSAGE_ID = "messageID";//intent param
	@BindView(R.id.sv_attachments) RecyclerView svAttachments;
	@BindView(R.id.tv_subject) TextView mSubject;
	@BindView(R.id.iv_avatar) ImageView mAvatar;
	@BindView(R.id.tv_sender) TextView mSender;
	@BindView(R.id.tv_recipients) RecipientContentView mRecipients;
	@BindView(R.id.layout_expand_content) LinearLayout mExpandContent;
	@BindView(R.id.layout_recipient) LinearLayout mLayoutRecipient;
	@BindView(R.id.layout_cc) LinearLayout mLayoutCc;
	@BindView(R.id.tv_cc) RecipientContentView mCc;
	@BindView(R.id.tv_date) TextView mDate;
	@BindView(R.id.tv_detail) TextView mDetail;
	@BindView(R.id.iv_detail) ImageView mIvDetail;
	@BindView(R.id.message_containers) FrameLayout mMessageContainers;
	@BindView(R.id.ll_detail) LinearLayout mLlDetail;
	@BindView(R.id.dc_scrollview) ScrollView mScrollView;
	@BindView(R.id.item_reply) FrameLayout mReply;
	@BindView(R.id.item_reply_all) FrameLayout mReplyAll;
	@BindView(R.id.item_forward) FrameLayout mForward;
	@BindView(R.id.item_delete) FrameLayout mDelete;
	@BindView(R.id.tv_meeting) LinearLayout mLayoutMeeting;
	@BindView(R.id.tv_meeting_response) LinearLayout mResponseMeeting;
	@BindView(R.id.watermark_mail_content) WaterMarkView mMarkView;
	@BindView(R.id.allow_view) FrameLayout mShrdClndrAllow;
	@BindView(R.id.reject_view) FrameLayout mShrdClndrReject;
	@BindView(R.id.ll_content_email) LinearLayout mLayoutShrdclndrOp;
	@BindView(R.id.ll_email_op) LinearLayout mLayoutEmailOp;

	/**
	 * True once the To and Cc views hold the current message's recipients, so a later expand does
	 * not add them again; reset sets it back to false.
	 */
	private boolean isRecipientExpand;
	/**
	 * Set by showMeeting and passed to EmailUtils.getMeetingID in showHtmlBody, so it only affects
	 * the body if showMeeting ran first.
	 */
	private boolean isMeeting;
	/**
	 * Null until showHtmlBody inflates it for a non-empty body with hasExisted false, which is why
	 * onDestroy and clear check for null before using it.
	 */
	private MessageContainerView webviewLayout;
	private ContentEmailPresenter mPresenter;
	private TopBar mTopBar;
	/**
	 * Starts empty and is replaced by the list given to saveRecipients; reset clears whatever list
	 * it then references.
	 */
	private List<EmailAddressVO> recipientList = new ArrayList<>();
	private List<EmailAddressVO> cCList = new ArrayList<>();
	private String messageId;

	/**
	 * Entry point for opening a message; the id given here is what initData sends to the
	 * presenter.
	 */
	public static void startActivity(Context context, String messageId) {
		Intent intent = new Intent(context, ContentEmailActivity.class);
		intent.putExtra(MESSAGE_ID, messageId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forbidScreenCapture();
		setContentView(R.layout.activity_content_email);
		// Binding has to follow setContentView and come before initView, because initView uses the
		// bound fields.
		ButterKnife.bind(this);
		initView();
		// Runs last so every view and listener exists before the presenter starts delivering data.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the message container first, then lets the container view tear down its web
		// view if one was ever created.
		mMessageContainers.removeAllViews();
		if (webviewLayout != null) {
			webviewLayout.removeWebView();
		}
	}

	private void initView() {
		/*非竖屏的时候，设置内容的margin-left=statusBarHeight*/
		if (!isPortraitOrientation()) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mScrollView.getLayoutParams();
			params.setMargins(getStatusBarHeight(), 0, 0, 0);
			mScrollView.setLayoutParams(params);
		}
		initTopBar(this);
		mDetail.setOnClickListener( view -> {
			expandOrFoldDetail();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		// Each recipient view is bound to this activity before any addresses are added to it.
		mRecipients.bind(this);
		mRecipients.setTextColor(getResources().getColor(R.color.text_blue));
		mCc.bind(this);
		mCc.setTextColor(getResources().getColor(R.color.text_blue));
		mReplyAll.setOnClickListener(view -> {
			replyAll();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		mReply.setOnClickListener(view -> {
			reply();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		mForward.setOnClickListener(view -> {
			forward();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		mDelete.setOnClickListener(view -> {
			delete();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		/*共享日历打开*/
		mShrdClndrAllow.setOnClickListener(view -> {
			mPresenter.responseShardCalendar(2);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		/*共享日历拒绝*/
		mShrdClndrReject.setOnClickListener(view -> {
			mPresenter.responseShardCalendar(-1);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
	}

	/**
	 * init attachments data
	 *
	 * @param attachmentVOS
	 */
	private void initAttachment(List<OutAttachmentVO> attachmentVOS) {
		if (attachmentVOS == null){
			return;
		}
		svAttachments.setVisibility(View.VISIBLE);
		svAttachments.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
		// initAttachment runs again for each message shown. Adding the decoration only when none
		// exists keeps item spacing from stacking up.
		if (svAttachments.getItemDecorationCount() == 0) {
			svAttachments.addItemDecoration(new ForumDecoration(this, 10, 5));
		}
		// A new adapter is made on every call and keeps the caller's list itself, so removing an
		// attachment in the adapter changes that list.
		svAttachments.setAdapter(new ContentEmailActivity.AttachmentAdapter(attachmentVOS));
	}

	/**
	 * init TopBar
	 *
	 * @param activity
	 */
	private void initTopBar(Activity activity) {
		// The back image finishes the activity, and the two right-side images run showNextMail and
		// showPreviousMail through the same clear-then-load path.
		mTopBar = TopBar.inflate(activity);
		mTopBar.leftImg(R.drawable.iv_back, view -> {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}).title(R.string.detail)
			.rightImg(R.drawable.next_mail, view -> {
				showNextMail();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}).rightSubImg(R.drawable.previous_mail, view -> {
				showPreMail();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			})
				.hide(10);
	}

	private void initData() {
		// The id is stored in a field so reply, reply-all and forward can pass it on; reset
		// replaces it when the presenter moves to another message.
		messageId = getIntent().getStringExtra(MESSAGE_ID);
		mPresenter.getMessageDetail(messageId);
	}

	@Override protected ContentEmailPresenter initPresenter() {
		mPresenter = new ContentEmailPresenterImp();
		return mPresenter;
	}

	/**
	 * Collapses the recipient panel, puts back the open icon and empties the saved address lists.
	 * The next expand then redraws recipients for the new message.
	 */
	@Override public void reset(String messageId) {
		this.messageId = messageId;
		mIvDetail.setImageResource(R.drawable.detail_open);
		mLlDetail.setVisibility(View.VISIBLE);
		mExpandContent.setVisibility(View.GONE);
		isRecipientExpand = false;

		recipientList.clear();
		cCList.clear();
	}

	/**
	 * Shows or hides the top-bar item TopBar knows by index 6; showPreviousView does the same with
	 * index 7.
	 */
	@Override public void showNextView(boolean showNext) {
		if (showNext) {
			mTopBar.show(6);
		} else {
			mTopBar.hide(6);
		}
	}

	@Override public void showPreviousView(boolean showPre) {
		if (showPre) {
			mTopBar.show(7);
		} else {
			mTopBar.hide(7);
		}
	}

	@Override public void showSubject(String subject) {
		mSubject.setText(subject);
	}

	/**
	 * A tap on the avatar opens the user profile when an employee id is present, and shows a toast
	 * otherwise.
	 */
	@Override public void showAvatar(String url, String name, String avatarKey, String empId) {
		//头像展示
		MFImageHelper.setAvatar(url, mAvatar, DrawableUtil.getDefaultIcon(name), avatarKey);
		mAvatar.setOnClickListener(view -> {
			if (TextUtils.isEmpty(empId)) {
				ToastUtils.showToast(getString(R.string.contentemail_avatar_no));
			} else {
				UserDetailActivity.empIdStart(ContentEmailActivity.this, empId);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
	}

	@Override public void showSender(Recipient sender) {
		mSender.setText(sender.getDisplayName());
	}

	/**
	 * Adds to whatever mRecipients already holds. clear() empties it when moving between mails, so
	 * entries from the old message do not remain.
	 */
	@Override public void showTo(List<EmailAddressVO> to) {
		showDisplayNames(mRecipients, to);
	}

	/**
	 * A null or empty Cc list hides the whole Cc row instead of showing an empty label.
	 */
	@Override public void showCC(List<EmailAddressVO> cc) {
		if(cc == null || cc.size() == 0){
			mLayoutCc.setVisibility(View.GONE);
		}else {
			mLayoutCc.setVisibility(View.VISIBLE);
			showDisplayNames(mCc, cc);
		}
	}

	/**
	 * Returns early on null or empty lists and leaves the view unchanged. Otherwise it wraps each
	 * address in a Recipient and appends them in order, so two addresses add a two-element array.
	 */
	private void showDisplayNames(RecipientContentView view, List<EmailAddressVO> recipients) {
		if (recipients == null || recipients.isEmpty()) {
			return;
		}
		List<Recipient> recipientsList = new ArrayList<>();
		for (int i = 0; i < recipients.size(); i++) {
			recipientsList.add(new Recipient(recipients.get(i)));
		}
		Recipient[] recipientsArray = recipientsList.toArray(new Recipient[recipientsList.size()]);
		view.addRecipients(recipientsArray);
	}

	/**
	 * An empty time keeps whatever date text is already displayed.
	 */
	@Override public void showDate(String receiverTime) {
		if (!TextUtils.isEmpty(receiverTime)) {
			mDate.setText(receiverTime);
		}
	}

	/**
	 * Skips empty bodies. With hasExisted false it inflates a new container without attaching it,
	 * fills it and then adds it. With hasExisted true it reuses webviewLayout and avoids a second
	 * web view.
	 */
	@Override public void showHtmlBody(String htmlBody, List<InlineAttachmentVO> inlineAttachmentVOList,
		boolean hasExisted) {
		if (!TextUtils.isEmpty(htmlBody)) {
			String meetingID = EmailUtils.getMeetingID(htmlBody, isMeeting);
			if (!hasExisted) {
				webviewLayout = (MessageContainerView) LayoutInflater.from(this)
						.inflate(R.layout.message_container_layout, mMessageContainers, false);
				webviewLayout.displayMessageViewContainer(htmlBody, inlineAttachmentVOList, null, true,meetingID);
				mMessageContainers.addView(webviewLayout);
			} else {
				webviewLayout.displayMessageViewContainer(htmlBody, inlineAttachmentVOList, null, true,meetingID);
			}
		}
	}

	/**
	 * Redraws the whole body container; the container refreshes itself, not just one inline
	 * attachment.
	 */
	@Override public void refreshHtmlBody(InlineAttachmentVO inlineAttachmentVO) {
		webviewLayout.refreshMessageViewContainer();
	}

	@Override public void showOutAttachment(List<OutAttachmentVO> out) {
		initAttachment(out);
	}

	@Override public void openOutAttachment(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Resets the screen between messages. The detail row becomes INVISIBLE, so it keeps its space,
	 * and the web view's content is cleared while the view stays in place for reuse.
	 */
	@Override public void clear() {
		mLlDetail.setVisibility(View.INVISIBLE);
		mRecipients.clear();
		mCc.clear();
		mLayoutRecipient.setVisibility(View.VISIBLE);
		mLayoutCc.setVisibility(View.GONE);
		svAttachments.setVisibility(View.GONE);
		mResponseMeeting.setVisibility(View.GONE);
		mLayoutMeeting.setVisibility(View.GONE);
		if(webviewLayout != null){
			webviewLayout.clearWebContent();
		}
	}

	/**
	 * show next email content.
	 */
	private void showNextMail() {
		// Clearing first keeps the old message's content off screen while the presenter loads the
		// next one.
		clear();
		mPresenter.nextMail();
	}

	/**
	 * show previous email content.
	 */
	private void showPreMail() {
		clear();
		mPresenter.preMail();
	}

	/**
	 * 展开全文与向上合并文字互相切换
	 */
	private void expandOrFoldDetail() {
		if (mExpandContent.getVisibility() == View.GONE) {
			mExpandContent.setVisibility(View.VISIBLE);
			mIvDetail.setImageResource(R.drawable.detail_close);
			if (!isRecipientExpand) {
				showTo(recipientList);
				showCC(cCList);
				isRecipientExpand = true;
			}
		} else {
			mExpandContent.setVisibility(View.GONE);
			mIvDetail.setImageResource(R.drawable.detail_open);
		}
	}

	/**
	 * Ignores null or invalid models. Otherwise it fills location and time, then shows either
	 * response buttons or a hint describing the stored response.
	 */
	@Override public void showMeeting(EWSAppointmentModel meetingModel) {
		if (meetingModel == null || !meetingModel.isValid()) {
			return;
		}
		isMeeting = true;
		mLayoutMeeting.setVisibility(View.VISIBLE);
		TextView tvAddr = mLayoutMeeting.findViewById(R.id.meeting_addr);
		TextView tvDate = mLayoutMeeting.findViewById(R.id.meeting_date);
		LinearLayout opPanel = mLayoutMeeting.findViewById(R.id.meeting_op_panel);
		LinearLayout hintPanel = mLayoutMeeting.findViewById(R.id.meeting_hint_panel);
		ImageView hintIcon = mLayoutMeeting.findViewById(R.id.meeting_hint_icon);
		TextView hintText = mLayoutMeeting.findViewById(R.id.meeting_hint_text);
		LinearLayout opAccept = mLayoutMeeting.findViewById(R.id.meeting_op_accept);
		LinearLayout opRefuse = mLayoutMeeting.findViewById(R.id.meeting_op_refuse);
		LinearLayout opUndetermined = mLayoutMeeting.findViewById(R.id.meeting_op_undetermined);

		tvAddr.setText(meetingModel.getLocation());
		tvDate.setText(meetingModel.getWhen());

		// A response type of -1 shows the buttons. Any other value shows the hint panel, where 0,
		// 1 and 2 choose the icon and text and other values leave the hint as it was.
		if (meetingModel.getResponseType() == -1) {
			opPanel.setVisibility(View.VISIBLE);
			hintPanel.setVisibility(View.GONE);
		} else {
			opPanel.setVisibility(View.GONE);
			hintPanel.setVisibility(View.VISIBLE);
			switch (meetingModel.getResponseType()) {
				case 0:
					hintIcon.setImageResource(R.drawable.meeting_accepted);
					hintText.setText(R.string.meeting_hint_accepted);
					break;
				case 1:
					hintIcon.setImageResource(R.drawable.meeting_undecided);
					hintText.setText(R.string.meeting_hint_undecided);
					break;
				case 2:
					hintIcon.setImageResource(R.drawable.meeting_refused);
					hintText.setText(R.string.meeting_hint_refused);
					break;
				default:
					break;
			}
		}

		// The codes sent here match the hint cases above: 0 with accepted, 2 with refused and 1
		// with undecided. The listeners are set again on every call.
		opAccept.setOnClickListener(view -> {
			//accept
			mPresenter.respondAppointment(0);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});

		opRefuse.setOnClickListener(view -> {
			//refuse
			mPresenter.respondAppointment(2);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});

		opUndetermined.setOnClickListener(view -> {
			//Undetermined
			mPresenter.respondAppointment(1);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
	}

	/**
	 * The shared-calendar allow/reject bar and the normal email action bar replace each other, so
	 * only one is visible.
	 */
	@Override public void showSharedCalendar(boolean flag) {
		mLayoutShrdclndrOp.setVisibility(flag?View.VISIBLE:View.GONE);
		mLayoutEmailOp.setVisibility(flag?View.GONE:View.VISIBLE);
	}

	private void replyAll() {
		// Reply, reply-all and forward all open SendEmailActivity with this message id and differ
		// only in the numeric mode passed.
		SendEmailActivity.startActivity(this, messageId, 333);
	}

	private void reply() {
		SendEmailActivity.startActivity(this, messageId, 222);
	}

	private void forward() {
		SendEmailActivity.startActivity(this, messageId, 444);
	}

	private void delete() {
		showDeleteDialog();
	}

	/**
	 * Confirm closes the dialog and then asks the presenter to delete; cancel only closes it.
	 */
	private void showDeleteDialog() {
		CommonDialogUtil.createDefaultDialog(this, R.string.dialog_confirm_delete_title,
			R.string.dialog_confirm_delete_message, R.string.confirm, dialog -> {
				dialog.dismiss();
				mPresenter.delete();
			}, R.string.cancle, dialog -> dialog.dismiss(), true, true);
	}

	@Override public void showDialog() {
		CommonDialogUtil.createLoadingDialog(this, false);
	}

	@Override public void dismiss() {
		CommonDialogUtil.closeLoadingDialog(this);
	}

	@Override public Context getViewContext() {
		return this;
	}

	@Override public void showError(String error) {

	}

	@Override public void finishView() {
		finish();
	}

	@Override public void showToast(int resId) {
		ToastUtils.showToast(getString(resId));
	}

	/**
	 * Only stores the references. Nothing is drawn until the detail panel is expanded.
	 */
	@Override public void saveRecipients(List<EmailAddressVO> to, List<EmailAddressVO> cc) {
		this.recipientList = to;
		this.cCList = cc;
	}

	/**
	 * 显示会议邀请的答复
	 * @param vo
	 * @param responderName
	 */
	@Override public void showMeetingResponse(EWSAppointmentModel vo, String responderName) {
		if (vo == null || !vo.isValid()) {
			return;
		}
		mResponseMeeting.setVisibility(View.VISIBLE);
		TextView dateView = mResponseMeeting.findViewById(R.id.meeting_date_tv);
		TextView timeView = mResponseMeeting.findViewById(R.id.meeting_location_tv);
		TextView contentView = mResponseMeeting.findViewById(R.id.meeting_date_detail);
		dateView.setText(vo.getStart().concat(" — ").concat(vo.getEnd()));
		timeView.setText(vo.getLocation());
		// For a type getResponseType does not list, the format string is empty, so the line shows
		// no text.
		contentView.setText(String.format(getResponseType(vo.getResponseType()), responderName));

	}

	/**
	 * response type
	 * @param responseType 2待定，3接受，4拒绝
	 * @return description：
	 */
	private  String getResponseType(int responseType){
		String text = "";
		switch (responseType){
			case 3:
				text = getString(R.string.mail_meeting_response_accept);
				break;
			case 4:
				text = getString(R.string.mail_meeting_response_refuse);
				break;
			case 2:
				text = getString(R.string.mail_meeting_response_undetermined);
				break;
			case 0:
			case 1:
		}
		return text;
	}

	/**
	 * Holds only the item view; onBindViewHolder looks up child views on each bind.
	 */
	public class VH extends RecyclerView.ViewHolder {

		public VH(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Horizontal list of outgoing attachments with fixed-width items; each bind picks delete or
	 * open behaviour from the attachment id.
	 */
	class AttachmentAdapter extends RecyclerView.Adapter<VH> {
		private List<OutAttachmentVO> outAttachmentVOList;
		private int width;

		public AttachmentAdapter(List<OutAttachmentVO> outAttachmentVOList) {
			this.outAttachmentVOList = outAttachmentVOList;
			// Width is kept in dp and converted to pixels per item in onCreateViewHolder.
			this.width = DEFAULTATTACHMENTW;
		}

		@Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.attachment_item_layout, parent, false);
			RecyclerView.LayoutParams layoutParams =
				(RecyclerView.LayoutParams) itemView.getLayoutParams();
			// The converted width replaces the width inflated from the item layout, so every card
			// is the same size whatever its file name.
			layoutParams.width = ScreenUtils.dp2px(ContentEmailActivity.this, width);
			itemView.setLayoutParams(layoutParams);
			return new VH(itemView);
		}

		@Override public void onBindViewHolder(VH holder, int position) {
			OutAttachmentVO vo = outAttachmentVOList.get(position);
			View itemView = holder.itemView;
			((TextView) itemView.findViewById(R.id.file_name)).setText(vo.getName());
			AttachmentUtil.setAttachmentType((ImageView) itemView.findViewById(R.id.file_icon),
				vo.getName());
			((TextView) itemView.findViewById(R.id.file_size)).setText(
				FileUtils.formatFileSize(vo.getSize()));
			//隐藏下载icon
			itemView.findViewById(R.id.iv_download).setVisibility(View.INVISIBLE);
			View delIcon = itemView.findViewById(R.id.attachment_del);
			// An attachment with no id can only be removed, and the item itself does not respond
			// to taps. One with an id can be opened but not removed.
			if(TextUtils.isEmpty(vo.getAttachmentId())){
				// Holders are recycled, so listeners from the other branch are cleared on each
				// bind to stop an old action firing on a new item.
				itemView.setOnClickListener(null);
				delIcon.setVisibility(View.VISIBLE);
				delIcon.setOnClickListener(v -> {
					// Removes the attachment from the list shared with the caller and rebinds
					// everything, so getItemCount and the positions match the shorter list.
					outAttachmentVOList.remove(vo);
					notifyDataSetChanged();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				});
			}else {
				delIcon.setVisibility(View.GONE);
				delIcon.setOnClickListener(null);
				itemView.setOnClickListener(view -> {
					// Without the storage permission this tap only requests it, with request code
					// 1, and does not load. The attachment loads on a tap after the permission is
					// granted.
					if (ContextCompat.checkSelfPermission(ContentEmailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(ContentEmailActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
					}else if (mPresenter != null) {
						mPresenter.loadOutAttachment(vo);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				});
			}
		}

		/**
		 * Reads the live list, so removals made by the delete icon change the count right away.
		 */
		@Override public int getItemCount() {
			return outAttachmentVOList.size();
		}
	}
}
