/*
 * Declares the contract between the email content screen and its presenter. The screen calls the
 * presenter to load a message by id, move to the next or previous mail, delete, answer meeting or
 * shared-calendar requests, and open or download attachments. The presenter answers through the
 * nested ContentEmailView callbacks, which render the subject, sender, recipients, date, body and
 * attachments and control dialogs and navigation buttons. BasePresenter supplies the register and
 * unregister pair that attaches and detaches the view.
 */
package com.jallaza.email.ui.content;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.model.EWSAppointmentModel;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.data.vo.ContentEmailVO;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.jallaza.email.http.bean.response.EmailItemBean;

import java.io.File;
import java.util.List;

public interface ContentEmailPresenter extends BasePresenter<ContentEmailPresenter.ContentEmailView> {

    void getMessageDetail(String messageId);

    void checkNetwork();

    void getInlineAttachment(List<InlineAttachmentVO> inlineAttachmentVOList);

    void loadOutAttachment(OutAttachmentVO outAttachmentViewObject);

    void getAttachmentIntent(File f, String mimeType);

    void setNextBtn();

    void setPreBtn();

    void nextMail();

    void preMail();

    void delete();

    void getRemoteMessage(String id);

    void insertData(EmailItemBean itemBean);

    void downloadInlineAttachment(InlineAttachmentVO inlineAttachmentVO);

    void downloadOutAttachment(OutAttachmentVO outAttachmentVO);

    void setRead();

    void transform(EmailItemBean vo, boolean isOperation);

    void dealContentEmail(ContentEmailVO vo, boolean isOperation);

    void respondAppointment(int response);

    void responseShardCalendar(int response);

    void dealEWSMessageModel(EWSMessageModel model, boolean isOperate);

    /**
     * View side of the contract. Each method is a rendering or UI command that the presenter
     * issues after it has loaded or converted a message.
     */
    interface ContentEmailView extends BaseView {

        void finishView();

        void showOutAttachment(List<OutAttachmentVO> outAttachmentViewObjectList);

        void showSubject(String subject);

        void showSender(Recipient sender);

        void showTo(List<EmailAddressVO> toData);

        void showCC(List<EmailAddressVO> ccData);

        void showDate(String time);

        /**
         * Receives the id of the message about to be shown. The implementation calls it before any
         * other field of a new message is shown.
         */
        void reset(String messageId);

        void clear();

        void dismiss();

        void showDialog();

        /**
         * showHtml carries the presenter's isOperation flag. It is true when the message is
         * reached through next or previous navigation and false on the first load by id.
         */
        void showHtmlBody(String htmlBody, List<InlineAttachmentVO> inlineAttachmentVOList, boolean showHtml);

        void refreshHtmlBody(InlineAttachmentVO inlineAttachmentVO);

        void showNextView(boolean isShow);

        void showPreviousView(boolean isShow);

        void openOutAttachment(Intent intent);

        /**
         * The presenter uses this context for the network check and for opening downloaded
         * attachment files.
         */
        Context getViewContext();

        void showAvatar(String avatar, String gender, String updateDate, String empId);

        void saveRecipients(List<EmailAddressVO> toOriginList, List<EmailAddressVO> ccOriginList);

        void showMeeting(EWSAppointmentModel messageObject);

        void showMeetingResponse(EWSAppointmentModel messagePO, String organizer);

        void showSharedCalendar(boolean isSharedCalendar);

        void showToast(@StringRes int resKey);

    }
}
