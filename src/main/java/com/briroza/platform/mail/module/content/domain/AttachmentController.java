/*
 * Opens an attachment from the mail detail screen in three steps. A loading dialog is shown, then
 * the part's body is copied on a background thread into a file in the activity's cache folder.
 * Back on the main thread the dialog is hidden and a view intent for the file and its MIME type is
 * started. Failing to get or copy the content shows an unavailable toast, and having no app for
 * the intent shows a no-viewer toast.
 */
package com.briroza.platform.mail.module.content.domain;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.briroza.platform.mail.R;
import com.briroza.platform.mail.controller.MessageController;
import com.briroza.platform.mail.mailstore.AttachmentViewInfo;
import com.briroza.platform.mail.module.content.activity.ContentActivity;
import com.fsck.k9.mail.Body;
import com.jallaza.email.util.AttachmentIntentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens one attachment of the mail detail screen: its stored content is written to the cache
 * folder, then handed to the app that views its type.
 */
public class AttachmentController {
    private final ContentActivity activity;
    private final AttachmentViewInfo attachment;

    public AttachmentController(MessageController controller, DownloadManager downloadManager,
                                ContentActivity activity, AttachmentViewInfo attachment) {
        this.activity = activity;
        this.attachment = attachment;
    }

    public void viewAttachment() {
        activity.showAttachmentLoadingDialog();
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                return saveToCache();
            }

            @Override
            protected void onPostExecute(File file) {
                // Hides the dialog before either outcome, so it never stays up after a failure.
                activity.hideAttachmentLoadingDialogOnMainThread();
                if (file == null) {
                    Toast.makeText(activity, R.string.mail2_attachment_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = AttachmentIntentUtil.getBestViewIntentAndSaveFileIfNecessary(file, attachment.mimeType);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.mail2_attachment_no_viewer, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /** The attachment's file in the cache folder, or null when its content is not stored. */
    private File saveToCache() {
        Body body = attachment.part.getBody();
        if (body == null) {
            return null;
        }
        // Only the last path element of the display name is used, so "docs/report.pdf" is written
        // as report.pdf in the cache folder. An attachment with the same name overwrites an
        // earlier copy.
        File file = new File(activity.getCacheDir(), new File(attachment.displayName).getName());
        try (InputStream in = body.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the n bytes just read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any failure while opening or copying is reported as null, which onPostExecute turns
            // into the unavailable toast.
            return null;
        }
    }
}
