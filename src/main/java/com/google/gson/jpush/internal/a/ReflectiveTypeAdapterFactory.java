/*
 * Builds a reflection-driven adapter for any non-primitive type: a(...) pairs the constructor
 * obtained from constructorConstructor with a map of per-field entries collected by
 * getBoundFields. getBoundFields walks from the requested class up the superclass chain to Object.
 * For each field kept in at least one direction, it takes names from annotation c or the naming
 * policy and records one r per name in an insertion-ordered map. A name repeated anywhere in the
 * hierarchy aborts with IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements com.google.gson.jpush.am {
    /**
     * Used both to create instances in a(...) and, through access$6200, to build adapters named by
     * annotation b.
     */
    final com.google.gson.jpush.internal.f constructorConstructor;
    private final com.google.gson.jpush.j fieldNamingPolicy;
    private final com.google.gson.jpush.internal.s excluder;

    // Decodes the obfuscated literal into z.
    static {
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int i = 0;
        if (length <= 1 || length > i) {
            do {
                char c = toCharArray[i];
                switch (i % 5) {
                    case 0:
                        toCharArray[i] = (char) (c ^ '8');
                        break;
                    case 1:
                        toCharArray[i] = (char) (c ^ '}');
                        break;
                    case 2:
                        toCharArray[i] = (char) (c ^ 'o');
                        break;
                    case 3:
                        toCharArray[i] = (char) (c ^ '3');
                        break;
                    default:
                        toCharArray[i] = (char) (c ^ 25);
                        break;
                }
                i++;
                if (length == 0) {
                    i = length;
                }
            } while (length > i);
        }
        z = new String(toCharArray).intern();
    }

    public ReflectiveTypeAdapterFactory(com.google.gson.jpush.internal.f constructorConstructor,
            com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {

        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    // Looks up a field's type adapter, preferring the one named by its annotation.
    static com.google.gson.jpush.al access$6200(ReflectiveTypeAdapterFactory factory, com.google.gson.jpush.k gson,
            Field field, com.google.gson.jpush.a.a fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            com.google.gson.jpush.al adapter = g.a(factory.constructorConstructor, gson, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return gson.a(fieldType);
    }

    /**
     * The order of the returned list matters: getBoundFields treats index 0 as the only serialized
     * name. For example, a() = "name" with b() = {"n", "title"} yields [name, n, title], and all
     * three are accepted when reading.
     */
    private List<String> getFieldNames(Field field) {
        com.google.gson.jpush.j namingPolicy = this.fieldNamingPolicy;
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> list = new LinkedList();
        if (annotation == null) {
            String name = namingPolicy.a(field);
            list.add(name);
        } else {
            String name = annotation.a();
            list.add(name);
            String[] otherNames = annotation.b();
            int length = otherNames.length;
            for (int i = 0; i < length; i++) {
                String otherName = otherNames[i];
                list.add(otherName);
            }
        }
        return list;
    }

    private Map<String, t> getBoundFields(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<?> type,
            Class<?> raw) {
        Map<String, t> linkedHashMap = new LinkedHashMap();
        // Interfaces have no instance fields to bind, so an empty map is returned.
        if (raw.isInterface()) {
            return linkedHashMap;
        }
        // Captured before the loop because currentType moves to each superclass, while the error
        // message must name the originally requested type.
        Type declaredType = type.b();
        com.google.gson.jpush.a.a currentType = type;
        while (raw != Object.class) {
            Field[] declaredFields = raw.getDeclaredFields();
            for (Field field : declaredFields) {
                // excludeField returns true when the field is kept, so these flags mean "include
                // when writing" and "include when reading".
                boolean serialize = excludeField(field, true);
                boolean deserialize = excludeField(field, false);
                // A field rejected in both directions gets no entry at all.
                if (serialize || deserialize) {
                    // Needed so private fields can be read and written reflectively.
                    field.setAccessible(true);
                    Type fieldType = com.google.gson.jpush.internal.b.a(currentType.b(), raw, field.getGenericType());
                    List<String> fieldNames = getFieldNames(field);
                    t previous = null;
                    int size = fieldNames.size();
                    for (int index = 0; index < size; index++) {
                        String name = fieldNames.get(index);
                        // Alternate names only feed deserialization, so the same value is never
                        // written under several keys.
                        if (index != 0) {
                            serialize = false;
                        }
                        com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
                        boolean primitive = com.google.gson.jpush.internal.af.a((Type) fieldToken.a());
                        r boundField = new r(this, name, serialize, deserialize, gson, field, fieldToken, primitive);

                        // put returns the entry already stored under this name, whether it came
                        // from this field's own names or from a field in a class visited earlier.
                        // previous keeps the first such clash.
                        t replaced = linkedHashMap.put(name, boundField);
                        if (previous == null) {
                            previous = replaced;
                        }
                    }

                    // Any clash is fatal, so a subclass field and a superclass field cannot share
                    // a serialized name.
                    if (!(previous == null)) {
                        throw new IllegalArgumentException(declaredType + z + previous.g);
                    }
                }
            }
            // Moves one level up the hierarchy, so fields of each superclass are processed after
            // those of its subclasses. The loop stops once Object is reached.
            currentType = com.google.gson.jpush.a.a.a(
                    com.google.gson.jpush.internal.b.a(currentType.b(), raw, raw.getGenericSuperclass()));
            raw = currentType.a();
        }
        return linkedHashMap;
    }

    /**
     * True only when the excluder rejects neither the field's declared type nor the field itself
     * for the given direction.
     */
    private boolean excludeField(Field field, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.excluder;
        return (excluder.a(field.getType(), serialize) || excluder.a(field, serialize)) ? false : true;
    }

    /**
     * Text placed between the type and the earlier entry's g in the duplicate-name exception
     * message.
     */
    private static final String z;

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<T> type) {
        Class<? super T> raw = Object.class;
        Class<? super T> rawType = type.a();
        // Object is assignable from every reference type, so this returns null only for primitive
        // classes such as int.class.
        if (!raw.isAssignableFrom(rawType)) {
            return null;
        }
        return new s(this
                .constructorConstructor.a(type), getBoundFields(gson, type, rawType), (byte) 0);
    }
}
