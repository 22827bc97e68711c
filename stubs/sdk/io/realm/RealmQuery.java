/*
 * Stand-in for Realm Java's io.realm.RealmQuery: conditions on the fields of one stored class (a dotted name
 * follows links), joined by AND unless or() stands between them; beginGroup/endGroup nest them. It runs over the
 * class's stored objects, or over a RealmResults it was made from.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final RealmResults<E> base;
    /** Open groups: each a list of OR-branches, each branch a list of AND-ed conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> base) {
        this.realm = realm;
        this.clazz = clazz;
        this.base = base;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static Predicate<Object> matchAny(List<List<Predicate<Object>>> group) {
        return obj -> {
            for (List<Predicate<Object>> branch : group) {
                boolean all = true;
                for (Predicate<Object> p : branch) {
                    if (!p.test(obj)) {
                        all = false;
                        break;
                    }
                }
                if (all) return true;
            }
            return false;
        };
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> valueTest) {
        checkField(fieldName);
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(obj -> valueTest.test(RealmStore.readPath(obj, fieldName)));
        return this;
    }

    private void checkField(String path) {
        Class<?> cls = clazz;
        for (String part : path.split("\\.")) {
            Field f = RealmStore.field(cls, part);
            cls = f.getType();
        }
    }

    Class<E> elementClass() {
        return clazz;
    }

    // ---- grouping ----

    public RealmQuery<E> or() {
        List<List<Predicate<Object>>> group = groups.peek();
        if (group.get(group.size() - 1).isEmpty()) throw new UnsupportedOperationException("Missing left-hand side of OR");
        group.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("Unbalanced endGroup()");
        Predicate<Object> inner = matchAny(groups.pop());
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(inner);
        return this;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        // The field value is compared through toString, so a String condition on a non-String
        // field runs here instead of being rejected. Realm throws IllegalArgumentException when a
        // condition's value type does not match the field.
        return add(fieldName, v -> value == null ? v == null
                : v != null && (casing == Case.INSENSITIVE ? value.equalsIgnoreCase(v.toString()) : value.equals(v.toString())));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> compareEqual(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> compareEqual(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, v -> compareEqual(v, value));
    }

    /** Matches objects whose field holds one of the values; no values match nothing (as Realm 5 does). */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = values == null ? new ArrayList<>() : Arrays.asList(values);
        return add(fieldName, v -> v != null && list.contains(v.toString()));
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return add(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    /** '*' matches any run of characters and '?' one character; case-sensitive. */
    public RealmQuery<E> like(String fieldName, String value) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '*') regex.append(".*");
            else if (c == '?') regex.append('.');
            else regex.append(Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return add(fieldName, v -> v != null && pattern.matcher(v.toString()).matches());
    }

    private static boolean compareEqual(Object fieldValue, Object value) {
        if (value == null || fieldValue == null) return value == fieldValue;
        return compare(fieldValue, value) == 0;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Date) a = ((Date) a).getTime();
        if (b instanceof Date) b = ((Date) b).getTime();
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Double || a instanceof Float) || (b instanceof Double || b instanceof Float)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Boolean && b instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        // A condition whose type does not suit the field, such as greaterThan on a String field,
        // fails here only when the query runs. Realm rejects such a condition when it is added.
        throw new IllegalArgumentException("Cannot compare " + a.getClass().getSimpleName() + " with " + b.getClass().getSimpleName());
    }

    // ---- sorting and running ----

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        checkField(fieldName);
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    /** The matching objects in this query's order. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        if (groups.size() != 1) throw new UnsupportedOperationException("Missing endGroup()");
        Predicate<Object> match = matchAny(groups.peek());
        List<E> result = new ArrayList<>();
        List<?> source = base != null ? new ArrayList<>(base) : realm.store.all(clazz);
        for (Object obj : source) {
            if (obj instanceof RealmObject && ((RealmObject) obj).realm$deleted) continue;
            if (match.test(obj)) result.add((E) obj);
        }
        if (!sortFields.isEmpty()) {
            Comparator<E> order = null;
            for (int i = 0; i < sortFields.size(); i++) {
                String field = sortFields.get(i);
                Comparator<E> one = (x, y) -> {
                    Object a = RealmStore.readPath(x, field), b = RealmStore.readPath(y, field);
                    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
                    return compare(a, b);
                };
                if (sortOrders.get(i) == Sort.DESCENDING) one = one.reversed();
                order = order == null ? one : order.thenComparing(one);
            }
            result.sort(order);
        }
        return result;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, this, evaluate());
    }

    /** Results that load on the next loop of the Realm's looper and then tell their listeners. */
    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        // Without a looper this stub quietly falls back to a synchronous findAll. Realm throws
        // IllegalStateException for async queries on a thread without a Looper.
        if (!realm.hasLooper()) return findAll();
        RealmResults<E> results = new RealmResults<>(realm, this, null);
        realm.postLoad();
        return results;
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> all = evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The first match, or when none matches an object that is loaded but not valid. */
    public E findFirstAsync() {
        // The query runs at once here, so the object comes back already loaded. Realm returns a
        // placeholder that stays unloaded until the background query completes.
        E first = findFirst();
        if (first != null) return first;
        E none = RealmStore.newInstance(clazz);
        ((RealmObject) none).realm$store = realm.store;
        ((RealmObject) none).realm$deleted = true;
        return none;
    }

    public long count() {
        realm.checkOpen();
        return evaluate().size();
    }
}
