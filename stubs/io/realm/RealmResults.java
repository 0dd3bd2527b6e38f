/*
 * Stand-in for Realm Java's RealmResults: the rows a stand-in RealmQuery found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, List<E> rows) {
        super(rows);
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        for (E row : this) {
            realm.remove(row);
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
