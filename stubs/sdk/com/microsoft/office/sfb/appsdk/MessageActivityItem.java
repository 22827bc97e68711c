// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * A text message of the conversation's chat.
 */
public class MessageActivityItem extends ConversationActivityItem {

    public enum MessageDirection {
        INCOMING, OUTGOING
    }

    private final Person sender;
    private final String text;
    private final MessageDirection direction;

    MessageActivityItem(Person sender, String text, MessageDirection direction) {
        super(ActivityType.TEXTMESSAGE);
        this.sender = sender;
        this.text = text;
        this.direction = direction;
    }

    public Person getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public MessageDirection getDirection() {
        return direction;
    }
}
