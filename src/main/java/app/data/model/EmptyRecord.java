/*
 * A Realm object with no fields; its constructor only lets a Realm proxy inject its object
 * context.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class EmptyRecord extends RealmObject {
    public EmptyRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
