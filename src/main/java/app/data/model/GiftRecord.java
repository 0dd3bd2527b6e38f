/*
 * Stores a gift as a Realm object: a title, a quantity, an image URL, a message and three long
 * time fields. Each write* method forwards to its setter and each read* method to its getter, so
 * both sets of names reach the same fields. startTime, message and endTime have getters but no
 * setter in this class.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class GiftRecord extends RealmObject {
    private String title;
    private int quantity;
    private String imageUrl;
    private long startTime;
    private String message;
    private long endTime;
    private long expireTime;

    /**
     * When Realm creates its proxy subclass, this hands the proxy its object context; a plain
     * instance skips the step.
     */
    public GiftRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTitle() {
        return this.title;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getMessage() {
        return this.message;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void writeTitle(String title) {
        setTitle(title);
    }

    public void writeQuantity(int quantity) {
        setQuantity(quantity);
    }

    public void writeImageUrl(String imageUrl) {
        setImageUrl(imageUrl);
    }

    public void writeExpireTime(long expireTime) {
        setExpireTime(expireTime);
    }

    public String readTitle() {
        return getTitle();
    }

    public int readQuantity() {
        return getQuantity();
    }

    public String readImageUrl() {
        return getImageUrl();
    }

    public long readStartTime() {
        return getStartTime();
    }

    public String readMessage() {
        return getMessage();
    }

    public long readEndTime() {
        return getEndTime();
    }

    public long readExpireTime() {
        return getExpireTime();
    }
}
