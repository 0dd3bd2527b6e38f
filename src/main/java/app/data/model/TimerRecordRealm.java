/*
 * Realm-persisted timer entry holding three long timestamps, a title and three int counters. It
 * has plain getters and setters, plus update and fetch methods that only forward to them.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class TimerRecordRealm extends RealmObject {
    /**
     * The three times are longs with no unit fixed here, and nothing checks that endedAt follows
     * startedAt; unset values read as 0.
     */
    private long startedAt;
    private long endedAt;
    private long createdAt;
    private String title;
    private int level;
    private int count;
    private int sortOrder;

    /**
     * Realm's generated proxy implements RealmObjectProxy and gets its object context injected
     * here; a plain new instance skips this and stays unmanaged.
     */
    public TimerRecordRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Setters store values unchecked, so negative counts or a null title are kept as given.
     */
    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Update methods call the setter rather than the field, so any accessor override also applies
     * to them.
     */
    public void updateStartedAt(long startedAt) {
        this.setStartedAt(startedAt);
    }

    public void updateEndedAt(long endedAt) {
        this.setEndedAt(endedAt);
    }

    public void updateCreatedAt(long createdAt) {
        this.setCreatedAt(createdAt);
    }

    public void updateTitle(String title) {
        this.setTitle(title);
    }

    public void updateLevel(int level) {
        this.setLevel(level);
    }

    public void updateCount(int count) {
        this.setCount(count);
    }

    public void updateSortOrder(int sortOrder) {
        this.setSortOrder(sortOrder);
    }

    /**
     * Fetch methods likewise return whatever the matching getter returns.
     */
    public long fetchStartedAt() {
        return this.getStartedAt();
    }

    public long fetchEndedAt() {
        return this.getEndedAt();
    }

    public long fetchCreatedAt() {
        return this.getCreatedAt();
    }

    public String fetchTitle() {
        return this.getTitle();
    }

    public int fetchLevel() {
        return this.getLevel();
    }

    public int fetchCount() {
        return this.getCount();
    }

    public int fetchSortOrder() {
        return this.getSortOrder();
    }
}
