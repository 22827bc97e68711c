// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * The conversation's chat; a sent message lands in the history as an outgoing item.
 */
public class ChatService {

    private final Conversation conversation;

    ChatService(Conversation conversation) {
        this.conversation = conversation;
    }

    public boolean canSendMessage() {
        return conversation.getState() == Conversation.State.ESTABLISHED;
    }

    public void sendMessage(String message) throws SFBException {
        if (!canSendMessage()) {
            throw new SFBException(6, "conversation not established");
        }
        conversation.getHistoryService().add(new MessageActivityItem(conversation.getSelfParticipant().getPerson(),
                message, MessageActivityItem.MessageDirection.OUTGOING));
    }
}
