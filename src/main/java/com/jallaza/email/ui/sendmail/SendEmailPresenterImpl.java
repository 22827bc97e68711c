/*
 * Presenter for the compose-mail screen, covering new mail, reply, reply-all, forward and draft
 * editing. dealIntent reads the launch type, sets the title and signature, then calls
 * initRemoteEmail; that fetches the server-side message, stored as originEmailContent, which
 * transform turns into a view model that initRemoteMailView shows. Later uploads, attachment
 * deletes, sends and draft saves all use originEmailContent's id, so they assume that fetch has
 * succeeded. All RxJava subscriptions go into one CompositeDisposable, which is created in
 * register and cleared in unregister, so register must come first.
 */
package com.jallaza.email.ui.sendmail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jallaza.base.route.WebRouter;
import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.data.bean.JavaScriptLocalBean;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.monitor.JavaScriptLocalBeanMonitor;
import com.jallaza.email.data.vo.BaseSendEmailVO;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.http.userCase.MailUserCase;
import com.jallaza.email.ui.content.ContentEmailUserCase;
import com.jallaza.email.ui.sign.EmailSignUserCase;
import com.jallaza.email.util.AttachmentUtil;
import com.jallaza.email.util.RecipientHelper;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.picker.PickerPhotoMonitor;
import com.briroza.platform.common.utils.NetworkHttpManager;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every result goes back through SendMailView, and every async call is tracked in
 * compositeDisposable.
 */
public class SendEmailPresenterImpl implements SendEmailPresenter {
    private static final String TAG = "SendEmailPresenterImpl";

    private SendMailView mView;
    /**
     * Raw launch code read from the intent, such as 111 or 555; most branches below test this
     * value rather than operate.
     */
    private int type;
    /**
     * Created only for forward, draft, reply and reply-all in initRemoteMailView; for new mail it
     * stays null when passed to showBody.
     */
    private JavaScriptLocalBean javaScriptLocalBean = null;//本地图片对象
    private CompositeDisposable compositeDisposable;
    /**
     * Starts empty, is replaced by the list from the transformed message, then grows in
     * uploadAttachment and shrinks in removeOutAttachment.
     */
    private List<OutAttachmentVO> outAttachmentVOList;
    private PickerPhotoMonitor mPickerPhotoMonitor;
    private EWSRealmManager mRealmManager;
    /**
     * Set only when initRemoteEmail succeeds; until then uploads, deletes and dealEditedEmail
     * cannot proceed.
     */
    private EmailItemBean originEmailContent;//原邮件内容
    private SendEmailUserCase userCase;
    private ContentEmailUserCase contentEmailUserCase;
    private int operate;//0新建邮件，1回复，2回复全部，3转发，4草稿
    private String mOriginMessageId;
    /**
     * Holds the latest web-view body subscription so a repeated send or save can drop the previous
     * one first.
     */
    private Disposable mJavaScriptDisposable;

    @Override
    public void register(SendMailView mView) {
        // Everything else this class does depends on the objects built here, so register must run
        // before any other method.
        this.mView = mView;
        mRealmManager = new EWSRealmManager();
        compositeDisposable = new CompositeDisposable();
        userCase = new SendEmailUserCase();
        contentEmailUserCase = new ContentEmailUserCase();

        outAttachmentVOList = new ArrayList<>();

        // The picker monitor needs compositeDisposable, so it is set up last.
        initMonitor();
    }
    private void initMonitor() {
        mPickerPhotoMonitor = new PickerPhotoMonitor();
        // Each photo selection the picker publishes is passed straight to the view; the
        // subscription lasts until unregister clears the composite.
        Disposable disposable = mPickerPhotoMonitor.getConnectableObservable().subscribe(
                pair -> mView.handleSelectsPhotos(pair));

        compositeDisposable.add(disposable);
    }

    @Override
    public void unregister(SendMailView view) {
        // clear disposes every pending request and listener, and the container can still be used
        // afterwards.
        compositeDisposable.clear();
        mRealmManager.release();
    }

