/* Stand-in for Realm Java's io.realm.FieldAttribute. */
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
