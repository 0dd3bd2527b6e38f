/*
 * Stores an item as a Realm object with a level, count, stock, label, cost, rarity, slot and item
 * id. Each write* method forwards to the matching setter and each read* method to the matching
 * getter, so either set of names reads and changes the same field.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ItemRecord extends RealmObject {
    private int level;
    private int count;
    private int stock;
    private String label;
    private int cost;
    private int rarity;
    private int slot;
    private int itemId;

    /**
     * A Realm proxy instance gets its object context injected here; a plain instance skips this.
     */
    public ItemRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setRarity(int rarity) {
        this.rarity = rarity;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void writeLevel(int level) {
        setLevel(level);
    }

    public void writeCount(int count) {
        setCount(count);
    }

    public void writeStock(int stock) {
        setStock(stock);
    }

    public void writeLabel(String label) {
        setLabel(label);
    }

    public void writeReserved(int reserved) {
        setReserved(reserved);
    }

    public void writeCost(int cost) {
        setCost(cost);
    }

    public void writeRarity(int rarity) {
        setRarity(rarity);
    }

    public void writeSlot(int slot) {
        setSlot(slot);
    }

    public void writeItemId(int itemId) {
        setItemId(itemId);
    }

    public int getLevel() {
        return this.level;
    }

    public int getCount() {
        return this.count;
    }

    public int getStock() {
        return this.stock;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCost() {
        return this.cost;
    }

    public int getRarity() {
        return this.rarity;
    }

    public int getSlot() {
        return this.slot;
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setReserved(int reserved) {
    }

    public int readLevel() {
        return getLevel();
    }

    public int readCount() {
        return getCount();
    }

    public int readStock() {
        return getStock();
    }

    public String readLabel() {
        return getLabel();
    }

    public int readCost() {
        return getCost();
    }

    public int readRarity() {
        return getRarity();
    }

    public int readSlot() {
        return getSlot();
    }

    public int readItemId() {
        return getItemId();
    }
}
