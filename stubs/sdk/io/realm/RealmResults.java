/*
 * Stand-in for Realm Java's io.realm.RealmResults: the live result of a query. After a commit it is run again on
 * its Realm's looper, and its listeners hear which rows were deleted, inserted or changed.
 */
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> items;
    private List<Map<Field, Object>> snapshots;
    private final List<Object> listeners = new ArrayList<>();

    /** items null: an async result, loaded on the Realm's next refresh. */
    RealmResults(Realm realm, RealmQuery<E> query, List<E> items) {
        this.realm = realm;
        this.query = query;
        setItems(items);
        realm.register(this);
    }

    private void setItems(List<E> list) {
        items = list;
        if (list == null) return;
        snapshots = new ArrayList<>();
        for (E e : list) snapshots.add(RealmStore.snapshot(e));
    }

    @Override
    public E get(int location) {
        if (items == null) throw new IndexOutOfBoundsException("Index: " + location + ", Size: 0");
        return items.get(location);
    }

    @Override
    public int size() {
        return items == null ? 0 : items.size();
    }

    public boolean isLoaded() {
        return items != null;
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public RealmQuery<E> where() {
        realm.checkOpen();
        return new RealmQuery<>(realm, query.elementClass(), this);
    }

    @Override
    public boolean deleteAllFromRealm() {
        if (!realm.isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        if (size() == 0) return false;
        for (E e : new ArrayList<>(items)) realm.store.delete(e);
        setItems(new ArrayList<>());
        return true;
    }

    // ---- listeners ----

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    private void addListener(Object listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        realm.checkOpen();
        if (!realm.hasLooper()) throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // In this stub, both removeChangeListener overloads accept a null listener and do nothing
        // with it, unlike Realm Java, which throws IllegalArgumentException for a null listener.
        listeners.remove(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /** Emits these results now and again after every change, until cancelled. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            emitter.onNext(this);
            RealmChangeListener<RealmResults<E>> listener = emitter::onNext;
            addChangeListener(listener);
            realm.subscribed.add(this);
            emitter.setCancellable(() -> {
                removeChangeListener(listener);
                realm.subscribed.remove(this);
            });
        }, BackpressureStrategy.LATEST);
    }

    /** Runs the query again and, when this is the first load or anything differs, calls the listeners. */
    @SuppressWarnings("unchecked")
    void refresh() {
        boolean first = items == null;
        List<E> old = first ? new ArrayList<>() : items;
        List<Map<Field, Object>> oldSnapshots = first ? new ArrayList<>() : snapshots;
        List<E> now = query.evaluate();
        Map<Object, Integer> oldIndex = new IdentityHashMap<>();
        for (int i = 0; i < old.size(); i++) oldIndex.put(old.get(i), i);
        Map<Object, Integer> newIndex = new IdentityHashMap<>();
        for (int i = 0; i < now.size(); i++) newIndex.put(now.get(i), i);
        List<Integer> deletions = new ArrayList<>(), insertions = new ArrayList<>(), changes = new ArrayList<>();
        for (int i = 0; i < old.size(); i++) {
            if (!newIndex.containsKey(old.get(i))) deletions.add(i);
        }
        for (int i = 0; i < now.size(); i++) {
            Integer was = oldIndex.get(now.get(i));
            if (was == null) insertions.add(i);
            else if (!oldSnapshots.get(was).equals(RealmStore.snapshot(now.get(i)))) changes.add(i);
        }
        if (deletions.isEmpty() && insertions.isEmpty()) {
            // Same rows in another order: the rows whose place changed count as changed.
            for (int i = 0; i < now.size(); i++) {
                if (now.get(i) != old.get(i) && !changes.contains(i)) changes.add(i);
            }
            changes.sort(null);
        }
        setItems(now);
        if (!first && deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) return;
        OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(
                first ? OrderedCollectionChangeSet.State.INITIAL : OrderedCollectionChangeSet.State.UPDATE,
                toArray(deletions), toArray(insertions), toArray(changes));
        for (Object listener : new ArrayList<>(listeners)) {
            if (!listeners.contains(listener) || realm.isClosed()) continue;
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, changeSet);
            }
        }
    }

    private static int[] toArray(List<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) a[i] = list.get(i);
        return a;
    }
}
