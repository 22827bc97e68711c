package com.briroza.platform.mail.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briroza.platform.mail.mailstore.MessageViewInfo;
import com.fsck.k9.mail.MessagingException;

/**
 * The older mail module's body view: shows one container of a decoded message in the running
 * mail module's web view holder.
 */
public class MessageContainerView extends com.jallaza.email.view.MessageContainerView {

    public MessageContainerView(Context context) {
        super(context);
    }

    public MessageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the container's HTML for reading. Attachments are listed by the screen itself, below
     * the body, so noAttachments changes nothing here.
     */
    public void displayMessageViewContainer(MessageViewInfo.MessageViewContainer container, boolean noAttachments)
            throws MessagingException {
        if (container.text == null) {
            throw new MessagingException("The message has no text to show");
        }
        displayMessageViewContainer(container.text, null, null, true, null);
    }
}
