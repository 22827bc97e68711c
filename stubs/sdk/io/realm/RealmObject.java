/*
 * Stand-in for Realm Java's io.realm.RealmObject, the base of stored model classes. A stored ("managed") object
 * is the instance the stand-in store keeps; it stays valid until it is deleted.
 */
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realm$store;
    transient boolean realm$deleted;
    transient final List<RealmChangeListener<?>> realm$listeners = new ArrayList<>();

    public final boolean isValid() {
        return realm$store == null || !realm$deleted;
    }

    public final boolean isManaged() {
        return realm$store != null;
    }

    /**
     * This is always true in this stub. In Realm, an object returned by findFirstAsync reports
     * false until its query has run.
     */
    public final boolean isLoaded() {
        return true;
    }

    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (!realm$store.inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        realm$store.delete(this);
    }

    /** Called after a commit when this object's fields changed or it was deleted. */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (realm$store == null) throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        Realm realm = Realm.openOnThisThread(realm$store);
        if (realm == null) throw new IllegalStateException("No open Realm on this thread for " + realm$store.name);
        realm$listeners.add(listener);
        realm.watch(this);
    }

    public final void removeChangeListener(RealmChangeListener<?> listener) {
        realm$listeners.remove(listener);
    }

    public final void removeAllChangeListeners() {
        realm$listeners.clear();
    }

    @SuppressWarnings("unchecked")
    void notifyListeners() {
        for (RealmChangeListener<?> listener : new ArrayList<>(realm$listeners)) {
            ((RealmChangeListener<Object>) listener).onChange(this);
        }
    }

    /** Emits this object now and again after every change, until cancelled. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        return Flowable.create(emitter -> {
            E self = (E) this;
            emitter.onNext(self);
            // An unmanaged object here emits itself once and never again. Realm throws
            // IllegalArgumentException when asked for a Flowable of an unmanaged object.
            if (realm$store == null || realm$deleted) return;
            RealmChangeListener<E> listener = emitter::onNext;
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
        }, BackpressureStrategy.LATEST);
    }
}
