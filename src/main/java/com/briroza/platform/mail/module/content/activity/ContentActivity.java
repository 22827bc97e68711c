/*
 * Shows one mail message in detail: the sender, To/CC/BCC, subject and sent time, the body
 * containers and an attachment grid, with buttons for next/previous, reply, reply all, forward and
 * delete. onCreate reads the intent extras, builds a ContentPresenterImpl from a MailContentTask
 * and a MailSearchTak, and starts it. The activity is the presenter's view, so the presenter
 * drives the screen by calling showHeader, showMessage, showAttachment, clearView, the loading
 * methods and the navigation-button methods. Recipient rows first show at most five addresses, and
 * the full array stays in the row's tag so each "more" tap can add the next five. Delete goes
 * through a confirmation dialog whose positive click calls the presenter, and onDestroy
 * unregisters this activity from the presenter.
 */
package com.briroza.platform.mail.module.content.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.mail.R;
import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.bean.Recipient;
import com.briroza.platform.mail.controller.MessageController;
import com.briroza.platform.mail.fragment.ConfirmationDialogFragment;
import com.briroza.platform.mail.mailstore.AttachmentViewInfo;
import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.mailstore.MessageViewInfo;
import com.briroza.platform.mail.module.content.domain.AttachmentController;
import com.briroza.platform.mail.module.content.domain.MailContentTask;
import com.briroza.platform.mail.module.content.domain.MailSearchTak;
import com.briroza.platform.mail.module.content.presenter.ContentPresenter;
import com.briroza.platform.mail.module.content.presenter.ContentPresenterImpl;
import com.briroza.platform.mail.module.send.activity.SendMailActivity;
import com.briroza.platform.mail.preferences.Preferences;
import com.briroza.platform.mail.search.LocalSearch;
import com.briroza.platform.mail.ui.view.MessageContainerView;
import com.briroza.platform.mail.ui.view.RecipientContentView;
import com.briroza.platform.mail.util.AttachmentsUtil;
import com.briroza.platform.mail.util.MessageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContentActivity extends Activity implements ContentPresenter.View,
        ConfirmationDialogFragment.ConfirmationDialogFragmentListener {

    /**
     * Used twice: as the number of addresses getDisplayNames shows at first, and as the batch size
     * that each tap on a "more" link adds in more().
     */
    private static final int DEFAULT_SHOW_RECIPIENT_COUNT = 5;
    /**
     * Also the number of attachments that stay visible when the grid is folded, because the
     * fileExpend toggle flips only the children from this index on; showAttachment shows
     * fileExpend only when there are more attachments than this.
     */
    private static int COLUMN_COUNT = 3;                // 列数
    private static int GRID_MARGIN_IN_DP = 10;          //每一个格子的偏移
    private static int CONTAINER_MARGIN_IN_DP = 10;     //外层布局偏移
    private static float GRID_HEIGHT_WIDTH_RATIO = 1.2f;    //宽高比
    /**
     * getSideLength subtracts this width from the window width before splitting the rest into
     * columns.
     */
    private static int FILE_EXPEND_WIDTH_IN_DP = 50;        //“展开” 菜单宽度

    private ScrollView scrollView;
    private RecipientContentView recipients;
    private RecipientContentView txt_cc;
    private RecipientContentView txt_bcc;
    private RecipientContentView sender;
    private TextView subject;
    private TextView recipientMore;
    private TextView ccMore;
    private TextView time;
    private LinearLayout linear_recipient;
    private LinearLayout linear_cc;
    private LinearLayout linear_bcc;
    private LinearLayout linear_container;
    private TextView fileExpend;
    private TextView recipientDetail;
    private ImageButton mailNext;
    private ImageButton mailPre;
    private ImageButton toFile;
    private GridLayout attachmentsContainer;

    /**
     * Created in onCreate; the click handlers, doPositiveClick and onDestroy all call it, so none
     * of them may run before onCreate.
     */
    private ContentPresenter mContentPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        int messageNumber = getIntent().getIntExtra("messageNumber", 0);
        MessageReference messageReference = getIntent().getParcelableExtra("message");
        int position = getIntent().getIntExtra("position", 0);
        LocalSearch localSearch = getIntent().getParcelableExtra("EXTRA_SEARCH");
        String inboxFlag = getIntent().getStringExtra("inbox_flag");
        Preferences.getPreferences(this);
        Account account = Preferences.getCurrentAccount();
        MessageController controller = MessageController.getInstance(this);
        List<MessageReference> messageReferenceList = getIntent().getParcelableArrayListExtra("unread_messages");
        // When the screen is opened from search results, both navigation buttons are hidden and
        // disabled before the presenter starts.
        if (getIntent().getBooleanExtra("search_mail", false)) {
            hideNextMailButton();
            hidePreMailButton();
        }
        // The presenter gets two tasks and this activity as its view. One task is built from the
        // message's identity (number, reference, controller, account). The other is built from the
        // list context (search, position, inbox flag, unread references).
        mContentPresenter = new ContentPresenterImpl(
                new MailContentTask(messageNumber, messageReference, controller, account, this),
                new MailSearchTak(account, this, localSearch, position, inboxFlag, messageReferenceList), this);
        // Starts loading; results come back through the ContentPresenter.View methods below.
        mContentPresenter.start();
    }

    private void initView() {
        // The layout must be set before any of the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.activity_content);
        // Because equals is called on the literal, a null skin type also counts as non-default.
        // Any skin other than "default" paints the top bar with BaseApplication.TOP_COLOR.
        if(!"default".equals(MFSPHelper.getString("skinType"))){
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_top_layout);
            layout.setBackgroundColor(Color.parseColor(BaseApplication.TOP_COLOR));
        }
        TextView common_top_title=(TextView)findViewById(R.id.common_top_title);
        common_top_title.setText(R.string.detail);
        ImageView common_top_left=(ImageView)findViewById(R.id.common_top_left);
        common_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recipientMore = (TextView) findViewById(R.id.recipient_more);
        recipientMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more(recipients, recipientMore);
            }
        });
        ccMore = (TextView) findViewById(R.id.cc_more);
        ccMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more(txt_cc, ccMore);
            }
        });
        // The type values 0, 1 and 2 mark the sender, To and CC views; txt_bcc is looked up but
        // gets no type.
        sender = (RecipientContentView) findViewById(R.id.sender);
        sender.setType(0);
        sender.setBold(true);
        recipients = (RecipientContentView) findViewById(R.id.recipients);
        recipients.setType(1);
        subject = (TextView) findViewById(R.id.subject);
        time = (TextView) findViewById(R.id.time);
        txt_cc = (RecipientContentView) findViewById(R.id.txt_cc);
        txt_cc.setType(2);
        txt_bcc = (RecipientContentView) findViewById(R.id.txt_bcc);
        linear_cc = (LinearLayout) findViewById(R.id.linear_cc);
        linear_bcc = (LinearLayout) findViewById(R.id.linear_bcc);
        linear_recipient = (LinearLayout) findViewById(R.id.linear_recipient);
        attachmentsContainer = (GridLayout) findViewById(R.id.attachments);
        recipientDetail = (TextView) findViewById(R.id.detail);
        // Shows or hides the To and CC rows together and swaps the arrow icon. GONE counts as
        // collapsed, so a tap expands with the open icon, and otherwise collapses with the close
        // icon.
        recipientDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_recipient.getVisibility() == View.GONE) {
                    linear_recipient.setVisibility(View.VISIBLE);
                    linear_cc.setVisibility(View.VISIBLE);
                    recipientDetail.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.mail_detail_open), null);
                    Statistics.onCountEvent(ContentActivity.this, "mail_detail_particulars","xiangqing");
                } else {
                    linear_recipient.setVisibility(View.GONE);
                    linear_cc.setVisibility(View.GONE);
                    recipientDetail.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.mail_detail_close), null);
                    Statistics.onCountEvent(ContentActivity.this, "mail_detail_particulars","yincang");
                }
            }
        });
        linear_container = (LinearLayout) findViewById(R.id.message_containers);
        mailNext = (ImageButton) findViewById(R.id.mail_next);
        mailNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.onCountEvent(ContentActivity.this, "mail_detail_page","xiayiye");
                mContentPresenter.nextMail();
            }
        });
        mailPre = (ImageButton) findViewById(R.id.mail_pre);
        mailPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.onCountEvent(ContentActivity.this, "mail_detail_page","shangyiye");
                mContentPresenter.preMail();
            }
        });
        FrameLayout replyAll = (FrameLayout) findViewById(R.id.reply_all);
        replyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Statistics.onCountEvent(ContentActivity.this,
                        "mail_detail_reply_all",new HashMap());
                mContentPresenter.replyAll();
            }
        });
        FrameLayout reply = (FrameLayout) findViewById(R.id.reply);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.onCountEvent(ContentActivity.this,
                        "mail_detail_reply",new HashMap());
                mContentPresenter.reply();
            }
        });
        FrameLayout forward = (FrameLayout) findViewById(R.id.forward);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Statistics.onCountEvent(ContentActivity.this,
                        "mail_detail_forwarding",new HashMap());
                mContentPresenter.forward();
            }
        });
        // Delete does not call the presenter directly; it only opens the confirmation dialog, and
        // the presenter is called from doPositiveClick.
        FrameLayout delete = (FrameLayout) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.onCountEvent(ContentActivity.this,
                        "mail_detail_delete",new HashMap());
                showDeleteDialog();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        toFile = (ImageButton) findViewById(R.id.to_file);

        // Scrolls the whole ScrollView to its bottom.
        toFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        attachmentsContainer.removeAllViews();

        fileExpend = (TextView) findViewById(R.id.file_expend);
        // Flips the visibility of each child from index COLUMN_COUNT onward. With 7 attachments,
        // children 3 to 6 change, and children 0 to 2 always stay. If any child went from GONE to
        // VISIBLE, needScrooll is set and the grid counts as expanded.
        fileExpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean needScrooll = false;
                int attachmentsCount = attachmentsContainer.getChildCount();
                // With COLUMN_COUNT or fewer attachments there is nothing to fold, so the tap does
                // nothing.
                if (attachmentsCount > COLUMN_COUNT) {

                    for (int i = COLUMN_COUNT; i < attachmentsCount; i++) {
                        View child = attachmentsContainer.getChildAt(i);
                        if (child.getVisibility() == View.GONE) { //展开
                            child.setVisibility(View.VISIBLE);
                            needScrooll = true;
                        } else {    //回收
                            child.setVisibility(View.GONE);
                        }
                    }

                    if (needScrooll) {
                        // The 200 ms delay means the bottom is read after the newly visible
                        // children have had time to lay out.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() { //滚动到底部
                                View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
                                int bottom = lastChild.getBottom() + scrollView.getPaddingBottom();
                                int sy = scrollView.getScrollY();
                                int sh = scrollView.getHeight();
                                // The distance from the current visible bottom to the content
                                // bottom. For example, bottom 2400, scrollY 800 and height 1200
                                // give a smooth scroll of 400 pixels down.
                                int delta = bottom - (sy + sh);

                                scrollView.smoothScrollBy(0, delta);
                            }
                        }, 200);
                        // After expanding, the label offers folding with the open icon; after
                        // collapsing, it offers unfolding with the close icon.
                        fileExpend.setText(getString(R.string.fold));
                        fileExpend.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.mail_detail_open), null);
                    } else {
                        fileExpend.setText(getString(R.string.unfold));
                        fileExpend.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.mail_detail_close), null);
                    }
                }
            }
        });
        // showAttachment adds every attachment as VISIBLE, so the grid starts expanded and the
        // initial label is the fold one.
        fileExpend.setText(getString(R.string.fold));
        fileExpend.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.mail_detail_open), null);
    }

    /**
     * Adds the next batch of addresses to a row. The full array comes from the tag that
     * getDisplayNames set, and index is the number already shown (0 when getObjects is null).
     * Example with 12 addresses and 5 shown: index 5, 5+5 is less than 12, so addresses 5 to 9 are
     * added. On the next tap index is 10 and 15 is at least 12, so addresses 10 and 11 are added
     * and the link is hidden. INVISIBLE keeps its space.
     */
    private void more(RecipientContentView recipientView, View view) {
        Address[] addresses = (Address[]) recipientView.getTag();
        int index = 0;
        if (recipientView.getObjects() != null) {
            index = recipientView.getObjects().size();
        }
        // A null tag (as after clearView) or five addresses or fewer means there is nothing more
        // to add.
        if (addresses != null && addresses.length > DEFAULT_SHOW_RECIPIENT_COUNT) {
            int len;
            if (index + DEFAULT_SHOW_RECIPIENT_COUNT >= addresses.length) {
                len = addresses.length;
                view.setVisibility(View.INVISIBLE);
            } else {
                len = index + DEFAULT_SHOW_RECIPIENT_COUNT;
            }
            for (int i = index; i < len; i++) {
                recipientView.addRecipients(new Recipient(addresses[i]));
            }
        }
    }

    @Override
    public void showError(String errorMessage) {

    }

    /**
     * Fills the header. Each getRecipients call has its own try, so a failure on one type leaves
     * that array empty and does not stop the rest.
     */
    @Override
    public void showHeader(LocalMessage message) {
        MessageHelper messageHelper = MessageHelper.getInstance(this);

        Address[] from = message.getFrom();
        displaySender(sender, from);

        // If getRecipients throws, getDisplayNames is skipped and the To row stays empty.
        Address[] to = new Address[0];
        try {
            to = message.getRecipients(Message.RecipientType.TO);
            getDisplayNames(recipients, recipientMore, to);
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        // The CC and BCC arrays default to empty so the length checks below still work after an
        // exception.
        Address[] cc = new Address[0];
        try {
            cc = message.getRecipients(Message.RecipientType.CC);
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        Address[] bcc = new Address[0];
        try {
            bcc = message.getRecipients(Message.RecipientType.BCC);
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        String mSubject = message.getSubject();
        // A null or empty subject is replaced by the localized "no subject" text.
        if (TextUtils.isEmpty(mSubject)) {
            mSubject = getString(R.string.general_no_subject);
        }
        subject.setText(mSubject);

        if (cc.length > 0) {
            getDisplayNames(txt_cc, ccMore, cc);
        } else {
            linear_cc.setVisibility(View.GONE);
        }

        // The BCC row is hidden when there are no BCC addresses, or when
        // messageHelper.toMe(account, from) is false; otherwise its visibility is left as it was.
        if (bcc.length > 0) {
            Account account = Preferences.getCurrentAccount();
            if (!messageHelper.toMe(account, from)) {
                linear_bcc.setVisibility(View.GONE);
            }
        } else {
            linear_bcc.setVisibility(View.GONE);
        }
        // Formats the sent time with date, year and time, all abbreviated, in the device's locale.
        String dateTime = DateUtils.formatDateTime(this, message.getSentDate().getTime(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // The header always ends collapsed. This hides the To and CC rows whatever the steps above
        // did, and the detail toggle reveals them.
        linear_recipient.setVisibility(View.GONE);
        linear_cc.setVisibility(View.GONE);
        time.setText(dateTime);
    }

    /**
     * Shows at most DEFAULT_SHOW_RECIPIENT_COUNT addresses and reveals the "more" link only when
     * there are more. Example: 8 addresses show 5 with the link visible, and one tap adds the last
     * 3. The whole array goes into the tag for more() to page through; this method never hides the
     * link, clearView does.
     */
    private void getDisplayNames(RecipientContentView recipientView, View view, Address[] addresses) {
        int len;
        if (addresses.length > DEFAULT_SHOW_RECIPIENT_COUNT) {
            view.setVisibility(View.VISIBLE);
            len = DEFAULT_SHOW_RECIPIENT_COUNT;
        } else {
            len = addresses.length;
        }
        for (int i = 0; i < len; i++) {
            recipientView.addRecipients(new Recipient(addresses[i]));
        }
        recipientView.setTag(addresses);
    }


    /**
     * Adds every From address, with no five-address limit.
     */
    private void displaySender(RecipientContentView textView, Address[] from) {
        for (int i = 0; i < from.length; i++) {
            textView.addRecipients(new Recipient(from[i]));
        }
    }

    /**
     * Rebuilds the body area: one MessageContainerView per container. Each gets true as its second
     * argument when its container has no attachments.
     */
    @Override
    public void showMessage(final MessageViewInfo messageViewInfo) {
        try {
            linear_container.removeAllViews();
            for (MessageViewInfo.MessageViewContainer container : messageViewInfo.containers) {
                MessageContainerView view = (MessageContainerView) LayoutInflater.from(this)
                        .inflate(R.layout.message_container, linear_container, false);
                view.displayMessageViewContainer(container, container.attachments.isEmpty());
                linear_container.addView(view);
            }
        } catch (MessagingException me) {
            System.out.println("Error while trying to display message");
            onLoadError();
        }
    }

    /**
     * Rebuilds the attachment grid. fileExpend is first hidden and reset to the fold label, so a
     * message without attachments never shows it.
     */
    @Override
    public void showAttachment(MessageViewInfo messageViewInfo) {
        LayoutInflater layoutInflater = getLayoutInflater();

        fileExpend.setVisibility(View.INVISIBLE);
        fileExpend.setText(getString(R.string.fold));
        fileExpend.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.mail_detail_open), null);
        for (MessageViewInfo.MessageViewContainer container : messageViewInfo.containers) {
            if (!container.attachments.isEmpty()) {
                // Each container that has attachments clears the grid first, so with several such
                // containers only the last one's attachments remain.
                attachmentsContainer.removeAllViews();
                attachmentsContainer.setVisibility(View.VISIBLE);

                //过滤掉无效的附件
                final List<AttachmentViewInfo> attachmentViewInfos = container.attachments;
                // Filters the container's own list in place, so the count checks and cells below
                // use only what remains.
                AttachmentsUtil.deleteInvalidAttachments(attachmentViewInfos);
                if (attachmentViewInfos.size() > COLUMN_COUNT) {
                    fileExpend.setVisibility(View.VISIBLE);
                } else {
                    fileExpend.setVisibility(View.INVISIBLE);
                }

                // Example: 2 attachments give 1 row, 6 give 3 and 7 give 3. An exact multiple of
                // COLUMN_COUNT gets one spare row.
                int rowCount = attachmentViewInfos.size() / COLUMN_COUNT + 1;
                attachmentsContainer.setRowCount(rowCount);
                attachmentsContainer.setColumnCount(COLUMN_COUNT);

                for (int i = 0; i < attachmentViewInfos.size(); i++) {
                    View child = layoutInflater.inflate(R.layout.attachment_layout, null, false);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    // Example: a 1080-pixel window at density 3 gives (1080 - 60 - 150) / 3 = 290
                    // for the side. The cell is 290 - 30 = 260 wide and 260 / 1.2 = 216 high, with
                    // 30-pixel bottom and right margins.
                    int sideLen = getSideLength();
                    layoutParams.width = sideLen - ScreenUtils.dp2px(this, GRID_MARGIN_IN_DP);
                    layoutParams.height = (int) (layoutParams.width / GRID_HEIGHT_WIDTH_RATIO);
                    layoutParams.bottomMargin = ScreenUtils.dp2px(this, GRID_MARGIN_IN_DP);
                    layoutParams.rightMargin = ScreenUtils.dp2px(this, GRID_MARGIN_IN_DP);
                    layoutParams.setGravity(Gravity.CENTER);

                    final AttachmentViewInfo attachmentViewInfo = attachmentViewInfos.get(i);
                    // A null entry still gets a cell and a click listener, just without a name or
                    // icon.
                    if (attachmentViewInfo != null) {
                        TextView fileName = (TextView) child.findViewById(R.id.file_name);
                        fileName.setText(attachmentViewInfo.displayName);

                        ImageView fileIcon = (ImageView) child.findViewById(R.id.file_icon);
                        setAttachmentTye(fileIcon, attachmentViewInfo.mimeType, attachmentViewInfo.displayName);
                    }

                    // Each tap builds a new AttachmentController for this cell's attachment and
                    // asks it to view the attachment.
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AttachmentController attachmentController = new AttachmentController(
                                    MessageController.getInstance(getBaseContext()),
                                    (DownloadManager) getSystemService(DOWNLOAD_SERVICE),
                                    ContentActivity.this,
                                    attachmentViewInfo);
                            attachmentController.viewAttachment();
                        }
                    });

                    // GridLayout places the cells in insertion order, filling a row of
                    // COLUMN_COUNT before starting the next.
                    attachmentsContainer.addView(child, layoutParams);
                }
            } else {
                // Each container without attachments hides the grid, so the grid's final
                // visibility follows the last container in the list.
                attachmentsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the attachment icon. The MIME type is cut at the first '/' or space (the character
     * class holds only those two characters), and a result of "image" picks the picture icon.
     * Example: "image/png" gives "image".
     */
    private void setAttachmentTye(ImageView imageView, String mineType, String name) {
        if (mineType != null && (mineType.split("[//// ]")[0]).equals("image")) {
            imageView.setImageResource(R.drawable.jpg);
        } else if (name != null) {
            // Otherwise the text after the last dot is used, lowercased: "Report.PDF" gives "pdf",
            // and "a.tar.gz" gives "gz", which falls to the default icon. A name without a dot is
            // compared as a whole. With a non-image type and a null name, the icon is left
            // unchanged.
            String[] split = name.split("[.]");
            String geshi = split[split.length - 1];
            geshi = geshi.toLowerCase();
            if (geshi.equals("pdf")) {
                imageView.setImageResource(R.drawable.pdf);
            } else if (geshi.equals("ppt") || geshi.equals("pptx")) {
                imageView.setImageResource(R.drawable.ppt);
            } else if (geshi.equals("word") || geshi.equals("doc") || geshi.equals("docx")) {
                imageView.setImageResource(R.drawable.word);
            } else if (geshi.equals("jpg") || geshi.equals("png") || geshi.equals("jpeg")) {
                imageView.setImageResource(R.drawable.jpg);
            } else if (geshi.equals("xlsx") || geshi.equals("xls")) {
                imageView.setImageResource(R.drawable.excel);
            } else {
                imageView.setImageResource(R.drawable.file_default);
            }
        }
    }

    /**
     * Splits the display width, less two container margins and the fold link's width, into
     * COLUMN_COUNT equal parts; showAttachment then takes the grid margin off each part.
     */
    private int getSideLength() {
        Rect rect = new Rect();
        this.getWindowManager().getDefaultDisplay().getRectSize(rect);

        int windowWidth = rect.width();
        int containerMargin = ScreenUtils.dp2px(this, CONTAINER_MARGIN_IN_DP) * 2;
        int fileExpendWidth = ScreenUtils.dp2px(this, FILE_EXPEND_WIDTH_IN_DP);

        return (windowWidth - containerMargin - fileExpendWidth) / COLUMN_COUNT;
    }


    @Override
    public void end() {
        ContentActivity.this.finish();
    }

    @Override
    public void showLoading() {
        DialogUtils.getInstants().showLoadingDialog(this, getString(R.string.loading_email), false);
    }

    /**
     * Uses the same DialogUtils loading dialog as showLoading, with attachment-progress text.
     */
    public void showAttachmentLoadingDialog() {
        DialogUtils.getInstants().showLoadingDialog(this,
                getString(R.string.dialog_attachment_progress_title), false);
    }

    /**
     * Makes the same dismiss call as hideLoading.
     */
    public void hideAttachmentLoadingDialogOnMainThread() {
        DialogUtils.getInstants().dismiss();
    }

    @Override
    public void hideLoading() {
        DialogUtils.getInstants().dismiss();
    }

    @Override
    public void showNextMailButton() {
        mailNext.setVisibility(View.VISIBLE);
        mailNext.setEnabled(true);
    }

    @Override
    public void showPreMailButton() {
        mailPre.setVisibility(View.VISIBLE);
        mailPre.setEnabled(true);
    }

    @Override
    public void hideNextMailButton() {
        // INVISIBLE keeps the button's space in the layout, and disabling it means any tap is
        // ignored.
        mailNext.setVisibility(View.INVISIBLE);
        mailNext.setEnabled(false);
    }

    @Override
    public void hidePreMailButton() {
        mailPre.setVisibility(View.INVISIBLE);
        mailPre.setEnabled(false);
    }

    @Override
    public void clearView() {
        recipientMore.setVisibility(View.INVISIBLE);
        ccMore.setVisibility(View.INVISIBLE);
        recipients.clear();
        recipients.setTag(null);
        txt_cc.setTag(null);
        txt_cc.clear();
        sender.clear();
        linear_recipient.setVisibility(View.VISIBLE);
        linear_cc.setVisibility(View.VISIBLE);
        recipientDetail.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.mail_detail_close), null);
    }

    @Override
    public void onLoadError() {
        // Posted to the UI thread so it can be called from any thread.
        ContentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                ContentActivity.this.hideLoading();
                ContentActivity.this.linear_container.removeAllViews();
            }
        });
    }

    @Override
    public void showForward(LocalMessage data, List<AttachmentViewInfo> list) {
        Intent i = new Intent(this, SendMailActivity.class);
        String body = null;
        i.putExtra("messageBody", body);
        i.putExtra("message_reference", data.makeMessageReference());
        i.setAction("com.fsck.k9.intent.action.FORWARD");
        i.putExtra("mailSuffices", getIntent().getSerializableExtra("mailSuffices"));
        if (list.isEmpty()) {
            i.putExtra("isWithAttachment", false);
        } else {
            i.putExtra("isWithAttachment", true);
        }
        startActivity(i);
    }

    @Override
    public void showForwardError() {
        ToastUtils.showToastBottom(this, getString(R.string.mail_forward_error));
    }

    @Override
    public void showReply(LocalMessage data) {
        boolean isWithAttachment = false;
        Intent i = new Intent(this, SendMailActivity.class);
        String body = null;
        i.putExtra("messageBody", body);
        i.putExtra("message_reference", data.makeMessageReference());
        i.setAction("com.fsck.k9.intent.action.REPLY");
        i.putExtra("mailSuffices", getIntent().getSerializableExtra("mailSuffices"));
        i.putExtra("isWithAttachment", isWithAttachment);
        startActivity(i);
    }

    @Override
    public void showReplyError() {
        ToastUtils.showToastBottom(this, getString(R.string.mail_reply_error));
    }

    @Override
    public void showReplyAll(LocalMessage data) {
        boolean isWithAttachment = false;
        Intent i = new Intent(this, SendMailActivity.class);
        String body = null;
        i.putExtra("messageBody", body);
        i.putExtra("message_reference", data.makeMessageReference());
        i.setAction("com.fsck.k9.intent.action.REPLY_ALL");
        i.putExtra("mailSuffices", getIntent().getSerializableExtra("mailSuffices"));
        i.putExtra("isWithAttachment", isWithAttachment);
        startActivity(i);
    }

    @Override
    public void showReplyAllError() {
        ToastUtils.showToastBottom(this, getString(R.string.mail_reply_all_error));
    }

    @Override
    public void doPositiveClick(int dialogId) {
        // Only the delete confirmation has an action; other dialog ids are ignored.
        if (dialogId == R.id.dialog_confirm_delete) {
            mContentPresenter.delete();
        }
    }

    @Override
    public void doNegativeClick(int dialogId) {

    }

    @Override
    public void doNeutralClick(int dialogId) {

    }

    @Override
    public void dialogCancelled(int dialogId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the presenter.
        mContentPresenter.unregister(this);
    }

    private void showDeleteDialog() {
        String title = getString(R.string.dialog_confirm_delete_title);
        String message = getString(R.string.dialog_confirm_delete_message);
        String confirmText = getString(R.string.dialog_confirm_delete_confirm_button);
        String cancelText = getString(R.string.dialog_confirm_delete_cancel_button);
        // The id given here is the one doPositiveClick checks before deleting. The same id also
        // builds the fragment tag.
        DialogFragment fragment = ConfirmationDialogFragment.newInstance(R.id.dialog_confirm_delete, title, message,
                confirmText, cancelText, null);
        fragment.show(getFragmentManager(), getDialogTag(R.id.dialog_confirm_delete));
    }

    private String getDialogTag(int dialogId) {
        // Locale.US keeps the digits ASCII whatever the device locale is, so the tag is always
        // "dialog-" followed by the id.
        return String.format(Locale.US, "dialog-%d", dialogId);
    }
}
