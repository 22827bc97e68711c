// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * The conversation's history: joins, leaves and chat messages in order.
 */
public class HistoryService {

    private final ObservableArrayList<ConversationActivityItem> items = new ObservableArrayList<>();

    public ObservableList<ConversationActivityItem> getConversationActivityItems() {
        return items;
    }

    void add(ConversationActivityItem item) {
        items.add(item);
    }
}
