/*
 * Part of the stand-in for Realm Java (io.realm), whose native core runs on no JVM: the in-memory "file" a
 * RealmConfiguration names. It keeps the stored model objects per class (the managed objects are the stored
 * instances themselves), copies objects in and out by reflection over the model's fields, and tells the open
 * Realm instances when a write transaction has committed.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;
import io.realm.annotations.Required;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final String name;
    long schemaVersion;
    final RealmSchema schema = new RealmSchema();
    final List<Realm> instances = new ArrayList<>();
    final ReentrantLock writeLock = new ReentrantLock();
    /** The thread inside a write transaction; a refresh also holds writeLock, but writes nothing. */
    private volatile Thread txThread;
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    /** Table contents and field values as they were when the running write transaction began. */
    private Map<Class<?>, List<RealmModel>> txTables;
    private Map<RealmModel, Map<Field, Object>> txValues;

    private RealmStore(String name, long schemaVersion) {
        this.name = name;
        this.schemaVersion = schemaVersion;
    }

    /** Opens the store the configuration names, creating it or migrating it to the configured version. */
    static synchronized RealmStore open(RealmConfiguration config) {
        RealmStore store = STORES.get(config.getRealmFileName());
        if (store == null) {
            store = new RealmStore(config.getRealmFileName(), config.getSchemaVersion());
            // A configuration without modules gives an empty schema here. Realm falls back to its
            // default module, which holds every model class.
            store.addModules(config.modules);
            STORES.put(store.name, store);
        } else if (store.schemaVersion > config.getSchemaVersion()) {
            throw new IllegalArgumentException("Provided schema version " + config.getSchemaVersion()
                    + " is less than last set version " + store.schemaVersion);
        } else if (store.schemaVersion < config.getSchemaVersion()) {
            if (config.getMigration() == null) {
                throw new IllegalStateException("Migration is required for " + store.name + " but none was set");
            }
            config.getMigration().migrate(new DynamicRealm(store.schema), store.schemaVersion, config.getSchemaVersion());
            store.schemaVersion = config.getSchemaVersion();
        }
        return store;
    }

    private void addModules(List<Object> modules) {
        for (Object module : modules) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            // An object without @RealmModule is skipped here. Realm's configuration builder
            // rejects it with IllegalArgumentException.
            if (annotation == null) continue;
            for (Class<?> cls : annotation.classes()) {
                if (schema.contains(cls.getSimpleName())) continue;
                RealmObjectSchema objectSchema = schema.create(cls.getSimpleName());
                for (Field f : fields(cls)) {
                    // Link fields get no schema entry here, and list fields are added as plain
                    // fields. Realm's schema records both as links.
                    if (!RealmModel.class.isAssignableFrom(f.getType())) objectSchema.addField(f.getName(), f.getType());
                }
            }
        }
    }

    // ---- reflection over model classes ----

    /** The persisted fields of a model class: its own and its superclasses' below RealmObject, none static. */
    static List<Field> fields(Class<?> cls) {
        return FIELDS.computeIfAbsent(cls, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    // Fields marked @Ignore are stored, copied and compared here, since only
                    // static, transient and synthetic fields are skipped. Realm does not persist
                    // @Ignore fields.
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + cls.getSimpleName());
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object read(Object obj, Field f) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object obj, Field f, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows a field path such as "folder.id"; null where a link on the way is empty. */
    static Object readPath(Object obj, String path) {
        Object value = obj;
        for (String part : path.split("\\.")) {
            if (value == null) return null;
            value = read(value, field(value.getClass(), part));
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> cls) {
        try {
            Constructor<E> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Model class needs a no-argument constructor: " + cls.getName(), e);
        }
    }

    /** The values of an object's fields, lists copied, to tell later whether it changed. */
    static Map<Field, Object> snapshot(Object obj) {
        Map<Field, Object> values = new HashMap<>();
        for (Field f : fields(obj.getClass())) {
            Object v = read(obj, f);
            values.put(f, v instanceof List ? new ArrayList<>((List<?>) v) : v);
        }
        return values;
    }

    // ---- the tables ----

    synchronized List<RealmModel> all(Class<?> cls) {
        List<RealmModel> table = tables.get(cls);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private List<RealmModel> table(Class<?> cls) {
        return tables.computeIfAbsent(cls, c -> new ArrayList<>());
    }

    /**
     * Stores an unmanaged object (and the unmanaged objects it links to): an object with the same primary key is
     * updated in place, else a new stored object is made. Returns the stored object.
     */
    synchronized <E extends RealmModel> E copyIn(E obj, Map<Object, Object> done) {
        if (isManagedHere(obj)) return obj;
        @SuppressWarnings("unchecked") E copied = (E) done.get(obj);
        if (copied != null) return copied;
        @SuppressWarnings("unchecked") Class<E> cls = (Class<E>) obj.getClass();
        Field pk = primaryKey(cls);
        E target = null;
        if (pk != null) {
            Object key = read(obj, pk);
            if (key == null && pk.isAnnotationPresent(Required.class)) {
                throw new IllegalArgumentException("Primary key field '" + pk.getName() + "' cannot be null");
            }
            for (RealmModel stored : table(cls)) {
                if (key == null ? read(stored, pk) == null : key.equals(read(stored, pk))) {
                    @SuppressWarnings("unchecked") E found = (E) stored;
                    target = found;
                    break;
                }
            }
        }
        if (target == null) {
            target = newInstance(cls);
            ((RealmObject) target).realm$store = this;
            table(cls).add(target);
        }
        done.put(obj, target);
        for (Field f : fields(cls)) {
            Object v = read(obj, f);
            if (v instanceof RealmModel) {
                v = copyIn((RealmModel) v, done);
            } else if (v instanceof RealmList || (v == null && f.getType() == RealmList.class)) {
                RealmList<Object> list = new RealmList<>();
                list.store = this;
                if (v != null) {
                    for (Object item : (RealmList<?>) v) list.add(item instanceof RealmModel ? copyIn((RealmModel) item, done) : item);
                }
                v = list;
            }
            write(target, f, v);
        }
        return target;
    }

    boolean isManagedHere(Object obj) {
        return obj instanceof RealmObject && ((RealmObject) obj).realm$store == this;
    }

    /** A detached deep copy of a stored object, as copyFromRealm hands out. */
    static <E> E copyOut(E obj, Map<Object, Object> done) {
        @SuppressWarnings("unchecked") E copied = (E) done.get(obj);
        if (copied != null) return copied;
        @SuppressWarnings("unchecked") E copy = (E) newInstance(obj.getClass());
        done.put(obj, copy);
        for (Field f : fields(obj.getClass())) {
            Object v = read(obj, f);
            if (v instanceof RealmModel) {
                v = copyOut(v, done);
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) v) list.add(item instanceof RealmModel ? copyOut(item, done) : item);
                v = list;
            }
            write(copy, f, v);
        }
        return copy;
    }

    /** Removes a stored object; links to it are cleared and it drops out of every list. */
    synchronized void delete(RealmModel obj) {
        List<RealmModel> table = tables.get(obj.getClass());
        if (table == null || !removeSame(table, obj)) return;
        ((RealmObject) obj).realm$deleted = true;
        for (List<RealmModel> other : tables.values()) {
            for (RealmModel stored : other) {
                for (Field f : fields(stored.getClass())) {
                    Object v = read(stored, f);
                    if (v == obj) write(stored, f, null);
                    else if (v instanceof RealmList) while (removeSame((RealmList<?>) v, obj)) ;
                }
            }
        }
    }

    private static boolean removeSame(List<?> list, Object obj) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == obj) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- write transactions ----

    boolean inTransaction() {
        return txThread == Thread.currentThread();
    }

    void begin() {
        writeLock.lock();
        txThread = Thread.currentThread();
        synchronized (this) {
            txTables = new HashMap<>();
            txValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                txTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmModel obj : e.getValue()) txValues.put(obj, snapshot(obj));
            }
        }
    }

    void commit() {
        synchronized (this) {
            txTables = null;
            txValues = null;
        }
        txThread = null;
        writeLock.unlock();
        List<Realm> open;
        synchronized (RealmStore.class) {
            open = new ArrayList<>(instances);
        }
        for (Realm realm : open) realm.postRefresh();
    }

    /** Puts every table and every stored object back as it was when the transaction began. */
    void cancel() {
        synchronized (this) {
            for (Map.Entry<RealmModel, Map<Field, Object>> e : txValues.entrySet()) {
                for (Map.Entry<Field, Object> value : e.getValue().entrySet()) {
                    Object v = value.getValue();
                    Object current = read(e.getKey(), value.getKey());
                    if (v instanceof List && current instanceof RealmList) {
                        @SuppressWarnings("unchecked") RealmList<Object> list = (RealmList<Object>) current;
                        list.clear();
                        list.addAll((List<?>) v);
                    } else {
                        write(e.getKey(), value.getKey(), v);
                    }
                }
                ((RealmObject) e.getKey()).realm$deleted = false;
            }
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel obj : table) {
                    if (!txValues.containsKey(obj)) ((RealmObject) obj).realm$deleted = true;
                }
            }
            tables.clear();
            tables.putAll(txTables);
            txTables = null;
            txValues = null;
        }
        txThread = null;
        writeLock.unlock();
    }
}
