/*
 * Stand-in for Realm Java's io.realm.RealmList: the list type of a model's to-many fields. The stand-in store
 * gives every stored object's list field a managed list; an object deleted from the store drops out of it.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    transient RealmStore store;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) throw new IllegalArgumentException("The objects argument cannot be null");
        items.addAll(Arrays.asList(objects));
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isManaged() {
        return store != null;
    }

    /** Deletes the listed objects from the store, which also empties this list. */
    @Override
    public boolean deleteAllFromRealm() {
        if (store == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        if (!store.inTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        if (items.isEmpty()) return false;
        for (E e : new ArrayList<>(items)) {
            if (e instanceof RealmModel) store.delete((RealmModel) e);
        }
        items.clear();
        return true;
    }
}
