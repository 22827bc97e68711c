/*
 * Picks an ACTION_VIEW intent that some installed app can handle for a local attachment file. It
 * tries the caller's MIME type, then the type guessed from the extension, then
 * "application/octet-stream", counting matching activities through PackageManager each time. For
 * each type, getBestViewIntentForMimeType tries an intent with a read grant on the file's URI
 * first, then one pointing at the same name in TemporaryAttachmentStore. Once a handler is found
 * for a file: URI, the file is copied into the temporary store and the returned intent points at
 * the copy.
 */
package com.jallaza.email.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.briroza.platform.common.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AttachmentIntentUtil {

    /**
     * Pairs a candidate intent with how many activities resolved it, so callers can test for a
     * handler without querying again.
     */
    private static class IntentAndResolvedActivitiesCount {
        private Intent mIntent;
        private int mActivitiesCount;
        IntentAndResolvedActivitiesCount(Intent intent, int activitiesCount) {
            mIntent = intent;
            mActivitiesCount = activitiesCount;
        }
        public Intent getIntent() {
            return mIntent;
        }
        public boolean hasResolvedActivities() {
            return mActivitiesCount > 0;
        }
        public String getMimeType() {
            return mIntent.getType();
        }
        public boolean containsFileUri() {
            return mIntent.getData() != null &&
                "file".equals(mIntent.getData().getScheme());
        }
    }

    public static Intent getBestViewIntentAndSaveFileIfNecessary(File file, String mimeType) {
        String filename = file.getName();
        // Guess the mime type from the file extension.
        String attachmentMimeType = MimeUtil.getMimeTypeByExtension(filename);
        Uri uri = Uri.fromFile(file);

        IntentAndResolvedActivitiesCount resolvedIntentInfo = null;
        // A caller-supplied type is tried first only when MimeUtil does not consider it the
        // default type.
        if (!MimeUtil.isDefaultMimeType(mimeType)) {
            resolvedIntentInfo = getBestViewIntentForMimeType(uri, mimeType, filename);
            // Fall back to guessed mime-type if no intents are found.
            if (!resolvedIntentInfo.hasResolvedActivities() &&
                !attachmentMimeType.equals(mimeType)) {
                resolvedIntentInfo = getBestViewIntentForMimeType(
                    uri, attachmentMimeType, filename);
            }
        } else {
            resolvedIntentInfo = getBestViewIntentForMimeType(uri, attachmentMimeType, filename);
        }

        // Fall back to "application/octet-stream" if no intents are found.
        if (!resolvedIntentInfo.hasResolvedActivities()) {
            // Last resort; even this may find no handler.
            resolvedIntentInfo =  getBestViewIntentForMimeType(uri, "application/octet-stream", filename);
        }

        // Both candidate intents carry file: URIs built with Uri.fromFile, so whenever a handler
        // exists the copy below runs. With no handler, the caller gets an intent that nothing
        // resolves.
        if (!resolvedIntentInfo.hasResolvedActivities() || !resolvedIntentInfo.containsFileUri()) {
            return resolvedIntentInfo.getIntent();
        }

        try {
            File tempFile = TemporaryAttachmentStore.getFileForWriting(filename);
            // The source is read back through ContentResolver from the original file's URI, not
            // from the temporary store.
            Uri writeUri = Uri.fromFile(file);
            writeAttachmentToStorage(writeUri, tempFile);
            uri = Uri.fromFile(tempFile);
            // The returned intent keeps the MIME type that found a handler but has no read-grant
            // flag.
            return createViewIntentForFileUri(resolvedIntentInfo.getMimeType(), uri);
        } catch (IOException e) {
            // If the copy fails, the original URI is returned with "application/octet-stream" and
            // a read grant, whichever type had resolved.
            return createViewIntentForAttachmentProviderUri(uri, "application/octet-stream");
        }
    }

    private static IntentAndResolvedActivitiesCount getBestViewIntentForMimeType(
        Uri uri, String mimeType, String filename) {
        Intent attachmentProviderIntent = createViewIntentForAttachmentProviderUri(uri, mimeType);
        int resolvedActivityCount = getResolvedIntentActivitiesCount(attachmentProviderIntent);
        if(resolvedActivityCount> 0){
            return new IntentAndResolvedActivitiesCount(attachmentProviderIntent, resolvedActivityCount);
        }

        Uri fileUri = Uri.fromFile(TemporaryAttachmentStore.getFile(filename));
        Intent fileIntent = createViewIntentForFileUri(mimeType, fileUri);
        int fileIntentActivitiesCount = getResolvedIntentActivitiesCount(fileIntent);
        if (fileIntentActivitiesCount > 0) {
            return new IntentAndResolvedActivitiesCount(fileIntent, fileIntentActivitiesCount);
        }

        // When neither variant resolves, the read-grant intent is returned with a count of 0.
        return new IntentAndResolvedActivitiesCount(attachmentProviderIntent, resolvedActivityCount);
    }

    private static Intent createViewIntentForAttachmentProviderUri(Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        addUiIntentFlags(intent);
        return intent;
    }

    private static int getResolvedIntentActivitiesCount(Intent intent) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size();
    }

    private static void writeAttachmentToStorage(Uri attachmentUri, File file)
        throws IOException {
        InputStream in = null;
        try {
            ContentResolver contentResolver = BaseApplication.getInstance().getContentResolver();
            in = contentResolver.openInputStream(attachmentUri);
            // The output is opened only after the input stream; the inner finally closes it, and
            // the outer finally still closes the input if opening the output throws.
            OutputStream out = new FileOutputStream(file);
            try {
                IOUtil.copy(in, out);
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private static Intent createViewIntentForFileUri(String mimeType, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        addUiIntentFlags(intent);
        return intent;
    }

    private static void addUiIntentFlags(Intent intent) {
        // NEW_TASK allows the intent to be started from the application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    }
}
