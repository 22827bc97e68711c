/*
 * Routes schema, creation, copy, insert and JSON operations for two model classes,
 * CalendarViewPOListBean and RequiredAttendeesListBean, to the static methods of their matching
 * proxy classes. Each dispatch method compares the model class with equals against both classes in
 * turn and throws getMissingProxyClassException for anything else. Where an object is passed
 * instead of a class, a RealmObjectProxy instance is mapped back to its superclass, so managed and
 * unmanaged objects resolve to the same model class. The collection inserts pick the proxy from
 * the first element and hand the rest to it through the same iterator and cache.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class ScheduleModulesMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped unmodifiable, so getModelClasses can hand out
     * this same instance without copying. Adding a model class means adding it here and adding a
     * matching branch to every dispatch method below.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(2);
        modelClasses.add(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class);
        modelClasses.add(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }


    /**
     * Builds a new map on each call, keyed by model class and filled from each proxy's static
     * getExpectedObjectSchemaInfo. Its keys match MODEL_CLASSES one for one.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(2);
        infoMap.put(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class, com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class, com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The else branch below is reached only by a class that passes checkClass yet equals
        // neither model class.
        checkClass(clazz);

        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            return com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            return com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException returns the exception rather than throwing it, which
            // is why each else branch in this class writes throw.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            // These are string literals, not clazz.getSimpleName(), so renaming a model class
            // leaves the returned value unchanged until it is edited here.
            return "CalendarViewPOListBean";
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            return "RequiredAttendeesListBean";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is filled before the proxy is constructed and cleared in finally. It
        // therefore carries baseRealm, row, columnInfo and the default-value and exclusion
        // settings only for the length of this call, and it is cleared even when checkClass or
        // getMissingProxyClassException throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm is declared as Object, so anything that is not a BaseRealm fails here with
            // ClassCastException before the class is checked.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of the requested
                // model class, which lets the method return E without an unchecked cast.
                return clazz.cast(new com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy());
            } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
                return clazz.cast(new com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared unmodifiable set itself, so a caller that tries to add or remove a
        // class gets UnsupportedOperationException.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example: a managed CalendarViewPOListBean is an instance of its proxy subclass, so
        // getSuperclass gives CalendarViewPOListBean and this branch runs, while an unmanaged one
        // already has that class. A plain subclass of a model class that is not a proxy keeps its
        // own class and ends in the exception below.
        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.copyOrUpdate(realm, (com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean) obj, update, cache));
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.copyOrUpdate(realm, (com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The class is resolved the same way as in copyOrUpdate, and the caller's own cache map,
        // not a new one, is passed to the proxy.
        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.insert(realm, (com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean) object, cache);
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.insert(realm, (com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the insert of the first element and the
        // bulk insert of the rest.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection only creates the cache and returns, without touching the realm or
        // throwing.
        if (iterator.hasNext()) {
            //  re-use the first object
            object = iterator.next();

            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The proxy is chosen from the first element only; this method does no class check on
            // the remaining elements.
            if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
                com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.insert(realm, (com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean) object, cache);
            } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
                com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.insert(realm, (com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already moved past the first element, so the proxy's iterator
            // overload receives only the rest. Example: for three CalendarViewPOListBean objects,
            // the first goes through the single-object insert above and the other two through this
            // call; for one object this block is skipped.
            if (iterator.hasNext()) {
                if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
                    com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
                    com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.insertOrUpdate(realm, (com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean) obj, cache);
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.insertOrUpdate(realm, (com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same flow as the collection insert above, with insertOrUpdate applied to the first element
     * and then to the remaining iterator.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  re-use the first object
            object = iterator.next();

            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
                com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.insertOrUpdate(realm, (com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean) object, cache);
            } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
                com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.insertOrUpdate(realm, (com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            if (iterator.hasNext()) {
                if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
                    com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
                    com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * update is passed through to the proxy unchanged, and a JSONException raised there propagates
     * to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The reader is handed to the proxy as is, and an IOException from it propagates to the
     * caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike the other object-based methods, this takes getSuperclass with no RealmObjectProxy
        // check. realmObject is therefore expected to be a proxy instance, whose superclass is the
        // model class.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_CalendarViewPOListBeanRealmProxy.createDetachedCopy((com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean.class)) {
            return clazz.cast(com_ixvenor_eop_module_schedule_realmmodel_RequiredAttendeesListBeanRealmProxy.createDetachedCopy((com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }
}
