/*
 * Defines the contract between the compose screen and its presenter: SendMailView holds the
 * display and navigation calls the presenter makes on the activity, and the outer methods are the
 * actions the activity sends in. The activity starts the flow with dealIntent, keeps its To and CC
 * VO lists current through addToken and removeToken, and passes those lists to dealEditedEmail to
 * send or save.
 */
package com.jallaza.email.ui.sendmail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.util.Pair;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.email.data.bean.JavaScriptLocalBean;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.briroza.platform.common.picker.PickerPhotoMonitor;
import com.briroza.platform.common.picker.model.MediaInfo;

import java.io.File;
import java.util.List;

public interface SendEmailPresenter extends BasePresenter<SendEmailPresenter.SendMailView> {

    interface SendMailView extends BaseView {

        void showTitle(@StringRes int resId);

        void hideEdit();

        void fixBug();

        void showSubject(String subject);

        /**
         * The activity also calls this itself when the organization selector returns or when it
         * opens from a detail screen.
         */
        void addRecipient(Recipient... recipient);

        void showContent(String content);

        void showBody(String displayBody, List<InlineAttachmentVO> inlineAttachmentVOS, JavaScriptLocalBean javaScriptBean, boolean isRefresh);

        void showTo(List<EmailAddressVO> result);


        void showCC(List<EmailAddressVO> result);

        void showOutAttachment(List<OutAttachmentVO> entity);

        void addAttachment();

        void finishActivity();

        void loadWebView();

        void openOutAttachment(Intent intent);

        void showToast(@StringRes int resId);

        void showDialog();

        void dismiss();

        void focusOnTheme();

        void handleSelectsPhotos(Pair<List<MediaInfo>, Boolean> result);

        Context getViewContext();

        void showContentDialog();
    }


    void dealIntent(Intent intent);

    /**
     * SendEmailActivity passes true when sending and false when saving a draft from the back
     * dialog.
     */
    void dealEditedEmail(String subject, List<EmailAddressVO> toEmailAddressVOList, List<EmailAddressVO> ccEmailAddressVOList, String content, boolean hasContent);

    void loadOutAttachment(OutAttachmentVO attachmentVO);

    void getTargetRecipient(String emailAddress);

    /**
     * The list passed in is the activity's own To or CC list, which this call is expected to
     * change in place.
     */
    void addToken(List<EmailAddressVO> toEmailAddressVOList, Recipient token);

    void removeToken(List<EmailAddressVO> toEmailAddressVOList, Recipient token);

    void addAttachmentFile(List<File> files);

    void deleteAttachment(OutAttachmentVO attachmentVO);

    void removeOutAttachments(String filePath);

    /**
     * Takes Recipient lists straight from the token views rather than the VO lists that
     * dealEditedEmail uses.
     */
    void dealBackAction(List<Recipient> toEmailAddressVOList, List<Recipient> ccEmailAddressVOList, String subject, String content);

    void deleteTemporaryDraft();

    /**
     * The activity passes this monitor to PickPhotoHelper.openGalleryOnly for the album and video
     * choices.
     */
    PickerPhotoMonitor getPickerPhotoMonitor();
}
