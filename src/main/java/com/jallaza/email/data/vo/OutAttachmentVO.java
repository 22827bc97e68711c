/*
 * Describes a regular attachment listed apart from the message body. It is built from a server
 * attachment bean, a local file or a picked media item. Server-built entries carry an attachment
 * id and no path, while locally built ones carry a path and no id. reverseToFileList relies on
 * this to pick only the files still to be uploaded.
 */
package com.jallaza.email.data.vo;

import android.text.TextUtils;

import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.util.MimeUtil;
import com.briroza.platform.common.picker.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件
 */
public class OutAttachmentVO {
    private String attachmentId;
    private String name;
    private String mimeType;
    private long size;

    /**
     * Local absolute path, set only by the File and MediaInfo conversions.
     */
    private String path;

    /**
     * Media id from the picker; it stays 0 for every other source.
     */
    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Never returns null: null or empty input gives an empty list. Each bean becomes one entry, in
     * input order, under the same field rules as the single-bean transform below.
     */
    public static List<OutAttachmentVO> transform(List<AttachmentModelBean> models) {
        List<OutAttachmentVO> outAttachmentList = new ArrayList<>();
        if (models != null && !models.isEmpty()) {
            for (AttachmentModelBean m : models) {
                String attachmentId = m.getId();
                String name = m.getAttachName();
                String mimeType = m.getAttachType();
                long size = m.getAttachSize();

                OutAttachmentVO outAttach = new OutAttachmentVO();
                // An empty id leaves attachmentId null, and reverseToFileList then treats the
                // entry as not yet uploaded. An empty name leaves name null.
                if (!TextUtils.isEmpty(attachmentId)) {
                    outAttach.setAttachmentId(attachmentId);
                }
                if (!TextUtils.isEmpty(name)) {
                    outAttach.setName(name);
                }

                // An explicit type wins. Otherwise the type comes from the name's extension, e.g.
                // a bean with no type and the name report.pdf takes whatever MimeUtil returns for
                // report.pdf. With neither a type nor a name, mimeType stays null.
                if (!TextUtils.isEmpty(mimeType)) {
                    outAttach.setMimeType(mimeType);
                } else if(!TextUtils.isEmpty(name)){
                    outAttach.setMimeType(MimeUtil.getMimeTypeByExtension(name));
                }

                outAttach.setSize(size);

                outAttachmentList.add(outAttach);
            }
        }
        return outAttachmentList;
    }

    /**
     * Same rules as the list version, for one bean, which must not be null.
     */
    public static OutAttachmentVO transform(AttachmentModelBean m) {
        String attachmentId = m.getId();
        String name = m.getAttachName();
        String mimeType = m.getAttachType();
        long size = m.getAttachSize();

        OutAttachmentVO outAttach = new OutAttachmentVO();
        if (!TextUtils.isEmpty(attachmentId)) {
            outAttach.setAttachmentId(attachmentId);
        }
        if (!TextUtils.isEmpty(name)) {
            outAttach.setName(name);
        }

        if (!TextUtils.isEmpty(mimeType)) {
            outAttach.setMimeType(mimeType);
        } else if(!TextUtils.isEmpty(name)){
            outAttach.setMimeType(MimeUtil.getMimeTypeByExtension(name));
        }

        outAttach.setSize(size);

        return outAttach;
    }

    /**
     * Entries made from a local file have no attachment id, so reverseToFileList treats them as
     * still to upload.
     */
    public static OutAttachmentVO transform(File file) {
        OutAttachmentVO outAttachmentVO = new OutAttachmentVO();
        outAttachmentVO.setName(file.getName());
        outAttachmentVO.setSize((int) file.length());
        outAttachmentVO.setPath(file.getAbsolutePath());
        return outAttachmentVO;
    }

    /**
     * Besides the name, size and path, it keeps the picker's media id in imageId.
     */
    public static OutAttachmentVO transform(MediaInfo info) {
        OutAttachmentVO outAttachmentVO = new OutAttachmentVO();
        outAttachmentVO.setName(info.getFileName());
        outAttachmentVO.setSize(info.getSize());
        outAttachmentVO.setPath(info.getAbsolutePath());
        outAttachmentVO.setImageId(info.getId());
        return outAttachmentVO;
    }

    /**
     * Collects the files for upload. Entries with an attachment id are skipped, and paths that no
     * longer exist on disk are dropped without notice. An empty input gives an empty list.
     */
    public static List<File> reverseToFileList(List<OutAttachmentVO> attachmentList) {
        List<File> fileList = new ArrayList<>();
        if (!attachmentList.isEmpty()) {
            for (OutAttachmentVO vo : attachmentList) {
                // 只有没有上传的才加入
                if (!TextUtils.isEmpty(vo.getAttachmentId())) {
                    continue;
                }
                // Only entries without an id reach this point, and the local conversions create
                // those with a path.
                File file = new File(vo.getPath());
                if (file.exists()) {
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

}
