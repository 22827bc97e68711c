/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of generated managed proxies.
 * The stand-in store keeps plain model objects and makes no proxies, so no object implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
