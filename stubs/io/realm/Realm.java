/*
 * Stand-in for Realm Java (io.realm.Realm), whose native library runs only on Android devices.
 * It keeps every object in memory, one list per model class, and writes them all to one file
 * under the app's files dir when a transaction commits, so the data outlives the process.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm {
    private static Realm defaultInstance;

    private final File file;
    private HashMap<String, ArrayList<RealmObject>> tables = new HashMap<>();

    private Realm(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                tables = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Opens default.realm in the app's files dir; a new files dir opens a new file. */
    public static synchronized void init(Context context) {
        File file = new File(context.getFilesDir(), "default.realm");
        if (defaultInstance == null || !defaultInstance.file.equals(file)) {
            defaultInstance = new Realm(file);
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return defaultInstance;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    /**
     * Does nothing; Realm itself refuses writes outside a transaction.
     */
    public void beginTransaction() {
    }

    public synchronized void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores and returns the same instance; Realm returns a managed copy.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        table(object.getClass()).add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, (List<E>) table(clazz));
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).remove(object);
    }

    /** Closes the instance; the next init reads its file anew. */
    public void close() {
        synchronized (Realm.class) {
            if (defaultInstance == this) defaultInstance = null;
        }
    }

    private synchronized ArrayList<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> rows = tables.get(clazz.getName());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz.getName(), rows);
        }
        return rows;
    }
}
