package com.briroza.platform.mail.controller;

import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.mailstore.LocalMessage;

/**
 * Hears how MessageController's work ends; each caller overrides what it waits for.
 */
public class MessagingListener {
    public void loadMessageForViewFinished(Account account, String folder, String uid, LocalMessage message) {
    }

    public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
    }
}