    @Override
    public void dealIntent(Intent intent) {
        // 111 新建，666 按员工新建，222 回复，333 回复全部，444 转发，555 草稿
        type = intent.getIntExtra("type", 111);
        mOriginMessageId = intent.getStringExtra("messageId");

        // Type 111 maps to operate 0 with the write title; a recipientMail extra is lower-cased
        // and resolved into a recipient chip.
        if (type == 111) {
            operate = 0;
            mView.showTitle(R.string.write_email);

            String recipientMail = intent.getStringExtra("recipientMail");
            if (!TextUtils.isEmpty(recipientMail)) {
                getTargetRecipient(recipientMail.toLowerCase());
            }
        } else if (type == 666) {
            operate = 0;
            mView.showTitle(R.string.write_email);

            ArrayList<String> messageEmpIds = intent.getStringArrayListExtra("messageEmpIds");
            getTargetRecipientList(messageEmpIds);
        } else if (type == 222) {
            operate = 1;
            mView.showTitle(R.string.reply_email);
        } else if (type == 333) {
            operate = 2;
            mView.showTitle(R.string.reply_email);
        } else if (type == 444) {
            operate = 3;
            mView.showTitle(R.string.forward_email);
        } else if (type == 555) {
            operate = 4;
            mView.showTitle(R.string.write_email);
        }

        // The signature is read for every type, but drafts skip it, because a draft's body comes
        // back from the server with whatever text it already had.
        String emailSign = getEmailSign();
        String messageContent = intent.getStringExtra("messageContent");
        if (type != 555) {
            // With messageContent "Hi" and a stored signature "Bob", the view gets "Hi" followed
            // by three newlines and "Bob".
            if (!TextUtils.isEmpty(messageContent)) {
                mView.showContent(messageContent + emailSign);
            } else {
                mView.showContent(emailSign);
            }
        }

        // Runs for every type, new mail included, since operate and mOriginMessageId tell the use
        // case what to create or load on the server.
        initRemoteEmail();
    }

    public void getTargetRecipientList(ArrayList<String> messageEmpIds) {
        // A null or empty id list returns at once, so no lookup is made.
        if (null == messageEmpIds || messageEmpIds.isEmpty()) return;
        Disposable disposable = RecipientHelper.getInstance().getRecipientListFromEmpIds(messageEmpIds)
                .subscribe(
                        recipientList -> {
                            if (!recipientList.isEmpty()) {
                                // The list is copied to an array because addRecipient takes
                                // recipients as varargs; focus moves to the subject only when at
                                // least one was found.
                                Recipient[] recipients =
                                        recipientList.toArray(new Recipient[recipientList.size()]);
                                mView.focusOnTheme();
                                mView.addRecipient(recipients);
                            }
                        },
                        e -> XLog.w(TAG, e.getMessage())
                );
        compositeDisposable.add(disposable);
    }

    @Override
    public void getTargetRecipient(String targetRecipient) {
        // Lookup errors are only logged; the compose screen stays open with no recipient.
        Disposable disposable = RecipientHelper.getInstance().getRecipientFromMail(targetRecipient)
                .subscribe(
                        recipient -> {
                            mView.focusOnTheme();
                            mView.addRecipient(recipient);
                        },
                        e -> XLog.w(TAG, e.getMessage())
                );
        compositeDisposable.add(disposable);
    }

    public String getEmailSign() {
        // A stored signature is returned with three leading newlines, which keeps it below the
        // typing area; when there is none, the send_mail_content template is filled with the
        // user's display name, or with "" if that name is null.
        String emailSign = EmailSignUserCase.readSign(mView.getViewContext());
        if (TextUtils.isEmpty(emailSign)) {
            String displayName = CommonHelper.getLoginConfig().getmUserInfo().getDisplayName();
            if (null == displayName) {
                displayName = "";
            }
            emailSign = String.format(mView.getViewContext().getString(R.string.send_mail_content),
                            displayName);
        } else {
            emailSign = "\n\n\n" + emailSign;
        }
        return emailSign;
    }

    /**
     * A null bean is ignored, and when needTransformMail rejects the type nothing is shown beyond
     * what dealIntent set.
     */
    public void transform(EmailItemBean bean) {
        if (null == bean) return;
        if (userCase.needTransformMail(type)) {
            // A failed transform shows a toast but leaves the screen open.
            Disposable disposable = userCase.transformData(type, bean, mView.getViewContext())
                    .subscribe(
                            vo -> initRemoteMailView(vo),
                            e -> {
                                mView.showToast(R.string.transform_error);
                                XLog.e(e.getMessage());
                            }
                    );

            compositeDisposable.add(disposable);
        }
    }

