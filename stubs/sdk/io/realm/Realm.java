/*
 * Stand-in for Realm Java's io.realm.Realm (whose native core runs on no JVM). An instance is bound to the thread
 * that opened it, counted per thread like the real one, and reads and writes the in-memory RealmStore its
 * configuration names. After a commit, the live results and watched objects of every open instance are refreshed
 * on that instance's looper and their change listeners called.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final ThreadLocal<Map<RealmStore, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static final java.util.concurrent.ExecutorService ASYNC_WRITES = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realm-async-writes");
        t.setDaemon(true);
        return t;
    });

    /** A unit of work run inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    final RealmStore store;
    private final RealmConfiguration configuration;
    private final Thread thread = Thread.currentThread();
    private final Handler handler;
    private int refCount;
    private boolean closed;
    private boolean refreshPosted;
    private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();
    /** Results that a Flowable emits: held strongly while it is subscribed, as nothing else may hold them. */
    final List<RealmResults<?>> subscribed = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Map<RealmObject, Map<java.lang.reflect.Field, Object>> watched = new IdentityHashMap<>();

    private Realm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (RealmStore.class) {
            RealmStore store = RealmStore.open(configuration);
            Realm realm = OPEN.get().get(store);
            if (realm == null) {
                realm = new Realm(store, configuration);
                OPEN.get().put(store, realm);
                store.instances.add(realm);
            }
            realm.refCount++;
            return realm;
        }
    }

    /** How many getInstance calls on all threads are not closed yet for this configuration's store. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        synchronized (RealmStore.class) {
            int count = 0;
            for (Realm realm : RealmStore.open(configuration).instances) count += realm.refCount;
            return count;
        }
    }

    static Realm openOnThisThread(RealmStore store) {
        return OPEN.get().get(store);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void close() {
        checkThread();
        synchronized (RealmStore.class) {
            if (closed) return;
            if (--refCount > 0) return;
            if (isInTransaction()) store.cancel();
            closed = true;
            OPEN.get().remove(store);
            store.instances.remove(this);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return !closed && store.inTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null);
    }

    // ---- writes ----

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction");
        store.begin();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.commit();
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.cancel();
    }

    /** Runs the transaction and commits it; when it throws, everything it wrote is undone. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        if (isInTransaction()) commitTransaction();
    }

    /**
     * Runs the transaction later on this instance's looper; where the thread has none, on a background thread
     * with its own instance, as Realm does (it then waits for a transaction in progress here to end).
     */
    public void executeTransactionAsync(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        checkOpen();
        if (handler == null) {
            ASYNC_WRITES.execute(() -> {
                Realm realm = getInstance(configuration);
                try {
                    realm.executeTransaction(transaction);
                } finally {
                    realm.close();
                }
            });
            return;
        }
        handler.post(() -> {
            if (!closed) executeTransaction(transaction);
        });
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return store.copyIn(object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(java.util.Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) store.copyIn(object, done);
    }

    /** Detached copies that stay readable after the Realm is closed and are not changed by later writes. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> list = new ArrayList<>();
        if (realmObjects == null) return list;
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkManaged(object);
            list.add(RealmStore.copyOut(object, done));
        }
        return list;
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkManaged(realmObject);
        return RealmStore.copyOut(realmObject, new IdentityHashMap<>());
    }

    private void checkManaged(RealmModel object) {
        if (!(object instanceof RealmObject) || !((RealmObject) object).isManaged() || !((RealmObject) object).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    // ---- change notifications ----

    void register(RealmResults<?> results) {
        liveResults.add(new WeakReference<>(results));
    }

    void watch(RealmObject object) {
        if (!watched.containsKey(object)) watched.put(object, RealmStore.snapshot(object));
    }

    /** Asks this instance's looper to refresh its results; an instance on a thread without one is not told. */
    void postRefresh() {
        if (handler == null) return;
        synchronized (this) {
            if (refreshPosted) return;
            refreshPosted = true;
        }
        handler.post(this::refresh);
    }

    /** Loads the async results still unloaded on the next loop of this instance's looper. */
    void postLoad() {
        postRefresh();
    }

    boolean hasLooper() {
        return handler != null;
    }

    /** Runs outside any other thread's write, so results and their listeners see one committed state. */
    private void refresh() {
        synchronized (this) {
            refreshPosted = false;
        }
        if (closed) return;
        store.writeLock.lock();
        try {
            refreshLive();
        } finally {
            store.writeLock.unlock();
        }
    }

    private void refreshLive() {
        for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) it.remove();
        }
        for (WeakReference<RealmResults<?>> ref : new ArrayList<>(liveResults)) {
            RealmResults<?> results = ref.get();
            if (results != null && !closed) results.refresh();
        }
        for (Map.Entry<RealmObject, Map<java.lang.reflect.Field, Object>> e : new ArrayList<>(watched.entrySet())) {
            RealmObject object = e.getKey();
            if (object.realm$listeners.isEmpty()) {
                watched.remove(object);
                continue;
            }
            if (object.realm$deleted) {
                watched.remove(object);
                object.notifyListeners();
                continue;
            }
            Map<java.lang.reflect.Field, Object> now = RealmStore.snapshot(object);
            if (!now.equals(e.getValue())) {
                watched.put(object, now);
                object.notifyListeners();
            }
        }
    }

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkOpen() {
        checkThread();
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkInTransaction() {
        checkOpen();
        if (!isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }
}
