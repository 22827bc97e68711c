/*
 * Holds one message of the local store in memory. Header fields are set together through
 * setHeaders, and the body stays null until setBody, which is how isBodyMissing tells headers-only
 * messages apart. LocalFolder sets the folder link when the message is appended, and
 * makeMessageReference needs that link.
 */
package com.briroza.platform.mail.mailstore;

import com.briroza.platform.mail.bean.MessageReference;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.internet.MimeUtility;
import com.fsck.k9.mail.Multipart;

import java.util.Date;
import java.util.Locale;

/**
 * A message of the local store with its header fields and, once downloaded, its body.
 */
public class LocalMessage extends Message {
    /**
     * The address arrays start empty so the getters return no addresses, not null, before
     * setHeaders runs.
     */
    private Address[] from = new Address[0];
    private Address[] to = new Address[0];
    private Address[] cc = new Address[0];
    private Address[] bcc = new Address[0];
    private String subject;
    private Date sentDate;
    /**
     * Used until setBody replaces it, and ignored whenever the body is a Multipart.
     */
    private String contentType = "text/plain";
    private Body body;
    private LocalFolder folder;

    public LocalMessage(String uid) {
        mUid = uid;
    }

    /**
     * Needs the folder set by appendMessage; with no folder this throws NullPointerException. The
     * flag is always null here.
     */
    public MessageReference makeMessageReference() {
        return new MessageReference(folder.getAccountUuid(), folder.getName(), mUid, null);
    }

    public LocalFolder getFolder() {
        return folder;
    }

    void setFolder(LocalFolder folder) {
        this.folder = folder;
    }

    /** True while only the headers are stored. */
    public boolean isBodyMissing() {
        return body == null;
    }

    public void setBody(Body body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public void setHeaders(Address[] from, Address[] to, Address[] cc, Address[] bcc, String subject, Date sentDate) {
        this.from = from;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
        this.sentDate = sentDate;
    }

    @Override
    public Address[] getFrom() {
        return from;
    }

    @Override
    public Address[] getRecipients(RecipientType type) throws MessagingException {
        // Any type other than TO and CC, that is BCC, falls to the default.
        switch (type) {
            case TO:
                return to;
            case CC:
                return cc;
            default:
                return bcc;
        }
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public Date getSentDate() {
        return sentDate;
    }

    @Override
    public Body getBody() {
        return body;
    }

    @Override
    public String getContentType() {
        // A multipart body reports its own type, such as multipart/mixed, whatever contentType
        // setBody was given.
        return body instanceof Multipart ? ((Multipart) body).getMimeType() : contentType;
    }

    @Override
    public String getDisposition() {
        return null;
    }

    @Override
    public String getMimeType() {
        // Drops header parameters and lowercases in a fixed locale, so "Text/HTML; charset=UTF-8"
        // becomes "text/html" whatever the device language.
        return MimeUtility.getHeaderParameter(getContentType(), null).toLowerCase(Locale.US);
    }
}