    public void initRemoteMailView(BaseSendEmailVO vo) {
        // Marks the original message as read before its content is shown.
        setRead();

        // Replaces the earlier empty list, so uploads after this point add to the attachments the
        // original message already had.
        outAttachmentVOList = vo.getOutAttachmentVOList();
        String newSubject = vo.getNewSubject();
        List<InlineAttachmentVO> inlineAttachmentVOList = vo.getInlineAttachmentVOList();
        List<EmailAddressVO> toRecipientList = vo.getToRecipients();
        List<EmailAddressVO> ccRecipientList = vo.getCcRecipients();
        String body = vo.getQuotedContent();

        mView.showSubject(newSubject);
        mView.showTo(toRecipientList);
        mView.showCC(ccRecipientList);

        // Moving focus to the subject when recipients are already filled lets the user skip the To
        // field.
        if (null != toRecipientList && !toRecipientList.isEmpty()) {
            mView.focusOnTheme();
        }

        // Only forward and draft show the original attachments, because replies do not carry them;
        // drafts also call hideEdit.
        if (type == 444) {
            javaScriptLocalBean = new JavaScriptLocalBean();
            mView.showOutAttachment(outAttachmentVOList);
        } else if (type == 555) {
            mView.hideEdit();
            javaScriptLocalBean = new JavaScriptLocalBean();
            mView.showOutAttachment(outAttachmentVOList);
        } else if (type == 222
                || type == 333) {
            javaScriptLocalBean = new JavaScriptLocalBean();
        }

        // The quoted or draft body, together with its inline images, is rendered last, after
        // subject and recipients.
        getInlineAttachment(body, inlineAttachmentVOList);
    }

    public void getInlineAttachment(String body, List<InlineAttachmentVO> inlineAttachmentList) {
        // An empty body stops here, so inline images are neither shown nor downloaded.
        if (TextUtils.isEmpty(body)) return;

        mView.showBody(body, inlineAttachmentList, javaScriptLocalBean, false);// 先刷一次显示出邮件

        if (null == inlineAttachmentList || inlineAttachmentList.isEmpty()) return;// 下载完成后再刷一次显示本地图片

        // Every inline attachment with no cached file starts its own download, and each finished
        // download renders the body again with the local-image flag set; three missing images can
        // therefore mean three more renders.
        for (InlineAttachmentVO inlineAttachmentVO : inlineAttachmentList) {
            String id = inlineAttachmentVO.getAttachmentId();
            String fileName = inlineAttachmentVO.getName();
            // The cache file name is built from the attachment name and id, so two attachments
            // with the same name still get separate files.
            fileName = AttachmentUtil.getAttachmentFileName(fileName, id);
            File file = new File(AttachmentUtil.getInAttachmentDirPath(id), fileName);
            if (!file.exists()) {
               downloadInlineAttachment(body, inlineAttachmentVO, inlineAttachmentList);
            }
        }
    }

    @Override
    public void addAttachmentFile(List<File> fileList) {
        // The progress dialog stays up until the last file in the chain has been handled in
        // uploadAttachment.
        mView.showDialog();

        uploadAttachment(fileList, 0);
    }

