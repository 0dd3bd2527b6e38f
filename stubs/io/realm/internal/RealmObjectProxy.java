/*
 * Stand-in for Realm Java's generated-proxy interface. The stand-in Realm keeps plain model
 * instances, so no object is ever a proxy and the models' instanceof checks stay false.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
