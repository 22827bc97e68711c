/* Stand-in for Realm Java's io.realm.OrderedRealmCollection: a list the store keeps or made. */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();

    boolean isManaged();

    boolean deleteAllFromRealm();
}
