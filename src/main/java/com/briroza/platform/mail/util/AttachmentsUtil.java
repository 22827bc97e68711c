/*
 * Filters a list of attachment view entries in place. An entry is kept only if its part is a
 * LocalBodyPart whose parent is a MimeMultipart with MIME type "multipart/mixed".
 */
package com.briroza.platform.mail.util;

import android.text.TextUtils;

import com.fsck.k9.mail.internet.MimeMultipart;
import com.briroza.platform.mail.mailstore.AttachmentViewInfo;
import com.briroza.platform.mail.mailstore.LocalBodyPart;

import java.util.List;
import java.util.ListIterator;

public class AttachmentsUtil {

    /**
     * Removes entries through the list's own iterator, so the list passed in must support remove.
     * A null or empty list returns at once. A null parent fails the instanceof check and is
     * dropped by the second branch.
     */
    public static void deleteInvalidAttachments(List<AttachmentViewInfo> infoList) {
        if(infoList == null || infoList.size() == 0) {
            return;
        }
        ListIterator<AttachmentViewInfo> iterator = infoList.listIterator();
        for(; iterator.hasNext(); ) {
            AttachmentViewInfo infor = iterator.next();
            if(infor == null || infor.part == null || !(infor.part instanceof LocalBodyPart)){
                iterator.remove();
            } else if(!(((LocalBodyPart) infor.part).getParent() instanceof MimeMultipart)) {
                iterator.remove();
            } else {
                // only attachments directly inside a multipart/mixed container are kept
                MimeMultipart parent =
                        (MimeMultipart) ((LocalBodyPart) infor.part).getParent();
                if(parent == null || TextUtils.isEmpty(parent.getMimeType())
                        || !parent.getMimeType().equals("multipart/mixed")) {
                    iterator.remove();
                }
            }
        }
    }
}
