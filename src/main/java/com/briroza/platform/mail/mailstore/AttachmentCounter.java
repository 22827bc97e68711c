/*
 * Counts the attachments of a message by collecting its viewable parts and keeping each one that
 * carries a file name. Local parts use their display name. MIME body parts take the filename
 * parameter of the decoded Content-Disposition header and fall back to the name parameter of
 * Content-Type. Other part types get no name and are never counted.
 */
package com.briroza.platform.mail.mailstore;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.internet.MimeBodyPart;
import com.fsck.k9.mail.internet.MimeUtility;

import java.util.ArrayList;
import java.util.List;

class AttachmentCounter {

    public int getAttachmentCount(Message message) throws MessagingException {

        List<Part> viewables = new ArrayList<>();
        List<Part> attachmentList = new ArrayList<>();

        // Parts are gathered into viewables and then filtered; the list of matches is kept only
        // for its size.
        MessageExtractor.getViewables(message, viewables, true);

        for (Part attachment : viewables) {
            String disposition = null;
            String name = null;
            if (attachment instanceof LocalPart) {
                LocalPart localPart = (LocalPart) attachment;
                name = localPart.getDisplayName();
            } else if (attachment instanceof MimeBodyPart) {
                String contentType = MimeUtility.unfoldAndDecode(attachment.getContentType());
                disposition = MimeUtility.unfoldAndDecode(attachment.getDisposition());
                // For example, a disposition of attachment; filename=a.pdf yields a.pdf, and an
                // inline part whose only name is on its content type still counts through the
                // fallback.
                name = MimeUtility.getHeaderParameter(disposition, "filename");
                if (name == null) {
                    name = MimeUtility.getHeaderParameter(contentType, "name");
                }
            }

            // Every part with a file name counts as an attachment
            if (name != null) {
                attachmentList.add(attachment);
            }
        }
        return attachmentList.size();
    }
}
