package com.briroza.platform.mail.mailstore;

import com.briroza.platform.mail.bean.Account;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The messages the older mail module holds for one account, by folder. Folders are made on first
 * use and numbered in that order.
 */
public class LocalStore {
    private static final Map<String, LocalStore> STORES = new HashMap<>();

    private final String accountUuid;
    private final Map<String, LocalFolder> folders = new LinkedHashMap<>();

    private LocalStore(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public static synchronized LocalStore getInstance(Account account) {
        LocalStore store = STORES.get(account.getUuid());
        if (store == null) {
            store = new LocalStore(account.getUuid());
            STORES.put(account.getUuid(), store);
        }
        return store;
    }

    public synchronized LocalFolder getFolder(String name) {
        LocalFolder folder = folders.get(name);
        if (folder == null) {
            folder = new LocalFolder(accountUuid, folders.size() + 1, name);
            folders.put(name, folder);
        }
        return folder;
    }
}
