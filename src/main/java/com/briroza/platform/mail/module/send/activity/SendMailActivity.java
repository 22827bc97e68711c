package com.briroza.platform.mail.module.send.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.controller.MessageController;
import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.preferences.Preferences;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.jallaza.email.ui.sendmail.SendEmailActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Compose entry of the older mail module. Mail is written and sent in the running compose screen
 * (com.jallaza.email): this screen turns the action and the referenced stored message into its
 * recipients and text, opens it, and closes.
 */
public class SendMailActivity extends Activity {
    public static final String ACTION_REPLY = "com.fsck.k9.intent.action.REPLY";
    public static final String ACTION_REPLY_ALL = "com.fsck.k9.intent.action.REPLY_ALL";
    public static final String ACTION_FORWARD = "com.fsck.k9.intent.action.FORWARD";
    public static final String ACTION_EDIT_DRAFT = "com.fsck.k9.intent.action.EDIT_DRAFT";

    /** Last loader id handed to an attachment load (MailAttachmentTask); each load takes the next. */
    public static int mMaxLoaderId = 0;
    /** Attachment loads started. */
    public static int mNumAttachmentsLoading = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        String content = getIntent().getStringExtra("messageBody");
        MessageReference reference = getIntent().getParcelableExtra("message_reference");
        ArrayList<String> empIds = new ArrayList<>();
        LocalMessage message = null;
        if (reference != null) {
            Account account = Preferences.getCurrentAccount();
            message = MessageController.getInstance(this).loadMessage(account, reference.getFolderName(), reference.getUid());
        }
        if (message != null) {
            UserDao userDao = UserDao.getInstance(this);
            for (String mail : getRecipientMails(action, message)) {
                String empId = userDao.getEmpIdByMail(mail);
                if (empId != null) {
                    empIds.add(empId);
                }
            }
            if (content == null) {
                content = ACTION_EDIT_DRAFT.equals(action) ? getText(message) : quote(message);
            }
        }
        SendEmailActivity.startActivity(this, content, empIds);
        finish();
    }

    /**
     * Reply: the sender; reply all: the sender, recipients and copies except the account itself;
     * draft: its recipients and copies; forward: nobody.
     */
    private static Set<String> getRecipientMails(String action, LocalMessage message) {
        Set<String> mails = new LinkedHashSet<>();
        try {
            if (ACTION_REPLY.equals(action) || ACTION_REPLY_ALL.equals(action)) {
                addMails(mails, message.getFrom());
            }
            if (ACTION_REPLY_ALL.equals(action) || ACTION_EDIT_DRAFT.equals(action)) {
                addMails(mails, message.getRecipients(Message.RecipientType.TO));
                addMails(mails, message.getRecipients(Message.RecipientType.CC));
            }
        } catch (MessagingException e) {
            // recipients that can't be read are left out
        }
        if (ACTION_REPLY_ALL.equals(action)) {
            Account account = Preferences.getCurrentAccount();
            String own = account.getEmail() == null ? null : account.getEmail().toLowerCase();
            mails.remove(own);
        }
        return mails;
    }

    private static void addMails(Set<String> mails, Address[] addresses) {
        for (Address address : addresses) {
            if (address.getAddress() != null) {
                mails.add(address.getAddress().toLowerCase());
            }
        }
    }

    /** The original's subject and text, each text line marked with "> ". */
    private static String quote(LocalMessage message) {
        StringBuilder quoted = new StringBuilder("\n\n> ").append(message.getSubject() == null ? "" : message.getSubject());
        for (String line : getText(message).split("\n")) {
            quoted.append("\n> ").append(line);
        }
        return quoted.toString();
    }

    /** The plain text of the message's text parts; HTML parts are reduced to their text. */
    private static String getText(LocalMessage message) {
        StringBuilder text = new StringBuilder();
        try {
            List<Part> parts = new ArrayList<>();
            MessageExtractor.getViewables(message, parts, false);
            for (Part part : parts) {
                String partText = MessageExtractor.getTextFromPart(part);
                if (partText == null) {
                    continue;
                }
                if ("text/html".equals(part.getMimeType())) {
                    partText = Html.fromHtml(partText).toString();
                }
                text.append(partText);
            }
        } catch (MessagingException e) {
            // a body that can't be read is left out
        }
        return text.toString();
    }
}
