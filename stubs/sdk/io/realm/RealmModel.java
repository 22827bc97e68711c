/* Stand-in for Realm Java's io.realm.RealmModel: the marker of classes the store keeps. */
package io.realm;

public interface RealmModel {
}
