/* Stand-in for Realm Java's io.realm.Case: how string conditions compare letters. */
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
