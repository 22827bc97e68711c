/* Stand-in for Realm Java's io.realm.RealmObjectSchema: the fields one stored class has. */
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final String className;
    final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    final Map<String, Set<FieldAttribute>> fieldAttributes = new LinkedHashMap<>();
    final Map<String, RealmObjectSchema> links = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldTypes.containsKey(fieldName) || links.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fieldTypes.put(fieldName, fieldType);
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        fieldAttributes.put(fieldName, set);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        if (fieldTypes.containsKey(fieldName) || links.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        links.put(fieldName, objectSchema);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        // List links are stored exactly like single-object links here, so the schema cannot tell
        // them apart. Realm records them as distinct field types.
        return addRealmObjectField(fieldName, objectSchema);
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName) || links.containsKey(fieldName);
    }
}
