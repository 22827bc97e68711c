package com.briroza.platform.mail.ui.crypto;

/**
 * Called once every part of a message has been decrypted or verified.
 */
public interface MessageCryptoCallback {
    void onCryptoOperationsFinished(MessageCryptoAnnotations annotations);
}
