/*
 * Stand-in for Realm Java's RealmObject (io.realm), whose native library runs only on Android
 * devices. Models extend it; the stand-in Realm keeps them in memory and writes them to one file.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
