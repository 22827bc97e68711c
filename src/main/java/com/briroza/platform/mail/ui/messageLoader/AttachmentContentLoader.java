package com.briroza.platform.mail.ui.messageLoader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.briroza.platform.mail.bean.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Second step of loading a picked file: its content is copied into a file of the app, so the mail
 * can still be sent after the picker's permission is gone. A file that can't be read is CANCELLED.
 */
public class AttachmentContentLoader extends AsyncTaskLoader<Attachment> {
    private static final String FILENAME_PREFIX = "attachment";
    private final Attachment sourceAttachment;
    private Attachment cachedResultAttachment;

    public AttachmentContentLoader(Context context, Attachment attachment) {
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
        Attachment attachment = sourceAttachment;
        try {
            File file = File.createTempFile(FILENAME_PREFIX, null, getContext().getCacheDir());
            try (InputStream in = getContext().getContentResolver().openInputStream(attachment.uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            attachment.filename = file.getAbsolutePath();
            attachment.state = Attachment.LoadingState.COMPLETE;
        } catch (IOException | RuntimeException e) {
            attachment.state = Attachment.LoadingState.CANCELLED;
        }
        cachedResultAttachment = attachment;
        return attachment;
    }
}
