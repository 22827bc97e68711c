/*
 * Runs MessageViewInfo.extract on the message off the main thread. The last delivered result is
 * kept, so a restart hands it back at once and loads again only when the content has changed or
 * nothing is kept.
 */
package com.briroza.platform.mail.ui.messageLoader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.mailstore.MessageViewInfo;
import com.briroza.platform.mail.ui.crypto.MessageCryptoAnnotations;
import com.fsck.k9.mail.MessagingException;

/**
 * Turns a stored message into its display form; null when its parts can't be read.
 */
public class DecodeMessageLoader extends AsyncTaskLoader<MessageViewInfo> {
    private static final String TAG = "DecodeMessageLoader";
    private final LocalMessage message;
    /**
     * Set on every delivery, null included. A message that fails to decode therefore delivers
     * null, and each later onStartLoading forces a fresh load.
     */
    private MessageViewInfo messageViewInfo;

    public DecodeMessageLoader(Context context, LocalMessage message, MessageCryptoAnnotations annotations) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onStartLoading() {
        if (messageViewInfo != null) {
            // Calls super directly, because the override would only store the same value again.
            super.deliverResult(messageViewInfo);
        }
        if (takeContentChanged() || messageViewInfo == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(MessageViewInfo messageViewInfo) {
        this.messageViewInfo = messageViewInfo;
        super.deliverResult(messageViewInfo);
    }

    @Override
    public MessageViewInfo loadInBackground() {
        try {
            // A MessagingException is logged and turned into a null result for the caller to
            // handle.
            return MessageViewInfo.extract(message);
        } catch (MessagingException e) {
            Log.e(TAG, "Error while decoding message", e);
            return null;
        }
    }
}
