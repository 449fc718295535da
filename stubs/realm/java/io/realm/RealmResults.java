/*
 * Stand-in for Realm's RealmResults (io.realm:realm-android-library): the objects a query of the
 * in-memory Realm stand-in found, as a list that can delete them from the store.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes these objects from the store; true when there were any. */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.class) {
            List<RealmModel> table = Realm.table(clazz);
            for (E row : rows) {
                table.removeIf(o -> o == row);
            }
        }
        boolean any = !rows.isEmpty();
        rows.clear();
        return any;
    }
}
