/*
 * Brings an older stored database up to the current message schema one version at a time. Each
 * if-block handles a single version and then raises oldVersion, so one call can run several blocks
 * in order; for example, a file at version 2 runs the blocks for 2, 3 and 4. newVersion is never
 * read. Any Migration instance counts as equal to any other.
 */
package com.jallaza.email.data.model;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Version 1 gains the displayTo text column; versions outside 1 to 4 match no block and
        // leave the schema unchanged.
        if (oldVersion == 1) {//增加新字段
            schema.get(EWSMessageModel.class.getSimpleName()).
                    addField(EWSMessageModel.COLUMN_DISPLAY_TO, String.class);
            oldVersion++;
        }
        if (oldVersion == 2) {
            final RealmObjectSchema messageSchema = schema.get(EWSMessageModel.class.getSimpleName());
            messageSchema.addField(EWSMessageModel.COLUMN_FLAG_STATUS, int.class);
            messageSchema.addField(EWSMessageModel.COLUMN_IMPORTANCE, int.class);
            messageSchema.addField(EWSMessageModel.COLUMN_ISMEETING, boolean.class);
            messageSchema.addField(EWSMessageModel.COLUMN_ISOUTSIDE, boolean.class);

            // The appointment schema has to be created first, because the link field added below
            // needs the target schema to already exist.
            schema.create(EWSAppointmentModel.class.getSimpleName())
                    .addField("appointmentId", String.class,
                            FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("location", String.class)
                    .addField("when", String.class)
                    .addField("start", String.class)
                    .addField("end", String.class)
                    .addField("responseType", int.class);
            messageSchema.addRealmObjectField(EWSMessageModel.COLUMN_APPONITMENT,
                    schema.get(EWSAppointmentModel.class.getSimpleName()));
            oldVersion++;
        }
        if (oldVersion == 3) {

            final RealmObjectSchema messageSchema = schema.get(EWSMessageModel.class.getSimpleName());
            messageSchema.addField(EWSMessageModel.COLUMN_ITEM_CLASS, String.class);
            messageSchema.addField(EWSMessageModel.COLUMN_CALENDAR_FLAG, int.class);
            oldVersion++;
        }

        // This last step does not raise oldVersion; any step added after it would need the raise
        // here, as the earlier blocks do.
        if (oldVersion == 4) {
            final RealmObjectSchema messageSchema = schema.get(EWSMessageModel.class.getSimpleName());
            messageSchema.addField(EWSMessageModel.COLUMN_RESPONSETYPE, int.class);
        }

    }

    @Override
    public int hashCode() {
        return Migration.class.hashCode();
    }

    /**
     * Any Migration equals any other, and hashCode uses the class hash, so the two methods stay
     * consistent; null or objects of other types are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof Migration)
            return true;
        else
            return false;
    }
}
