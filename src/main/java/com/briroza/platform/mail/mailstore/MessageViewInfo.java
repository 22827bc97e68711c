package com.briroza.platform.mail.mailstore;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;

import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A message made ready for display: one container per shown body, each with its HTML text and
 * its attachments.
 */
public class MessageViewInfo {
    public final Message message;
    public final List<MessageViewContainer> containers;

    public MessageViewInfo(Message message, List<MessageViewContainer> containers) {
        this.message = message;
        this.containers = containers;
    }

    /**
     * Splits the message into one container: its text parts (an HTML part is kept, plain text is
     * escaped, an HTML alternative wins over plain text) and every part carrying a file name as an
     * attachment.
     */
    public static MessageViewInfo extract(Message message) throws MessagingException {
        List<Part> parts = new ArrayList<>();
        MessageExtractor.getViewables(message, parts, true);
        StringBuilder html = new StringBuilder();
        StringBuilder plain = new StringBuilder();
        List<AttachmentViewInfo> attachments = new ArrayList<>();
        for (Part part : parts) {
            String name = part instanceof LocalPart ? ((LocalPart) part).getDisplayName() : null;
            if (name != null) {
                long size = ((LocalPart) part).getSize();
                attachments.add(new AttachmentViewInfo(part.getMimeType(), name, size, part));
                continue;
            }
            String text = MessageExtractor.getTextFromPart(part);
            if (text == null) {
                continue;
            }
            if ("text/html".equals(part.getMimeType())) {
                html.append(text);
            } else {
                plain.append(Html.escapeHtml(text).replace("\n", "<br>"));
            }
        }
        String body = html.length() > 0 ? html.toString() : plain.toString();
        return new MessageViewInfo(message,
                Collections.singletonList(new MessageViewContainer(body, attachments)));
    }

    public static class MessageViewContainer {
        public final String text;
        public final List<AttachmentViewInfo> attachments;

        public MessageViewContainer(String text, List<AttachmentViewInfo> attachments) {
            this.text = text;
            this.attachments = attachments;
        }
    }
}
