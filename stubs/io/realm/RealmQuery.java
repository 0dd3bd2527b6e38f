/*
 * Stand-in for Realm Java's RealmQuery: filters the stand-in Realm's in-memory rows by the value
 * of a model field, read by its name as Realm does.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final List<E> rows;

    RealmQuery(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, Number value) {
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            if (((Number) read(row, fieldName)).longValue() == value.longValue()) {
                kept.add(row);
            }
        }
        rows.retainAll(kept);
        return this;
    }

    public Number max(String fieldName) {
        Long max = null;
        for (E row : rows) {
            long value = ((Number) read(row, fieldName)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        // A snapshot copy; Realm's results update live with later writes.
        return new RealmResults<>(realm, rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Object read(Object row, String fieldName) {
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + row.getClass(), e);
        }
    }
}
