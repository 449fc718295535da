/*
 * Stand-in for Realm's Realm (io.realm:realm-android-library): Realm's native store does not load on
 * the JVM. Here a Realm is a plain in-memory store: one table of objects per model class, shared by
 * every Realm instance of the process (the krealmextensions stand-in reads the same tables). Objects
 * are kept as they are given (no managed copies); a transaction keeps what the tables held when it
 * began, so cancelling it puts back the rows (not changed fields). Async transactions run at once.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();

    private final RealmConfiguration configuration;
    private Map<Class<?>, List<RealmModel>> snapshot;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Each call makes a new instance over the same shared tables, where Realm hands out a cached,
     * reference-counted instance per thread and configuration.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public static Realm getDefaultInstance() {
        return new Realm(new RealmConfiguration.Builder().build());
    }

    /** The rows of [cls], for the stand-ins of this store; callers hold the lock of this class. */
    public static List<RealmModel> table(Class<?> cls) {
        synchronized (Realm.class) {
            return TABLES.computeIfAbsent(cls, c -> new ArrayList<>());
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return "memory:" + configuration.getRealmFileName();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * The snapshot belongs to this instance alone, so two instances can be in write transactions
     * at once, where Realm makes a second writer wait.
     */
    public void beginTransaction() {
        synchronized (Realm.class) {
            if (snapshot != null) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : TABLES.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        snapshot = null;
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (Realm.class) {
            for (Map.Entry<Class<?>, List<RealmModel>> e : TABLES.entrySet()) {
                List<RealmModel> before = snapshot.get(e.getKey());
                e.getValue().clear();
                if (before != null) {
                    e.getValue().addAll(before);
                }
            }
        }
        snapshot = null;
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs on the caller's thread and calls back before returning, and the returned task is never
     * cancelled, where Realm runs the transaction on a background thread.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                                  Transaction.OnError onError) {
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (onError != null) {
                onError.onError(e);
            }
            return DONE;
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
        return DONE;
    }

    /**
     * A second object with the same primary key is simply added, where Realm throws.
     */
    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkInTransaction();
        synchronized (Realm.class) {
            table(object.getClass()).add(object);
        }
        return object;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkInTransaction();
        put(object);
        return object;
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        put(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        for (RealmModel object : objects) {
            put(object);
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (Realm.class) {
            for (List<RealmModel> rows : TABLES.values()) {
                rows.clear();
            }
        }
    }

    /**
     * Does nothing, so the instance stays usable, where Realm releases it and later calls throw.
     */
    public void close() {
    }

    private void put(RealmModel object) {
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (Realm.class) {
            List<RealmModel> rows = table(object.getClass());
            Object id = read(key, object);
            for (int i = 0; i < rows.size(); i++) {
                if (java.util.Objects.equals(read(key, rows.get(i)), id)) {
                    rows.set(i, object);
                    return;
                }
            }
            rows.add(object);
        }
    }

    private void checkInTransaction() {
        if (snapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKey(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final RealmAsyncTask DONE = new RealmAsyncTask() {
        @Override
        public void cancel() {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
