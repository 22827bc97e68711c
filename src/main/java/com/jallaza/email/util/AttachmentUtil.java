/*
 * Maps attachment file names to icons by their lowercased extension and builds per-email
 * attachment directory paths under MailConstant.MAIL_ATTACHMENT_ROOT. It also splits an attachment
 * list into inline and regular attachments.
 */
package com.jallaza.email.util;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.jallaza.email.R;
import com.jallaza.email.constant.MailConstant;
import com.jallaza.email.http.bean.response.AttachmentModelBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentUtil {

    /**
     * A null file name leaves the ImageView unchanged. Images get their own icon only here, since
     * getAttachmentDrawable has no image case.
     */
    public static void setAttachmentType(ImageView attachmentImage, String fileName) {
        String extension;
        if (fileName != null) {
            extension = getAttachmentExtension(fileName);
            if ("pdf".equals(extension)) {
                attachmentImage.setImageResource(R.drawable.pdf);
            } else if ("ppt".equals(extension) || "pptx".equals(extension)) {
                attachmentImage.setImageResource(R.drawable.ppt);
            } else if ("word".equals(extension) || "doc".equals(extension) || "docx".equals(extension)) {
                attachmentImage.setImageResource(R.drawable.word);
            } else if ("jpg".equals(extension) || "png".equals(extension) || "jpeg".equals(extension)) {
                attachmentImage.setImageResource(R.drawable.jpg);
            } else if ("xlsx".equals(extension) || "xls".equals(extension)) {
                attachmentImage.setImageResource(R.drawable.excel);
            } else {
                attachmentImage.setImageResource(R.drawable.file_default);
            }
        }
    }

    public static int getAttachmentDrawable(String fileName) {
        String extension = getAttachmentExtension(fileName);
        int resId = R.drawable.default_file_extension;
        // getAttachmentExtension never returns null, so the switch is always reached; "" and any
        // unlisted extension keep the default icon.
        switch (extension) {
            case "pdf":
                resId = R.drawable.pdf_file_extension;
                break;
            case "ppt":
            case "pptx":
                resId = R.drawable.ppt_file_extension;
                break;
            case "word":
            case "doc":
            case "docx":
                resId = R.drawable.doc_file_extension;
                break;
            case "xls":
            case "xlsx":
                resId = R.drawable.excel_file_extension;
                break;
        }
        return resId;
    }

    public static String getAttachmentExtension(String fileName) {
        String extension = "";
        if (TextUtils.isEmpty(fileName))
            return extension;
        // The name is split on literal dots and the last piece is used, so "report.final.PDF"
        // gives "pdf", while a name with no dot such as "README" gives "readme".
        String[] split = fileName.split("[.]");
        extension = split[split.length - 1];
        extension = extension.toLowerCase();
        return extension;
    }

    public static String getInAttachmentDirPath(String emailId) {
        // Inline files go to "<root>/attachment/inline/<emailId>", which sits inside the same
        // "<root>/attachment" tree as the regular files' "<root>/attachment/<emailId>".
        return MailConstant.MAIL_ATTACHMENT_ROOT + "/attachment/inline" + File.separator + emailId;
    }

    public static String getOutAttachmentDirPath(String emailId) {
        return MailConstant.MAIL_ATTACHMENT_ROOT + "/attachment" + File.separator + emailId;
    }

    public static String getAttachmentFileName(String contentLocation, String DefautlName) {
        if (TextUtils.isEmpty(contentLocation)) {
            return DefautlName;
        }
        return contentLocation;
    }

    public static Pair<List<AttachmentModelBean>, List<AttachmentModelBean>> getAttachmentPair(List<AttachmentModelBean> attachmentList) {
        // The inline list stays null when the input is null or empty, while the regular list is
        // always a non-null (possibly empty) list; callers must null-check the first element only.
        List<AttachmentModelBean> attachmentListCid = null;
        List<AttachmentModelBean> attachmentListNormal = new ArrayList<>();
        if (attachmentList != null && !attachmentList.isEmpty()) {
            attachmentListCid = new ArrayList<>();
            for (AttachmentModelBean attachmentModelBean : attachmentList) {
                if (attachmentModelBean.isInline()) {
                    attachmentListCid.add(attachmentModelBean);
                } else {
                    attachmentListNormal.add(attachmentModelBean);
                }
            }
        }
        // The first element holds the attachments where isInline() is true; the second holds all
        // the others.
        return new Pair<>(attachmentListCid, attachmentListNormal);
    }
}
