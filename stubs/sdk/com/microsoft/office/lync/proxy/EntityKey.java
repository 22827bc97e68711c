// Stand-in for the Skype for Business engine proxy (com.microsoft.office.lync.proxy), part of the
// SfB App SDK that no registry serves. Only the members the old meeting module calls.
package com.microsoft.office.lync.proxy;

/**
 * Key of an engine entity, a path whose last part names it.
 */
public class EntityKey {

    private final String key;

    public EntityKey(String key) {
        this.key = key;
    }

    public String getAsString() {
        return key;
    }
}
