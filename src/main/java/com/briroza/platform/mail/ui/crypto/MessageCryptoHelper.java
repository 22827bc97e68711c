package com.briroza.platform.mail.ui.crypto;

import android.app.Activity;

import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.mailstore.LocalMessage;

/**
 * Decrypts or verifies the signed and encrypted parts of a message before it is shown. The app
 * has no OpenPGP or S/MIME provider, so every message is passed on as it is, with no annotations.
 */
public class MessageCryptoHelper {
    private final MessageCryptoCallback callback;

    public MessageCryptoHelper(Activity activity, Account account, MessageCryptoCallback callback) {
        this.callback = callback;
    }

    public void decryptOrVerifyMessagePartsIfNecessary(LocalMessage message) {
        callback.onCryptoOperationsFinished(new MessageCryptoAnnotations());
    }
}
