/*
 * Drives the email content screen: it reads a message from the local store (EWSRealmManager),
 * fetches it from the server when its body is not stored yet, converts it to a ContentEmailVO and
 * pushes each part to the ContentEmailView. register must run before any other call, because it
 * creates the store manager, the use case and the disposable containers. unregister clears pending
 * subscriptions and releases the store. Fields hold the current message id, its model and the next
 * and previous neighbour models; navigation, read marking, delete and the meeting and
 * shared-calendar responses all share them. Attachment downloads run on an io thread, report back
 * on the main thread, and are cached as files so later opens skip the network.
 */
package com.jallaza.email.ui.content;

import android.app.Activity;

import com.jallaza.base.route.WebRouter;
import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.constant.util.MailUtil;
import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.data.vo.ContentEmailVO;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.jallaza.email.http.bean.MailRequest;
import com.jallaza.email.http.bean.request.EmailGetBean;
import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.http.userCase.MailUserCase;
import com.jallaza.email.util.AttachmentUtil;
import com.briroza.platform.common.utils.NetworkHttpManager;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import commondialog.CommonDialogUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContentEmailPresenterImp implements ContentEmailPresenter {

    private static final String TAG = "ContentEmailPresenterIm";
    private EWSRealmManager mRealmManager;
    private ContentEmailView mView;
    private EWSMessageModel ewsMessageModel;
    private ContentEmailUserCase userCase;
    /**
     * Inline attachments of the message currently shown. It is replaced on each render, so a
     * download that finishes after the user has moved to another mail no longer matches it.
     */
    private List<InlineAttachmentVO> inlineAttachmentVOList;
    private CompositeDisposable compositeDisposable;
    private CompositeDisposable downloadDisposable;
    private String mMessageId;
    /**
     * Neighbour models are cached when the buttons are set, so nextMail and preMail can jump
     * without another store lookup.
     */
    private EWSMessageModel nextModel;
    private EWSMessageModel preModel;
    private String htmlBody;

    @Override
    public void register(ContentEmailView view) {
        mView = view;
        mRealmManager = new EWSRealmManager();
        compositeDisposable = new CompositeDisposable();
        downloadDisposable = new CompositeDisposable();
        userCase = new ContentEmailUserCase();
    }

    @Override
    public void unregister(ContentEmailView view) {

        // Clearing disposes every subscription still in flight, so late callbacks do not reach a
        // view that is going away.
        compositeDisposable.clear();
        downloadDisposable.clear();
        mRealmManager.release();
    }


    @Override
    public void checkNetwork() {
        boolean isNetworkConnected = NetworkHttpManager.isNetworkConnected(mView.getViewContext());
        // Only warns the user. Callers such as getRemoteMessage and the download methods still go
        // on to send their request.
        if (!isNetworkConnected) mView.showToast(R.string.net_error);
    }

    @Override
    public void getMessageDetail(final String messageId) {
        mMessageId = messageId;
        // A first load passes false as the operation flag, unlike nextMail and preMail.
        ewsMessageModel = mRealmManager.getMessageById(messageId);
        dealEWSMessageModel(ewsMessageModel,false);
    }

    @Override
    public void dealEWSMessageModel(EWSMessageModel model, boolean isOperate) {
        // A null model or one that is no longer valid is ignored, so nothing on screen changes.
        if (null != model && model.isValid()) {
            // Earlier listeners are dropped first, so repeated passes over the same model never
            // stack duplicate re-render callbacks.
            model.removeAllChangeListeners();
            mMessageId = model.getId();
            if (model.isLoadContent()) {
                setRead();
                transform(MailUtil.ewsMessageModel2ItemContentBean(model), isOperate);
            } else {
                // When the stored record changes, for example after the fetched message is
                // inserted, this re-enters with the changed model. The identity check makes sure
                // it does so only while this model is still the one on screen, so a stale listener
                // cannot overwrite a mail the user navigated to.
                model.addChangeListener(model1 -> {
                    if (model == ewsMessageModel) dealEWSMessageModel((EWSMessageModel) model1, isOperate);
                });
                // Nothing is rendered for an unloaded body at this point. The screen fills in
                // through the listener above once the stored model changes.
                getRemoteMessage(mMessageId);
            }
        }
    }

    @Override
    public void setRead() {
        // Marks the message read both in the local store and on the server. The server call takes
        // a one-element id list.
        List<String> list = new ArrayList<>();
        list.add(mMessageId);
        mRealmManager.setRead(true, mMessageId);
        MailUserCase.batchRead(list, true);
    }

    @Override
    public void transform(EmailItemBean vo, boolean isOperation) {
        // The converted value object goes to dealContentEmail. Conversion errors only produce a
        // toast and a log entry.
        Disposable subscribe = userCase.transformData(vo)
                .subscribe(vo1 -> dealContentEmail(vo1, isOperation),
                        e -> {
                            mView.showToast(R.string.transform_error);
                            XLog.e(e.getMessage());
                        });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void respondAppointment(int response) {
        // Adapts the callback-style server call into a Single. It runs on an io thread and
        // delivers its result on the main thread.
        Disposable subscribe = Single.create((SingleOnSubscribe<Boolean>) emitter -> MailUserCase.respondAppointment(mMessageId, response, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
                    // Only a true result updates the stored response, removes the local message
                    // and closes the screen. A false result leaves everything as it was.
                    if (b) {
                        mRealmManager.updateAppointmentResponse(mMessageId, response);
                        mRealmManager.deleteMessageById(mMessageId);
                        mView.finishView();
                    }
                }, e -> XLog.e(TAG, "[respondAppointment] err:" + e));
        compositeDisposable.add(subscribe);
    }

    @Override
    public void responseShardCalendar(int response) {
        // These casts require the view to be an Activity. The loading dialog is closed in both
        // callbacks.
        CommonDialogUtil.createLoadingDialog((Activity) mView, true);
        // The request goes to the sender of the message currently held in ewsMessageModel.
        String address = ewsMessageModel.getSender().getAddress();
        Disposable disposable = Single.create((SingleOnSubscribe<Boolean>) emitter -> MailUserCase.responseShrdClndr(address, response, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    XLog.i(TAG, "[responseShardCalendar] " + b);
                    if (mView != null) {
                        // Either result closes the screen after a success or failure toast. An
                        // error only shows the failure toast, so the user can try again.
                        ToastUtils.showTextCenterToast(((Activity) mView).getString(b ? R.string.shared_response_succeed : R.string.shared_response_failed));
                        CommonDialogUtil.closeLoadingDialog((Activity) mView);
                        mView.finishView();
                    }
                }, e -> {
                    XLog.e(TAG, "[responseShardCalendar] err:" + e);
                    if (mView != null) {
                        ToastUtils.showTextCenterToast(((Activity) mView).getString(R.string.shared_response_failed));
                        CommonDialogUtil.closeLoadingDialog((Activity) mView);
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void dealContentEmail(ContentEmailVO vo, boolean isOperation) {
        // Neighbour buttons are computed first from mMessageId, which dealEWSMessageModel has
        // already set for this message.
        setNextBtn();
        setPreBtn();
        mView.reset(mMessageId);
        mView.showSubject(vo.getSubject());
        mView.showAvatar(vo.getAvatar(), vo.getGender(), vo.getUpdateDate(), vo.getEmpId());
        mView.showSender(new Recipient(vo.getSender()));
        mView.saveRecipients(vo.getToOriginList(), vo.getCcOriginList());
        mView.showDate(transforData(vo.getSentTime()));
        // A meeting shows the appointment. Otherwise the appointment is shown only when the
        // response type counts as a meeting response, with the sender's name passed as the
        // organizer.
        if (vo.isMeeting()) {
            mView.showMeeting(ewsMessageModel.getAppointment());
        } else {
            if (mRealmManager.isMeetingResponse(vo.getResponseType())) {
                mView.showMeetingResponse(ewsMessageModel.getAppointment(), vo.getSender().getName());
            }
        }
        // Flag 1 is what downloadSharingMetadata assigns when the sharing metadata contains a
        // request, so only those messages show the allow and reject bar.
        mView.showSharedCalendar(ewsMessageModel.isSharedCalendar() && ewsMessageModel.getCalendarFlag() == 1);

        htmlBody = vo.getHtmlBody();
        inlineAttachmentVOList = vo.getInlineAttachmentVOList();
        mView.showHtmlBody(htmlBody, inlineAttachmentVOList, isOperation);

        // The body is rendered first with whatever inline files exist. Each missing one is then
        // fetched, and refreshHtmlBody patches it in when its download finishes.
        getInlineAttachment(inlineAttachmentVOList);

        List<OutAttachmentVO> outAttachmentVOList = vo.getOutAttachmentVOList();
        // The out-attachment list must be non-null. An empty list shows nothing.
        if (!outAttachmentVOList.isEmpty()) {
            mView.showOutAttachment(outAttachmentVOList);
        }

    }

    /**
     * Shortens a time string to hours and minutes. "Mon 10:30:15" splits into three parts and
     * becomes "mon 10:30". A string with one colon or none comes back unchanged, without trimming
     * or lowercasing, and a null input throws on trim.
     */
    private String transforData(String s) {
        String[] split = s.trim().toLowerCase().split("[:]");
        if (split.length > 2) {
            return split[0].concat(":").concat(split[1]);
        }
        return s;
    }

    @Override
    public void getInlineAttachment(List<InlineAttachmentVO> inlineAttachmentVOList) {
        // A null or empty list is a no-op.
        if (inlineAttachmentVOList == null || inlineAttachmentVOList.isEmpty()) return;
        for (InlineAttachmentVO inlineAttachmentVO : inlineAttachmentVOList) {
            String attachmentId = inlineAttachmentVO.getAttachmentId();
            String name = AttachmentUtil.getAttachmentFileName(inlineAttachmentVO.getName(), attachmentId);
            File file = new File(AttachmentUtil.getInAttachmentDirPath(attachmentId), name);
            // A file already on disk counts as cached, so only missing inline files trigger a
            // download, one request per attachment.
            if (!file.exists())
                downloadInlineAttachment(inlineAttachmentVO);
        }
    }

    @Override
    public void loadOutAttachment(OutAttachmentVO outAttachmentViewObject) {
        String attachmentId = outAttachmentViewObject.getAttachmentId();
        String name = AttachmentUtil.getAttachmentFileName(outAttachmentViewObject.getName(), attachmentId);
        String mimeType = outAttachmentViewObject.getMimeType();
        File file = new File(AttachmentUtil.getOutAttachmentDirPath(attachmentId), name);
        // A missing file shows the progress dialog and starts a download, which dismisses the
        // dialog and opens the file when it finishes. A cached file opens straight away.
        if (!file.exists()) {
            mView.showDialog();
            downloadOutAttachment(outAttachmentViewObject);
        } else {
            getAttachmentIntent(file, mimeType);
        }
    }

    @Override
    public void getAttachmentIntent(File file, String mimeType) {
        WebRouter.openFileByX5(mView.getViewContext(), file.getAbsolutePath());
    }


    @Override
    public void setNextBtn() {
        // The cached model is what nextMail uses. A null result hides the button, so nextMail is
        // only reachable when a neighbour exists.
        nextModel = mRealmManager.getNextMessage(mMessageId);
        if (nextModel == null) {
            mView.showNextView(false);
        } else {
            mView.showNextView(true);
        }
    }

    @Override
    public void setPreBtn() {
        preModel = mRealmManager.getPreviousMessage(mMessageId);
        if (preModel == null) {
            mView.showPreviousView(false);
        } else {
            mView.showPreviousView(true);
        }
    }

    @Override
    public void nextMail() {
        ewsMessageModel = nextModel;
        // The operation flag is true for navigation. If the cached neighbour were null,
        // dealEWSMessageModel would return without changing the screen.
        dealEWSMessageModel(ewsMessageModel, true);
    }

    @Override
    public void preMail() {
        ewsMessageModel = preModel;
        dealEWSMessageModel(ewsMessageModel, true);
    }

    @Override
    public void delete() {
        List<String> list = new ArrayList<>();
        list.add(mMessageId);
        // The local record is removed and the screen closed right after the server delete is
        // issued, without waiting for its outcome.
        MailUserCase.delete(list, Filter.getFolderId());
        mRealmManager.deleteMessageById(mMessageId);
        mView.finishView();
    }

    //*******************************************************服务器查询信息********************************************************
    @Override
    public void getRemoteMessage(String id) {
        checkNetwork();
        mView.showDialog();
        MailRequest<EmailGetBean> request = new MailRequest<>();
        EmailGetBean bean = new EmailGetBean();
        bean.setId(id);
        // The server is asked to mark the message read as part of the same fetch.
        bean.setIsSetRead(true);
        request.setData(bean);
        Disposable subscribe = userCase.getEmailById(request)
                .subscribe(response -> {
                    mView.dismiss();
                    XLog.d(TAG, response.toString());
                    EmailItemBean data = response.getData();
                    // A failed response or one without data ends with a toast, and nothing is
                    // stored.
                    if (!response.isSuccess() || data == null) {
                        mView.showToast(R.string.remote_load_fail);
                        return;
                    }
                    // For a sharing message, the first attachment of the sharing-metadata type is
                    // downloaded first so the calendar flag can be set. The return stops this path
                    // from inserting the message a second time.
                    if ("IPM.Sharing".equals(data.getItemClass())) {
                        List<AttachmentModelBean> attachmentList = data.getAttachments();
                        if (attachmentList != null && attachmentList.size() > 0) {
                            for (AttachmentModelBean model : attachmentList) {
                                if ("application/x-sharing-metadata-xml".equals(model.getAttachType())) {
                                    downloadSharingMetadata(data, model.getId());
                                    return;
                                }
                            }
                        }
                    }
                    // Stores the fetched message. The change listener added in dealEWSMessageModel
                    // then renders it.
                    insertData(data);
                }, e -> {
                    mView.dismiss();
                    mView.showToast(R.string.remote_load_fail);
                    XLog.e(TAG, e.getMessage());
                });
        compositeDisposable.add(subscribe);
    }

    public void downloadSharingMetadata(EmailItemBean bean, String attachmentId) {
        userCase.downloadAttachment(attachmentId)
                .subscribeOn(Schedulers.io())
                .subscribe(responseBody -> {
                    // A zero length means the message is never inserted. Both
                    // callbacks run off the main thread.
                    if (responseBody.contentLength() != 0) {
                        String content = responseBody.string();
                        // 1 marks a sharing request and 2 anything else. dealContentEmail shows
                        // the shared-calendar actions only for 1.
                        bean.setCalendarFlag(content.contains("<Request>") ? 1 : 2);
                        insertData(bean);
                    }
                }, e -> XLog.e(TAG, "downloadSharingMetadata err : " + e));
    }

    @Override
    public void insertData(EmailItemBean itemBean) {
        Disposable subscribe = userCase.insertMessage(itemBean, Filter.getFolderId())
                .subscribe(aBoolean -> XLog.d(TAG, "insertData = " + aBoolean)
                        , e -> XLog.e(e.getMessage()));
        compositeDisposable.add(subscribe);
    }

    @Override
    public void downloadInlineAttachment(InlineAttachmentVO inlineAttachmentVO) {
        checkNetwork();
        String attachmentId = inlineAttachmentVO.getAttachmentId();
        String name = AttachmentUtil.getAttachmentFileName(inlineAttachmentVO.getName(), attachmentId);
        Disposable subscribe = userCase.downloadAttachment(attachmentId)
                .flatMap(responseBody -> Single.create(emitter -> {
                    File file = null;
                    // Nothing is written for a zero length; the subscriber then finds
                    // no file and does not refresh.
                    if (responseBody.contentLength() != 0) {
                        InputStream is = responseBody.byteStream();
                        // The true flag is the only difference from the write in
                        // downloadOutAttachment.
                        file = userCase.writeFile(is, attachmentId, name, true);
                    }
                    emitter.onSuccess(null != file ? file : new File(""));
                })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    XLog.d(TAG, "responseBodyMailResponse.file=" + ((File) file).getName());
                    mView.dismiss();
                    if (((File) file).exists()) {
                        // Refreshes the body only if the attachment still belongs to the message
                        // on screen. A download that ends after navigation is written to disk but
                        // not shown.
                        if (inlineAttachmentVOList != null && inlineAttachmentVOList.contains(inlineAttachmentVO)) {
                            mView.refreshHtmlBody(inlineAttachmentVO);
                        }
                    }
                }, e -> {
                    mView.dismiss();
                    XLog.e(TAG, e.getMessage());
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void downloadOutAttachment(OutAttachmentVO outAttachmentVO) {
        checkNetwork();
        String attachmentId = outAttachmentVO.getAttachmentId();
        String name = AttachmentUtil.getAttachmentFileName(outAttachmentVO.getName(), attachmentId);
        String mimeType = outAttachmentVO.getMimeType();
        Disposable subscribe = userCase.downloadAttachment(attachmentId)
                .flatMap(responseBody -> Single.create(emitter -> {
                    File file = null;
                    // An empty body writes nothing, so the subscriber finds no file and shows the
                    // download-failure toast.
                    if (responseBody.contentLength() != 0) {
                        InputStream is = responseBody.byteStream();
                        file = userCase.writeFile(is, attachmentId, name, false);
                    }
                    emitter.onSuccess(null != file ? file : new File(""));
                })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    XLog.d(TAG, "responseBodyMailResponse.file=" + ((File) file).getName());
                    // Dismisses the dialog that loadOutAttachment showed, whether the download
                    // succeeds or fails.
                    mView.dismiss();
                    if (((File) file).exists()) {
                        getAttachmentIntent((File) file, mimeType);
                    } else {
                        mView.showToast(R.string.download_fail);
                    }
                }, e -> {
                    mView.dismiss();
                    XLog.e(TAG, e.getMessage());
                    mView.showToast(R.string.download_fail);

                });
        compositeDisposable.add(subscribe);
    }
}
