/*
 * Describes an attachment shown inside the HTML body and builds a list of them from server
 * attachment beans. Each entry keeps the bean's id, name and MIME type, plus a cid taken from the
 * bean's decoded server path.
 */
package com.jallaza.email.data.vo;

import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.briroza.platform.framework.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Inline附件
 */
public class InlineAttachmentVO {
    private String attachmentId;
    private String name;
    private String mimeType;
    /**
     * Holds the URL-decoded server path from transform.
     */
    private String cid;

    public InlineAttachmentVO(String attachmentId, String name, String mimeType, String cid) {
        this.attachmentId = attachmentId;
        this.name = name;
        this.mimeType = mimeType;
        this.cid = cid;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Returns null, not an empty list, for null or empty input, so callers need a null check.
     * Otherwise it returns one entry per bean, in input order.
     */
    public static List<InlineAttachmentVO> transform(List<AttachmentModelBean> models) {
        List<InlineAttachmentVO> inlineAttachments = null;
        if (models != null && !models.isEmpty()) {
            inlineAttachments = new ArrayList<>();

            for (AttachmentModelBean m : models) {
                String attachmentId = m.getId();
                String name = m.getAttachName();
                String mimeType = m.getAttachType();
                // Stays empty if decoding throws, so the entry is still added, with an empty cid.
                String serverPath = "";
                try {
                    // URL decoding turns percent escapes and plus signs back into characters, e.g.
                    // a%20b and a+b both become a b.
                    serverPath = URLDecoder.decode(m.getAttachServerPath(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    XLog.e(e);
                }
                inlineAttachments.add(new InlineAttachmentVO(attachmentId, name, mimeType, serverPath));
            }
        }
        return inlineAttachments;
    }

    @Override
    public String toString() {
        return "InlineAttachmentVO{" +
                "attachmentId='" + attachmentId + '\'' +
                ", name='" + name + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
