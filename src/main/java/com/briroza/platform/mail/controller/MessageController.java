package com.briroza.platform.mail.controller;

import android.content.Context;

import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.mailstore.LocalFolder;
import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.mailstore.LocalStore;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and changes the messages of the older mail module's local store. Loads run on one
 * background thread and report to a MessagingListener.
 */
public class MessageController {
    private static MessageController sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private MessageController() {
    }

    public static synchronized MessageController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageController();
        }
        return sInstance;
    }

    /** The stored message, or null when the store doesn't hold it. */
    public LocalMessage loadMessage(Account account, String folderName, String uid) {
        return LocalStore.getInstance(account).getFolder(folderName).getMessage(uid);
    }

    /**
     * Looks the message up again in its folder; a message that is not stored, or has no body,
     * can't be shown and is reported as failed.
     */
    public void loadMessageWithoutAttachment(final Account account, final String folderName, final Message message,
                                             final LocalFolder localFolder, final MessagingListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String uid = message == null ? null : message.getUid();
                LocalFolder folder = localFolder != null ? localFolder : LocalStore.getInstance(account).getFolder(folderName);
                LocalMessage stored = uid == null ? null : folder.getMessage(uid);
                if (stored != null && !stored.isBodyMissing()) {
                    listener.loadMessageForViewFinished(account, folderName, uid, stored);
                } else {
                    listener.loadMessageForViewFailed(account, folderName, uid,
                            new MessagingException("Message " + uid + " is not in folder " + folderName));
                }
            }
        });
    }

    /** Removes the messages from their folders; the listener may be null. */
    public void deleteMessages(List<LocalMessage> messages, MessagingListener listener) {
        for (LocalMessage message : messages) {
            if (message.getFolder() != null) {
                message.getFolder().destroyMessage(message);
            }
        }
    }
}
