/*
 * Stores a photo as a Realm object: its id, file path, time in milliseconds, width, height and
 * rotation. Each write* method forwards to its setter and each read* method to its getter, so both
 * sets of names read and change the same six fields.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PhotoRecord extends RealmObject {
    private int height;
    private int width;
    private String path;
    private long timeMillis;
    private int rotation;
    private int photoId;

    /**
     * When Realm builds its proxy subclass, the constructor injects the proxy's object context; a
     * plain instance skips this.
     */
    public PhotoRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void writeHeight(int height) {
        setHeight(height);
    }

    public void writeWidth(int width) {
        setWidth(width);
    }

    public void writePath(String path) {
        setPath(path);
    }

    public void writeTimeMillis(long timeMillis) {
        setTimeMillis(timeMillis);
    }

    public void writeRotation(int rotation) {
        setRotation(rotation);
    }

    public void writePhotoId(int photoId) {
        setPhotoId(photoId);
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public String getPath() {
        return this.path;
    }

    public long getTimeMillis() {
        return this.timeMillis;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getPhotoId() {
        return this.photoId;
    }

    public int readHeight() {
        return getHeight();
    }

    public int readWidth() {
        return getWidth();
    }

    public String readPath() {
        return getPath();
    }

    public long readTimeMillis() {
        return getTimeMillis();
    }

    public int readRotation() {
        return getRotation();
    }

    public int readPhotoId() {
        return getPhotoId();
    }
}
