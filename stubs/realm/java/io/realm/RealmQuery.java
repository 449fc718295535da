/*
 * Stand-in for Realm's RealmQuery (io.realm:realm-android-library) on the in-memory store of the
 * Realm stand-in: conditions on fields (equal values; a number matches a number of the same value),
 * joined by or(), checked against each stored object of the class.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.class) {
            for (RealmModel o : Realm.table(clazz)) {
                if (matches(o)) {
                    rows.add(clazz.cast(o));
                }
            }
        }
        // The results are a snapshot of the matches at this call, unlike Realm, whose RealmResults
        // are live and follow later writes.
        return new RealmResults<>(clazz, rows);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The largest value of the numeric field among the matching objects; null when none. */
    public Number max(String fieldName) {
        Field f = field(fieldName);
        Number max = null;
        for (E o : findAll()) {
            Object v = Realm.read(f, o);
            if (v instanceof Number && (max == null || ((Number) v).doubleValue() > max.doubleValue())) {
                max = (Number) v;
            }
        }
        return max;
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        Field f = field(fieldName);
        groups.get(groups.size() - 1).add(o -> same(Realm.read(f, o), value));
        return this;
    }

    private boolean matches(Object o) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> p : group) {
                all &= p.test(o);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    /**
     * Only a plain field name of the class or its superclasses is found here; a dotted link path
     * such as "owner.name" throws, unlike Realm, which queries across linked objects.
     */
    private Field field(String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }
}
