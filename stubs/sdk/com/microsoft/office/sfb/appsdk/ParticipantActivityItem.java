// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * Someone joined or left the conversation.
 */
public class ParticipantActivityItem extends ConversationActivityItem {

    private final Person person;

    ParticipantActivityItem(ActivityType type, Person person) {
        super(type);
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }
}
