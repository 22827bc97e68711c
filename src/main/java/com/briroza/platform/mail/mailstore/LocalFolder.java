package com.briroza.platform.mail.mailstore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mail folder of the local store with its messages, by uid.
 */
public class LocalFolder {
    private final String accountUuid;
    private final long id;
    private final String name;
    private final Map<String, LocalMessage> messages = new LinkedHashMap<>();

    LocalFolder(String accountUuid, long id, String name) {
        this.accountUuid = accountUuid;
        this.id = id;
        this.name = name;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Stores the message under its uid, replacing an earlier copy, and makes this its folder. */
    public synchronized void appendMessage(LocalMessage message) {
        message.setFolder(this);
        messages.put(message.getUid(), message);
    }

    public synchronized LocalMessage getMessage(String uid) {
        return messages.get(uid);
    }

    public synchronized List<LocalMessage> getMessages() {
        return new ArrayList<>(messages.values());
    }

    public synchronized void destroyMessage(LocalMessage message) {
        messages.remove(message.getUid());
    }
}
