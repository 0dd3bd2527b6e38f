/*
 * Field-less Realm model whose constructor only injects Realm's object context when created as a
 * generated proxy.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class SimpleRealmObject extends RealmObject {

    public SimpleRealmObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
