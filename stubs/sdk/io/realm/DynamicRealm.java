/* Stand-in for Realm Java's io.realm.DynamicRealm: what a RealmMigration is handed to change the schema. */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
