// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import java.util.Date;

/**
 * One entry of a conversation's history.
 */
public class ConversationActivityItem extends ObservableBase {

    public enum ActivityType {
        PARTICIPANTJOINED, PARTICIPANTLEFT, TEXTMESSAGE
    }

    private final ActivityType type;
    private final Date timestamp = new Date();

    ConversationActivityItem(ActivityType type) {
        this.type = type;
    }

    public ActivityType getType() {
        return type;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