    @Override
    public void loadOutAttachment(OutAttachmentVO outAttachmentVO) {
        // A path is only set on attachments uploaded from this device, and such files open
        // directly from disk; if that file has since been removed, nothing happens.
        String path = outAttachmentVO.getPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                getAttachmentIntent(file);
            }
        } else {
            // A server attachment is looked up in the out-attachment cache by id and name; it is
            // opened if already there and downloaded first if not.
            String id = outAttachmentVO.getAttachmentId();
            String fileName = outAttachmentVO.getName();
            fileName = AttachmentUtil.getAttachmentFileName(fileName, id);

            File file = new File(AttachmentUtil.getOutAttachmentDirPath(id), fileName);

            if (!file.exists()) {
                downloadOutAttachment(outAttachmentVO);
            } else {
                getAttachmentIntent(file);
            }
        }
    }

    public void getAttachmentIntent(File file) {
        // The view context is cast to Activity, so this presenter must be registered with a view
        // whose context is an Activity.
        WebRouter.openFileByX5ForResult(
                (Activity) mView.getViewContext(), file.getAbsolutePath(), true, true);
    }

    @Override
    public void dealBackAction(List<Recipient> toRecipients, List<Recipient> ccRecipients, String subject, String body) {
        // If anything would be lost, the view's dialog asks the user what to do; otherwise the
        // screen closes at once.
        boolean saveDraft = needSaveDraft(toRecipients, ccRecipients, subject, body);
        if (saveDraft) {
            mView.showContentDialog();
        } else {
            mView.finishActivity();
        }
    }

    public boolean needSaveDraft(
            List<Recipient> toRecipients, List<Recipient> ccRecipients, String subject, String body) {
        // Reply, reply-all, forward and draft screens always ask, because a server-side message
        // already exists. A new mail asks only if something differs from the untouched state, i.e.
        // no To, no CC, an empty subject, the body equal to the signature and no attachments. For
        // type 111 with only the subject "Hi" typed, the inner conjunction is false, so the method
        // returns true.
        return !(type == 111 || type == 666)
                || !(toRecipients.isEmpty()
                && ccRecipients.isEmpty()
                && TextUtils.isEmpty(subject)
                && body.equals(getEmailSign())
                && outAttachmentVOList.isEmpty());
    }

    @Override
    public void addToken(List<EmailAddressVO> recipientList, Recipient recipient) {
        String email = recipient.getEmail();
        String displayName = recipient.getDisplayName();

        // A duplicate is detected by exact, case-sensitive string equality of addresses, and the
        // method then returns with the list unchanged.
        for (EmailAddressVO vo : recipientList) {
            String address = vo.getAddress();
            if (address.equals(email)) return;
        }

        recipientList.add(new EmailAddressVO(displayName, email));
    }

    @Override
    public void removeToken(List<EmailAddressVO> recipientList, Recipient recipient) {
        // Only the first entry with a matching address is removed; the key here is the recipient's
        // address object, while addToken keys on getEmail.
        Iterator<EmailAddressVO> it = recipientList.iterator(); //使用迭代器遍历元素，可以删除元素
        while(it.hasNext()){
            EmailAddressVO addressVO = it.next();
            String address = addressVO.getAddress();
            if (address.equals(recipient.getAddress().getAddress())) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public void deleteTemporaryDraft() {
        // checkNetwork only shows a toast; the delete below is attempted even when offline.
        checkNetwork();
        // The temporary server message made for new, reply and forward mail is deleted from the
        // current folder; an opened draft, type 555, is kept because it is the user's own saved
        // message.
        if (null != originEmailContent && 555 != type) {
            List<String> ids = new ArrayList<String>();
            ids.add(originEmailContent.getId());
            MailUserCase.delete(ids, Filter.getFolderId());
        }
    }

    @Override
    public PickerPhotoMonitor getPickerPhotoMonitor() {
        return mPickerPhotoMonitor;
    }

    @Override
    public void removeOutAttachments(String path) {
        // An empty path matches nothing; otherwise the first attachment with an equal path is
        // deleted on the server, and the list changes only if that call succeeds.
        if (TextUtils.isEmpty(path)) return;
        for (OutAttachmentVO outAttachmentVO : outAttachmentVOList) {
            String path1 = outAttachmentVO.getPath();
            if (path.equals(path1)) {
                deleteAttachment(outAttachmentVO);
                return;
            }
        }
    }

    public void javaScriptCallback(
            String subject, List<EmailAddressVO> toRecipients, List<EmailAddressVO> ccRecipients,
            boolean send, String addBody) {

        // remove also disposes the old subscription, so at most one body listener is waiting when
        // a user taps send or save more than once.
        if (null != mJavaScriptDisposable) {
            compositeDisposable.remove(mJavaScriptDisposable);
        }
        Disposable disposable = JavaScriptLocalBeanMonitor.getInstance().getGroupDBMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        body -> {
                            // The body from the web view is wrapped in html tags before the use
                            // case joins it with addBody and the original message.
                            body = "<html>" + body + "</html>";
                            EmailItemBean emailItemBean =
                                    userCase.assembleEmailData(type, subject, body, addBody,
                                            originEmailContent, toRecipients, ccRecipients);

                            SendMail(send, emailItemBean);
                        },
                        e -> {
                            // The failure message depends on the action: a send error uses the
                            // reply or send wording, and a save error uses the draft message.
                            if (send) {
                                showErrorToast();
                            } else {
                                mView.showToast(R.string.draft_save_failed);
                            }
                            XLog.e(TAG, e);
                        }
                );
        mJavaScriptDisposable = disposable;
        compositeDisposable.add(disposable);
    }

    @Override
    public void dealEditedEmail(
            String subject, List<EmailAddressVO> toRecipients, List<EmailAddressVO> ccRecipients,
            String addBody, boolean send) {
        // Nothing can be assembled without the fetched message, so an error toast is shown even
        // when the action was a draft save.
        if (null == originEmailContent) {
            showErrorToast();
            return;
        }

        // These types render existing HTML in the web view, so the body must be read back from it:
        // the listener is subscribed first, then loadWebView is called.
        if (type == 555
                || type == 444
                || type == 333
                || type == 222) {
            javaScriptCallback(subject, toRecipients, ccRecipients, send, addBody);
            mView.loadWebView();
        } else {
            // For new mail the body argument is empty and all typed text travels in addBody.
            String body = "";
            EmailItemBean emailItemBean =
                    userCase.assembleEmailData(type, subject, body, addBody,
                            originEmailContent, toRecipients, ccRecipients);
            SendMail(send, emailItemBean);
        }
    }

    private void showErrorToast() {
        // Reply and reply-all get their own failure text; every other type uses the generic send
        // message.
        if (type == 222
                || type == 333) {
            mView.showToast(R.string.reply_mail_failed);
        } else {
            mView.showToast(R.string.send_mail_failed);
        }
    }

    private void showSuccessToast() {
        // Same split as showErrorToast, but for the success message.
        if (type == 222
                || type == 333) {
            mView.showToast(R.string.reply_mail_success);
        } else {
            mView.showToast(R.string.send_mail_success);
        }
    }

    public void downloadInlineAttachment(
            String body, InlineAttachmentVO inlineAttachmentVO, List<InlineAttachmentVO> inlineAttachmentList) {
        String id = inlineAttachmentVO.getAttachmentId();
        String fileName = inlineAttachmentVO.getName();
        fileName = AttachmentUtil.getAttachmentFileName(fileName, id);
        // Copied into an effectively final local so the lambda below can capture it.
        String finalFileName = fileName;

        // The download and file write run on the io scheduler; the result is handled on the main
        // thread.
        Disposable disposable = contentEmailUserCase.downloadAttachment(id)
                .flatMap(responseBody ->
                        Single.create((SingleEmitter<File> emitter) -> {
                            File file = null;
                            // Nothing is written when the length is zero. A placeholder
                            // File is emitted instead of null, which an RxJava 2 Single cannot
                            // carry, and the subscriber treats a missing file as failure.
                            if (responseBody.contentLength() != 0) {
                                InputStream is = responseBody.byteStream();
                                file = contentEmailUserCase
                                        .writeFile(is, id, finalFileName, true);
                            }
                            if (null == file) {
                                file = new File("");
                            }
                            emitter.onSuccess(file);
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        file -> {
                            XLog.i(TAG, "responseBodyMailResponse.file=" + file.getName());
                            // The body is shown again only when the file really exists, so a
                            // zero-length response causes no further render.
                            if (file.exists()) {
                                mView.showBody(body, inlineAttachmentList, javaScriptLocalBean, true);
                            }
                        },
                        e -> {
                            // Failures are only logged, and the body stays as first rendered,
                            // without that image.
                            XLog.e(TAG, e.getMessage());
                        }
                );
        compositeDisposable.add(disposable);
    }

    public void downloadOutAttachment(OutAttachmentVO outAttachmentVO) {
        // Same download pipeline as the inline case, but writeFile is passed false, which here
        // pairs with the out-attachment cache that loadOutAttachment reads.
        checkNetwork();
        mView.showDialog();

        String id = outAttachmentVO.getAttachmentId();
        String fileName = outAttachmentVO.getName();
        fileName = AttachmentUtil.getAttachmentFileName(fileName, id);
        String finalFileName = fileName;

        Disposable disposable = contentEmailUserCase.downloadAttachment(id)
                .flatMap(responseBody ->
                        Single.create((SingleEmitter<File> emitter) -> {
                            File file = null;
                            // As in downloadInlineAttachment, a zero-length body writes nothing
                            // and the emitted file is then tested with exists.
                            if (responseBody.contentLength() != 0) {
                                InputStream is = responseBody.byteStream();
                                file = contentEmailUserCase
                                        .writeFile(is, id, finalFileName, false);
                            }
                            if (null == file) {
                                file = new File("");
                            }
                            emitter.onSuccess(file);
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        file -> {
                            XLog.i(TAG, "responseBodyMailResponse.file=" + file.getName());
                            // The dialog is closed on every outcome: the file opens if it exists,
                            // otherwise a download-failed toast is shown.
                            mView.dismiss();
                            if (file.exists()) {
                                getAttachmentIntent(file);
                            } else {
                                mView.showToast(R.string.download_fail);
                            }
                        },
                        e -> {
                            mView.dismiss();
                            mView.showToast(R.string.download_fail);
                            XLog.e(TAG, e.getMessage());
                        }
                );
        compositeDisposable.add(disposable);
    }

    /**
     * A null assembled bean means nothing is sent or saved, and the toast matches the requested
     * action.
     */
    private void SendMail(boolean send, EmailItemBean emailItemBean) {
        if (null != emailItemBean) {
            // The dialog opened here is closed in the sendEmail or saveDraft callbacks.
            mView.showDialog();
            if (send) {
                sendEmail(emailItemBean);
            } else {
                saveDraft(emailItemBean);
            }
        } else if (send) {
            showErrorToast();
        } else {
            mView.showToast(R.string.draft_save_failed);
        }
    }

    public void initRemoteEmail() {
        checkNetwork();
        mView.showDialog();

        // operate tells the use case which server message to create or fetch; for replies and
        // forwards mOriginMessageId names the source message.
        Disposable disposable = userCase.initRemoteEmail(operate, mOriginMessageId)
                .subscribe(
                        response -> {
                            mView.dismiss();

                            // A failed response, a null payload or an error all close the screen,
                            // since composing cannot continue without the message.
                            if (response.isSuccess()) {
                                EmailItemBean emailItemBean = response.getData();
                                if (null != emailItemBean) {
                                    // Stored before transform so that later calls in the same flow
                                    // can use its id.
                                    originEmailContent = emailItemBean;
                                    transform(emailItemBean);
                                } else {
                                    mView.showToast(R.string.remote_init_error);
                                    mView.finishActivity();
                                }
                            } else {
                                mView.showToast(R.string.remote_init_error);
                                mView.finishActivity();
                            }
                        },
                        e ->{
                            mView.dismiss();
                            mView.showToast(R.string.remote_init_error);
                            mView.finishActivity();
                            XLog.e(TAG, e.getMessage());
                        }
                );
        compositeDisposable.add(disposable);
    }

    public void uploadAttachment(List<File> fileList, int index) {
        // Files are uploaded one after another: each callback, success or failure, starts the next
        // index, and only the last one closes the dialog and refreshes the list. For three files
        // the calls run with index 0, 1 and 2, and at index 2 the test 2 < 2 is false, so the
        // chain ends. index must point into a non-empty list.
        File file = fileList.get(index);

        Disposable disposable = userCase.uploadAttachment(originEmailContent.getId(), file)
                .subscribe(
                        response -> {
                            XLog.d(TAG, "uploadAttachment=" + response.toString());
                            if (response.isSuccess()) {
                                List<AttachmentModelBean> attachments = response.getData();
                                if (null != attachments && !attachments.isEmpty()) {
                                    // Only the first returned attachment model is kept; the local
                                    // path and size are recorded so the file can be opened and
                                    // removed by path later.
                                    OutAttachmentVO vo = OutAttachmentVO.transform(attachments.get(0));
                                    vo.setPath(file.getAbsolutePath());
                                    // The file length is cast to int to match the size setter.
                                    vo.setSize((int) file.length());

                                    outAttachmentVOList.add(vo);
                                } else {
                                    mView.showToast(R.string.upload_file_error);
                                }
                            } else {
                                mView.showToast(R.string.upload_file_error);
                            }

                            if (index < fileList.size() - 1) {
                                uploadAttachment(fileList, index + 1);
                            } else {
                                mView.dismiss();
                                mView.showOutAttachment(outAttachmentVOList);
                            }
                        },
                        e -> {
                            // A network error skips this file but does not stop the chain.
                            mView.showToast(R.string.net_error);
                            XLog.e(TAG, e.getMessage());

                            if (index < fileList.size() - 1) {
                                uploadAttachment(fileList, index + 1);
                            } else {
                                mView.dismiss();
                                mView.showOutAttachment(outAttachmentVOList);
                            }
                        }
                );

        compositeDisposable.add(disposable);
    }

    @Override
    public void deleteAttachment(OutAttachmentVO outAttachmentVO) {
        mView.showDialog();

        // The server delete must succeed before the attachment leaves the local list; on failure
        // the list is left as it was.
        Disposable disposable = userCase.deleteAttachment(
                originEmailContent.getId(),
                outAttachmentVO.getAttachmentId())
                .subscribe(
                        response -> {
                            mView.dismiss();
                            if (response.isSuccess()) {
                                removeOutAttachment(outAttachmentVO);
                            } else {
                                XLog.e(TAG, response.getMessage());
                                mView.showError(response.getMessage());
                            }
                        },
                        e -> {
                            mView.dismiss();
                            mView.showToast(R.string.net_error);

                            XLog.e(TAG, e);
                        }
                );
        compositeDisposable.add(disposable);
    }

    public void removeOutAttachment(OutAttachmentVO outAttachmentVO) {
        // Removal uses the same object found in outAttachmentVOList, and the view is then redrawn
        // from the whole list.
        outAttachmentVOList.remove(outAttachmentVO);
        mView.showOutAttachment(outAttachmentVOList);
    }

    public void sendEmail(EmailItemBean emailItemBean) {
        Disposable disposable = userCase.sendEmail(emailItemBean)
                .subscribe(
                        response -> {
                            XLog.i(TAG, "sendEmail=" + response.toString());
                            mView.dismiss();
                            if (response.isSuccess()) {
                                // After a draft is sent successfully, its locally cached copy is
                                // deleted by the original message id.
                                if (type == 555) {
                                    mRealmManager.deleteMessageById(mOriginMessageId);
                                }
                                showSuccessToast();
                                // The screen closes only on success, so after a failure the user
                                // keeps the text and can try again.
                                mView.finishActivity();
                            } else {
                                showErrorToast();
                            }
                        },
                        e -> {
                            XLog.e(TAG, e.getMessage());
                            mView.dismiss();
                            showErrorToast();
                        }
                );
        compositeDisposable.add(disposable);
    }

    public void saveDraft(EmailItemBean emailItemBean) {
        Disposable disposable = userCase.saveDraft(emailItemBean)
                .subscribe(
                        response -> {
                            XLog.i(TAG, "saveDraft=" + response.toString());
                            mView.dismiss();
                            if (response.isSuccess()) {
                                // When a draft is saved again, the old local record is deleted, as
                                // in sendEmail.
                                if (type == 555) {
                                    mRealmManager.deleteMessageById(mOriginMessageId);
                                }
                                mView.showToast(R.string.draft_save_success);
                                mView.finishActivity();
                            } else {
                                mView.showToast(R.string.draft_save_failed);
                            }
                        },
                        e -> {
                            mView.dismiss();
                            mView.showToast(R.string.draft_save_failed);
                            XLog.e(TAG, e.getMessage());
                        }
                );
        compositeDisposable.add(disposable);
    }

    public void checkNetwork() {
        // It only warns, and every caller goes on with its request whether or not the device is
        // connected.
        if (!NetworkHttpManager.isNetworkConnected(mView.getViewContext())) {
            mView.showToast(com.briroza.platform.common.R.string.net_error);
        }
    }

    public void setRead() {
        // The id is marked read in the local Realm store and then on the server through a batch
        // call with a one-item list.
        List<String> ids = new ArrayList<>();
        ids.add(mOriginMessageId);
        mRealmManager.setRead(true, mOriginMessageId);
        MailUserCase.batchRead(ids, true);
    }
}
