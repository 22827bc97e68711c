/*
 * Fills in an Attachment's name, size and content type off the main thread and marks it METADATA.
 * For a file: uri the name and size come from the file; for any other uri they come from a query
 * to the content resolver. The name falls back to the uri's last path segment. The type is tried
 * from the attachment itself, then the resolver, then the name's extension, and finally
 * "application/octet-stream". The result is the same Attachment object that was passed in, changed
 * in place and cached, so a restarted loader hands it back without reloading.
 */
package com.briroza.platform.mail.ui.messageLoader;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.briroza.platform.mail.bean.Attachment;

import java.io.File;

/**
 * First step of loading a picked file: its name, size and type, from the content provider or the
 * file itself.
 */
public class AttachmentInfoLoader extends AsyncTaskLoader<Attachment> {
    private final Attachment sourceAttachment;
    /**
     * Set by loadInBackground. onStartLoading delivers it at once and reloads only when it is
     * missing or the content has changed.
     */
    private Attachment cachedResultAttachment;

    public AttachmentInfoLoader(Context context, Attachment attachment) {
        super(context);
        this.sourceAttachment = attachment;
    }

    @Override
    protected void onStartLoading() {
        if (cachedResultAttachment != null) {
            deliverResult(cachedResultAttachment);
        }
        if (takeContentChanged() || cachedResultAttachment == null) {
            forceLoad();
        }
    }

    @Override
    public Attachment loadInBackground() {
        Uri uri = sourceAttachment.uri;
        String name = null;
        // -1 means the size is unknown; it stays -1 when the provider returns no row or leaves
        // SIZE null.
        long size = -1;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            name = file.getName();
            size = file.length();
        } else {
            ContentResolver resolver = getContext().getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                    null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                        // A null SIZE is kept as -1 instead of being read as a number.
                        size = cursor.isNull(1) ? -1 : cursor.getLong(1);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        String contentType = sourceAttachment.contentType;
        if (contentType == null) {
            contentType = getContext().getContentResolver().getType(uri);
        }
        if (contentType == null) {
            // Example: the name "report.pdf" gives the extension "pdf", whose type is then looked
            // up in the platform's map.
            String extension = MimeTypeMap.getFileExtensionFromUrl(name);
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // Not a copy: the caller's Attachment object is changed.
        Attachment attachment = sourceAttachment;
        attachment.name = name;
        attachment.size = size;
        attachment.contentType = contentType == null ? "application/octet-stream" : contentType;
        attachment.state = Attachment.LoadingState.METADATA;
        cachedResultAttachment = attachment;
        return attachment;
    }
}
