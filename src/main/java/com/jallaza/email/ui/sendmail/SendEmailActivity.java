/*
 * Runs the mail compose screen: it lays out the To and CC token fields, subject, body editor,
 * attachment list and an optional quoted-message web view, and hands intent parsing, recipient
 * bookkeeping, attachment handling, sending and draft saving to a SendEmailPresenter. The activity
 * keeps two lists of EmailAddressVO that token listeners update through the presenter, and it
 * passes those lists back when sending or saving. Results from the organization selector, file
 * chooser, camera and preview screens all return through onActivityResult and end in presenter
 * calls. initView must run before initData, because the presenter's intent handling calls back
 * into view methods that use the widgets found in initView.
 */
package com.jallaza.email.ui.sendmail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.data.bean.JavaScriptLocalBean;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.jallaza.email.view.EolConvertingEditText;
import com.jallaza.email.view.MessageContainerView;
import com.jallaza.email.view.RecipientSelectView;
import com.jallaza.email.view.adapter.AttachmentAdapter;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.picker.PickPhotoHelper;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.common.utils.TakePictureUtil;
import com.briroza.platform.common.utils.aes.AndroidBug5497Workaround;
import com.briroza.platform.common.webview.MessageWebView;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.MaxHeightLayoutManager;
import com.tokenautocomplete.TokenCompleteTextView;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendEmailActivity extends BaseActivity<SendEmailPresenter> implements SendEmailPresenter.SendMailView {
    /**
     * Request codes 7, 8, 9, 22 and 23 are all different, so onActivityResult can tell each kind
     * of result apart.
     */
    private static final int REQUEST_ORG_FOR_RECEIVER = 7;
    private static final int REQUEST_ORG_FOR_CC = 8;
    private static final int REQUEST_PICK_ATTACHMENT = 9;
    private TopBar mTopBar;
    private RecipientSelectView etRecipients;
    private RecipientSelectView etCC;
    private EditText etSubject;
    private EolConvertingEditText messageContent;
    private RecyclerView glAttachments;
    private AttachmentAdapter adapter;
    public static final String TYPE = "type";
    public static final String MESSAGE_ID = "messageId";
    public static final String MESSAGE_EMPIDS = "messageEmpIds";
    public static final String MESSAGE_CONTENT = "messageContent";
    public static final String RECIPIENT_MAIL = "recipientMail";
    /**
     * Mirrors the To tokens: the token listener adds and removes entries through the presenter,
     * and showTo replaces the whole list. This list, not the token view, is what gets sent.
     */
    private List<EmailAddressVO> toEmailAddressVOList = new ArrayList<>();
    /**
     * Same as the To list but for CC; no send-button logic depends on it.
     */
    private List<EmailAddressVO> ccEmailAddressVOList = new ArrayList<>();
    public static final String UUID = "uuid";
    private LinearLayout llMessageContainers;
    //MessageContainerView 更新每条邮件的展示view
    private MessageContainerView mWebContainerView;
    public static final String TAG = "SendEmailActivity";
    private static final int CAMERA_RESULTCODE = 23;  // 拍照
    private static final int PREVIEW_RESULTCODE = 22; // 预览
    /**
     * Makes the loaded page pass its whole html innerHTML to the script bridge object java_bean
     * through showSource; loadWebView runs it.
     */
    private final String JAVASCRIPT_INNER_HTML = "javascript:window.java_bean.showSource(document.getElementsByTagName('html')[0].innerHTML);";
    public static final int MAX_PHOTO = Integer.MAX_VALUE; // 表示无上限
    public static final int DEFAULT_COUNT = 3;
    /**
     * 30 * 1024 * 1024 = 31457280 bytes, the same limit the file-chooser branch of
     * onActivityResult checks by hand.
     */
    public static final int MAX_PHOTO_SIZE = 30 * 1024 * 1024;

    /**
     * Starts the screen with prefilled body text and an address list; TYPE is set to 666 and the
     * whole intent is read later by the presenter's dealIntent.
     */
    public static void startActivity(Context context, String messageContent, ArrayList<String> emailAddress) {
        Intent intent = new Intent(context, SendEmailActivity.class);
        intent.putExtra(TYPE, 666);
        intent.putExtra(MESSAGE_CONTENT, messageContent);
        intent.putStringArrayListExtra(MESSAGE_EMPIDS, emailAddress);
        context.startActivity(intent);
    }

    /**
     * The caller chooses the TYPE value; only the message id goes with it.
     */
    public static void startActivity(Context context, String emailId, int type) {
        Intent intent = new Intent(context, SendEmailActivity.class);
        intent.putExtra(MESSAGE_ID, emailId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Reopens a saved draft, carrying both the message id and the uuid with TYPE 555.
     */
    public static void startActivityFromDraft(Context context, String emailId, String uuid) {
        Intent intent = new Intent(context, SendEmailActivity.class);
        intent.putExtra(MESSAGE_ID, emailId);
        intent.putExtra(UUID, uuid);
        intent.putExtra(TYPE, 555);
        context.startActivity(intent);
    }

    /**
     * Same TYPE 111 as the blank compose start below, plus one address in RECIPIENT_MAIL.
     */
    public static void startActivityWithRecipient(Context context, String recipientMail) {
        Intent intent = new Intent(context, SendEmailActivity.class);
        intent.putExtra(RECIPIENT_MAIL, recipientMail);
        intent.putExtra(TYPE, 111);
        context.startActivity(intent);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SendEmailActivity.class);
        intent.putExtra(TYPE, 111);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so screen capture is blocked before any content is shown.
        forbidScreenCapture();
        setContentView(R.layout.activity_send_email);
        // Views must exist before initData, since the presenter can call showSubject, showTo and
        // similar methods right away.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container views are removed first; then the one web view this activity created is
        // released, if one was made.
        llMessageContainers.removeAllViews();
        if (mWebContainerView != null) {
            mWebContainerView.removeWebView();
        }
    }

    private void initView() {
        initTopBar(this);
        etRecipients = (RecipientSelectView) findViewById(R.id.edit_recipients);
        etCC = (RecipientSelectView) findViewById(R.id.edit_cc);
        etSubject = (EditText) findViewById(R.id.edit_subject);
        messageContent = (EolConvertingEditText) findViewById(R.id.message_content);
        glAttachments = (RecyclerView) findViewById(R.id.gl_attachments);
        llMessageContainers = (LinearLayout) findViewById(R.id.message_containers);

        findViewById(R.id.img_add_cc).setOnClickListener(v -> {
            selectCC();
        });

        findViewById(R.id.img_add_receiver).setOnClickListener(v -> {
            selectReceiver();
        });
        findViewById(R.id.img_add_attachment).setOnClickListener(v -> {
            addAttachment();
        });
        // The current user is added as a To token here, before setInfos and the token listener are
        // attached below.
        if (Filter.isFromDetail()) {
            Recipient recipient = new Recipient(Filter.getUserInfo().getMail(), Filter.getUserInfo().getDisplayName());
            recipient.setDepartment(Filter.getUserInfo().getDepartmentName());
            recipient.setAdName(Filter.getUserInfo().getEmpAdname());
            addRecipient(recipient);
        }
        etRecipients.setInfos(this);
        // Keeps toEmailAddressVOList in step with the tokens and allows sending only while at
        // least one To token is present, so 0 tokens disables it and 1 or more enables it.
        etRecipients.setTokenListener(new TokenCompleteTextView.TokenListener<Recipient>() {
            @Override
            public void onTokenAdded(Recipient token) {
                mPresenter.addToken(toEmailAddressVOList, token);
                showSendBtn(etRecipients.getObjects().size() != 0);
            }

            @Override
            public void onTokenRemoved(Recipient token) {
                mPresenter.removeToken(toEmailAddressVOList, token);
                showSendBtn(etRecipients.getObjects().size() != 0);
            }
        });
        etCC.setInfos(this);
        // CC changes only update the CC list; unlike To, they never touch the send button.
        etCC.setTokenListener(new TokenCompleteTextView.TokenListener<Recipient>() {
            @Override
            public void onTokenAdded(Recipient token) {
                mPresenter.addToken(ccEmailAddressVOList, token);
            }

            @Override
            public void onTokenRemoved(Recipient token) {
                mPresenter.removeToken(ccEmailAddressVOList, token);
            }
        });


        glAttachments.setLayoutManager(new MaxHeightLayoutManager(this, 3));
        glAttachments.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
            }
        });
        // The adapter gets the presenter so that its items can call back into it directly.
        adapter = new AttachmentAdapter(SendEmailActivity.this, mPresenter);
        glAttachments.setAdapter(adapter);

    }

    private void initTopBar(Activity activity) {
        mTopBar = TopBar.inflate(activity);
        // enable(8, false) is the same call showSendBtn makes, so that item starts disabled until
        // a To token is added. The left text does the same back handling as onBackPressed.
        mTopBar.title(R.string.write_email)
                .hide(0)
                .show(2)
                .leftText(R.string.mail_cancel, v -> {
                    mPresenter.dealBackAction(etRecipients.getObjects(), etCC.getObjects(), etSubject.getText().toString(), messageContent.getText().toString());
                })
                .show(8)
                .enable(8, false)
                .rightText(R.string.send, v -> {
                    topbarClickSend();
                }).hide(10);


    }

    private void initData() {
        Intent intent = getIntent();
        // The whole launch intent goes to the presenter, which reads the TYPE and other extras
        // that the startActivity helpers set.
        mPresenter.dealIntent(intent);
    }


    @Override
    protected SendEmailPresenter initPresenter() {
        return new SendEmailPresenterImpl();
    }


    @Override
    public void showTitle(int resId) {
        mTopBar.title(resId);
    }

    @Override
    public void hideEdit() {
        messageContent.setVisibility(View.GONE);
    }

    @Override
    public void fixBug() {
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void showSubject(String subject) {
        etSubject.setText(subject);
    }

    @Override
    public void addRecipient(Recipient... recipients) {
        etRecipients.addRecipients(recipients);
    }

    public void addCC(Recipient recipient) {
        etCC.addRecipients(recipient);
    }

    @Override
    public void showContent(String content) {
        messageContent.setText(content);
    }

    @Override
    public void showBody(String displayBody, List<InlineAttachmentVO> inlineAttachmentVOS, JavaScriptLocalBean javaScriptBean, boolean isRefresh) {
        // An empty or null body adds no container. A refresh reuses mWebContainerView, which an
        // earlier non-refresh call must have created and added to llMessageContainers.
        if (!TextUtils.isEmpty(displayBody)) {
            if (isRefresh) {
                mWebContainerView.refreshMessageViewContainer();
            } else {
                mWebContainerView = (MessageContainerView) LayoutInflater.from(this).inflate(R.layout.message_container_layout, llMessageContainers, false);
                mWebContainerView.displayMessageViewContainer(displayBody, inlineAttachmentVOS, javaScriptBean, false, "");
                llMessageContainers.addView(mWebContainerView);
            }
        }
    }

    @Override
    public void showTo(List<EmailAddressVO> emailAddressVOList) {
        // Copies the given list, so later token edits change only this activity's copy.
        toEmailAddressVOList = new ArrayList<>(emailAddressVOList);
        showDisplayNames(etRecipients, toEmailAddressVOList);
    }

    @Override
    public void showCC(List<EmailAddressVO> emailAddressVOList) {
        ccEmailAddressVOList = new ArrayList<>(emailAddressVOList);
        showDisplayNames(etCC, ccEmailAddressVOList);
    }

    /**
     * Turns each EmailAddressVO into a Recipient and adds them all to the view in one call; an
     * empty list adds nothing.
     */
    private void showDisplayNames(RecipientSelectView recipientSelectView, List<EmailAddressVO> emailAddressVOList) {
        int size = emailAddressVOList.size();
        List<Recipient> recipientList = new ArrayList();
        for (int i = 0; i < size; i++) {
            EmailAddressVO emailAddressVO = emailAddressVOList.get(i);
            recipientList.add(new Recipient(emailAddressVO));
        }
        recipientSelectView.addRecipients(recipientList.toArray(new Recipient[recipientList.size()]));

    }

    @Override
    public void showOutAttachment(List<OutAttachmentVO> outAttachmentVOList) {
        adapter.setData(outAttachmentVOList);
    }

    public void showSendBtn(boolean show) {
        // Toggles the same top bar item that initTopBar first set to disabled.
        mTopBar.enable(8, show);
    }

    /**
     * 选择收件人
     */
    private void selectReceiver() {
        // The selector returns to onActivityResult with REQUEST_ORG_FOR_RECEIVER, and the chosen
        // users are read from SelectManager there.
        Selector selector = new Selector.Builder()
                .setTitle(getString(R.string.mail_select_title))
                .build();
        selector.select(this, REQUEST_ORG_FOR_RECEIVER);
    }

    /**
     * 选择抄送人
     */
    private void selectCC() {
        Selector selector = new Selector.Builder()
                .setTitle(getString(R.string.mail_select_title))
                .build();
        selector.select(this, REQUEST_ORG_FOR_CC);
    }

    @Override
    public void addAttachment() {
        // When the storage permission is missing, only the request is made (request code 1) and no
        // sheet is shown; the sheet appears on a later call once the permission is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE.toString()},
                    1);
        } else {
            //已有权限
            new CommonDialog.Builder(this)
                    .addSheet(R.string.add_attachment_take_photo, R.drawable.send_camera)
                    .addSheet(R.string.add_attachment_from_album, R.drawable.send_photot)
                    .addSheet(R.string.add_attachment_from_vedio, R.drawable.send_vedio)
                    .addSheet(R.string.add_attachment_from_all, R.drawable.send_all_type)
                    .createGridBottomLayout()
                    .setBottomSheetListener((position) ->
                            clickAattachmentEvent(position)
                    ).show();


        }
    }

    //添加点点击事件
    private void clickAattachmentEvent(int position) {
        // Positions follow the order of the sheets added in addAttachment: 0 camera, 1 album, 2
        // video, 3 any file. Cases 1 and 2 differ only in their last two flags, and both send
        // their result to the presenter's picker monitor.
        switch (position) {
            case 0:
                TakePictureUtil.takePic(this, CAMERA_RESULTCODE);
                break;
            case 1:
                PickPhotoHelper.openGalleryOnly(this, mPresenter.getPickerPhotoMonitor(), false, MAX_PHOTO, MAX_PHOTO_SIZE, true, true);
                break;
            case 2:
                PickPhotoHelper.openGalleryOnly(this, mPresenter.getPickerPhotoMonitor(), false, MAX_PHOTO, MAX_PHOTO_SIZE, false, false);
                break;
            case 3:
                addAttachmentFromFile();
                break;
            default:
                break;
        }
    }

    //从文件中选择
    private void addAttachmentFromFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_ATTACHMENT);
    }


    private void topbarClickSend() {
        // Stops if either token field still has text that was not made into a token. An empty
        // subject then asks for confirmation, and confirming makes the same dealEditedEmail call
        // as the direct path.
        if (checkEmailAddress()) {
            if (TextUtils.isEmpty(etSubject.getText().toString())) {
                showNoSubjectAlert();
            } else {
                // true here marks a send, whereas the save-draft choice in clickEvent passes
                // false.
                mPresenter.dealEditedEmail(etSubject.getText().toString(), toEmailAddressVOList, ccEmailAddressVOList, messageContent.getCharacters(), true);

            }
        }
    }

    private boolean checkEmailAddress() {
        // The To field is checked first, so when both fields have loose text only the To message
        // is shown.
        if (etRecipients.hasUncompletedText()) {
            Toast.makeText(this, R.string.compose_error_incomplete_recipient, Toast.LENGTH_LONG).show();
            return false;
        }
        if (etCC.hasUncompletedText()) {
            Toast.makeText(this, R.string.cc_compose_error_incomplete_recipient, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void loadWebView() {
        // Only the first child of llMessageContainers is used, which is the view showBody adds;
        // with no child or no web view nothing happens.
        MessageContainerView messageContainerView = (MessageContainerView) llMessageContainers.getChildAt(0);
        if (messageContainerView != null) {
            MessageWebView messageWebView = messageContainerView.getMessageContentView();
            if (messageWebView != null) {
                messageWebView.loadUrl(JAVASCRIPT_INNER_HTML);
            }
        }
    }

    @Override
    public void openOutAttachment(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        // Every result goes to the picker helper first, whatever its request or result code; the
        // branches below run only for RESULT_OK.
        PickPhotoHelper.onActivityResult(this, requestCode, resultCode, Data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ORG_FOR_CC || requestCode == REQUEST_ORG_FOR_RECEIVER) {
                // The selection is copied before SelectManager.release() clears it. Users without
                // an email are skipped, and the request code decides whether each one goes to CC
                // or To.
                List<SelectUser> list = new ArrayList<>(SelectManager.getSelects());
                for (SelectUser user : list) {
                    if (user.getEmail() == null)
                        continue;
                    Recipient recipient = new Recipient(user.getEmail(), user.getDisplayName());
                    recipient.setDepartment(user.getDepartment());
                    recipient.setAdName(user.getAdName());
                    if (requestCode == REQUEST_ORG_FOR_CC) {
                        addCC(recipient);
                    } else {
                        addRecipient(recipient);
                    }
                }
                SelectManager.release();
            } else if (requestCode == REQUEST_PICK_ATTACHMENT) {//本地文件选择
                // A result with no Uri is ignored. If path resolution throws, the error is logged
                // and filePath stays null, so nothing is added.
                Uri uri1 = Data.getData();
                if (uri1 == null) {
                    return;
                }
                String filePath = null;
                try {
                    filePath = FileUtils.getPath(this, uri1);
                } catch (Exception e) {
                    XLog.e(TAG, e);
                }
                if (filePath != null) {
                    File file = new File(filePath);
                    List<File> files = new ArrayList<>();
                    if (file.exists()) {
                        // Files of up to 31457280 bytes, exactly 30 MB included, are added; bigger
                        // ones show attachment_max, and a missing file is skipped without any
                        // message.
                        if (file.length() <= 30 * 1024 * 1024) {
                            files.add(file);
                            mPresenter.addAttachmentFile(files);
                        } else {
                            showError(getString(R.string.attachment_max));
                        }
                    }
                }
            } else if (requestCode == CAMERA_RESULTCODE) {//拍照的时候要把获取到的文件另存到私有的文件夹中
                // The photo is copied into the cache picture folder under a timestamp name, for
                // example 1700000000000.jpg. The temp file is deleted whether or not the copy
                // worked, and only a successful, existing copy is attached.
                String oldPath = FileConfig.getTempPicturePath();
                File dir = new File(FileConfig.getCachePicturePath());
                String dest = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                boolean copySuccess = FileUtils.copyFile(oldPath, dest);
                new File(oldPath).delete();     //最后删除temp目录下的图片
                if (copySuccess) {
                    File file = new File(dest);
                    List<File> files = new ArrayList<>();
                    if (file.exists()) {
                        files.add(file);
                        mPresenter.addAttachmentFile(files);
                    }
                }

            } else if (requestCode == PREVIEW_RESULTCODE) {
                // The preview screen returns the path in its "path" extra, and that attachment is
                // removed through the presenter.
                String filePath = Data.getStringExtra("path");
                mPresenter.removeOutAttachments(filePath);

            }
        }
    }


    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    @Override
    public void showDialog() {
        CommonDialogUtil.createLoadingDialog(this, false);
    }

    @Override
    public void dismiss() {
        CommonDialogUtil.closeLoadingDialog(this);
    }

    @Override
    public void focusOnTheme() {
        etSubject.setSelection(etSubject.getText().length());
        etSubject.requestFocus();
    }

    @Override
    public void handleSelectsPhotos(Pair<List<MediaInfo>, Boolean> result) {
        // Only entries with a non-empty path to an existing file are kept. The presenter is called
        // even when the list ends up empty.
        List<File> files = new ArrayList<>();
        for (MediaInfo info : result.first) {
            String filePath = info.getAbsolutePath();
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    files.add(file);
                }
            }
        }
        mPresenter.addAttachmentFile(files);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    private void showNoSubjectAlert() {
        // Confirm sends with the current fields, just like topbarClickSend does with a subject;
        // cancel only closes the dialog, so the user can keep editing.
        CommonDialogUtil.createTitleDialog(this, R.string.empty_subject_alert,
                R.string.confirm, dialog -> {
                    mPresenter.dealEditedEmail(etSubject.getText().toString(), toEmailAddressVOList, ccEmailAddressVOList, messageContent.getCharacters(), true);
                    dialog.dismiss();
                }, R.string.cancle, dialog -> {
                    dialog.dismiss();
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on ACTION_DOWN, and only when KeyboardUtils says the touch is outside the focused
        // view, is the keyboard hidden. The event always goes on to super, so taps still reach
        // their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View viewTmp = getCurrentFocus();
            if (KeyboardUtils.isShouldHideKeyboard(viewTmp, ev)) {
                KeyboardUtils.hideKeyboard(this, viewTmp.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Passes the token views' Recipient lists, not the VO lists, together with the plain text
        // of the body; the presenter decides whether to finish or to show showContentDialog.
        mPresenter.dealBackAction(etRecipients.getObjects(), etCC.getObjects(), etSubject.getText().toString(), messageContent.getText().toString());
    }

    @Override
    public void showContentDialog() {
        new CommonDialog.Builder(this)
                .addSheet(R.string.mail_storage_draft)
                .addSheet(R.string.mail_give_up_saving)
                .createBottomLayout()
                .setBottomSheetListener((position) ->
                        clickEvent(position)
                ).show();
    }

    private void clickEvent(int position) {
        // Position 0 saves a draft (the false flag) and leaves finishing to the presenter.
        // Position 1 deletes the temporary draft and closes the screen at once.
        switch (position) {
            case 0:
                mPresenter.dealEditedEmail(etSubject.getText().toString(), toEmailAddressVOList, ccEmailAddressVOList, messageContent.getCharacters(), false);
                break;
            case 1:
                mPresenter.deleteTemporaryDraft();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
