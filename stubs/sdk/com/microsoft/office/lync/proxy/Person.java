// Stand-in for the Skype for Business engine proxy (com.microsoft.office.lync.proxy), part of the
// SfB App SDK that no registry serves. Only the members the old meeting module calls.
package com.microsoft.office.lync.proxy;

/**
 * The engine's record of a person.
 */
public class Person {

    private final EntityKey key;

    public Person(EntityKey key) {
        this.key = key;
    }

    public EntityKey getKey() {
        return key;
    }
}
