/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.internet.MimeBodyPart: a body part with its MIME
 * headers.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.BodyPart;
import com.fsck.k9.mail.Multipart;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MimeBodyPart extends BodyPart {
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private Body mBody;

    public MimeBodyPart(Body body, String contentType) {
        if (contentType != null) {
            setHeader("Content-Type", contentType);
        }
        setBody(body);
    }

    public void setHeader(String name, String value) {
        mHeaders.put(name.toLowerCase(Locale.US), value);
    }

    /**
     * Keeps one value per header name, the last one set, and gives null when there is none; K-9's
     * MimeBodyPart returns every value of the header as a String array.
     */
    public String getHeader(String name) {
        return mHeaders.get(name.toLowerCase(Locale.US));
    }

    public void setBody(Body body) {
        mBody = body;
        if (body instanceof Multipart) {
            for (BodyPart part : ((Multipart) body).getBodyParts()) {
                part.setParent((Multipart) body);
            }
        }
    }

    @Override
    public Body getBody() {
        return mBody;
    }

    @Override
    public String getContentType() {
        String contentType = getHeader("Content-Type");
        return contentType == null ? "text/plain" : contentType;
    }

    @Override
    public String getDisposition() {
        return getHeader("Content-Disposition");
    }

    @Override
    public String getMimeType() {
        return MimeUtility.getHeaderParameter(getContentType(), null).toLowerCase(Locale.US);
    }
}
