package com.briroza.platform.mail.ui.crypto;

/**
 * Results of decrypting or verifying the parts of a message. The app has no crypto provider, so
 * there are never any.
 */
public class MessageCryptoAnnotations {
}
