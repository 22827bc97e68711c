/*
 * Loads one message in the background through the controller, using the folder name and uid held
 * in the reference. The last delivered message is cached in the loader, so when loading starts
 * again it is handed over at once instead of waiting for a reload.
 */
package com.briroza.platform.mail.ui.messageLoader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.controller.MessageController;
import com.briroza.platform.mail.mailstore.LocalMessage;

/**
 * Loads the referenced message from the local store, or null when it isn't stored.
 */
public class LocalMessageLoader extends AsyncTaskLoader<LocalMessage> {
    private final MessageController controller;
    private final Account account;
    private final MessageReference messageReference;
    private LocalMessage message;

    public LocalMessageLoader(Context context, MessageController controller, Account account,
                              MessageReference messageReference) {
        super(context);
        this.controller = controller;
        this.account = account;
        this.messageReference = messageReference;
    }

    @Override
    protected void onStartLoading() {
        // A cached message is delivered immediately, so a restarted view shows it without waiting
        // for the background load.
        if (message != null) {
            super.deliverResult(message);
        }
        // Reloads when nothing is cached yet or a content change was flagged. A null result leaves
        // message null, so every later start reloads.
        if (takeContentChanged() || message == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(LocalMessage message) {
        // Caching here, and not in loadInBackground, means onStartLoading sees every delivered
        // result, including null.
        this.message = message;
        super.deliverResult(message);
    }

    @Override
    public LocalMessage loadInBackground() {
        return controller.loadMessage(account, messageReference.getFolderName(), messageReference.getUid());
    }
}
