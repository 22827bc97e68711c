package com.ixvenor.eop.module.schedule.realmmodel;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Brings a schedule cache of an older version up to date: each field of the model classes that the stored
 * schema lacks is added, so cached rows keep their values and read defaults for the new columns.
 */
public class ScheduleMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema attendees = addMissing(schema, RequiredAttendeesListBean.class, null);
        addMissing(schema, CalendarViewPOListBean.class, attendees);
    }

    private RealmObjectSchema addMissing(RealmSchema schema, Class<?> cls, RealmObjectSchema linked) {
        RealmObjectSchema objectSchema = schema.get(cls.getSimpleName());
        if (objectSchema == null) {
            objectSchema = schema.create(cls.getSimpleName());
        }
        for (Field f : cls.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || objectSchema.hasField(f.getName())) {
                continue;
            }
            if (io.realm.RealmList.class.equals(f.getType())) {
                if (linked != null) objectSchema.addRealmListField(f.getName(), linked);
            } else {
                objectSchema.addField(f.getName(), f.getType());
            }
        }
        return objectSchema;
    }

    @Override
    public int hashCode() {
        return ScheduleMigration.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ScheduleMigration;
    }
}
