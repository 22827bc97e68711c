/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.internet.MessageExtractor: walks a message's part tree.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.BodyPart;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Multipart;
import com.fsck.k9.mail.Part;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class MessageExtractor {

    /**
     * Adds the leaf parts under part to viewables, depth first. Parts with an "attachment"
     * disposition are added only when includeAttachments is true.
     */
    public static void getViewables(Part part, List<Part> viewables, boolean includeAttachments)
            throws MessagingException {
        Body body = part.getBody();
        if (body instanceof Multipart) {
            for (BodyPart child : ((Multipart) body).getBodyParts()) {
                getViewables(child, viewables, includeAttachments);
            }
            return;
        }
        String disposition = part.getDisposition();
        boolean attachment = disposition != null
                && disposition.trim().toLowerCase(Locale.US).startsWith("attachment");
        if (includeAttachments || !attachment) {
            viewables.add(part);
        }
    }

    /** The text of a text/* leaf part (UTF-8), or null for other parts. */
    public static String getTextFromPart(Part part) throws MessagingException {
        Body body = part.getBody();
        if (body == null || body instanceof Multipart || !part.getMimeType().startsWith("text/")) {
            return null;
        }
        if (body instanceof TextBody) {
            return ((TextBody) body).getText();
        }
        try (InputStream in = body.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new MessagingException("Unable to read the text part", e);
        }
    }
}
