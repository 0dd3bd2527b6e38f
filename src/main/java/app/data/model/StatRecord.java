/*
 * Stores a set of stats as a Realm object: power, speed, defense, stamina and level. Each write*
 * method forwards to its setter and each read* method to its getter, so both sets of names reach
 * the same five fields.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class StatRecord extends RealmObject {
    private int power;
    private int speed;
    private int defense;
    private int stamina;
    private int level;

    /**
     * A Realm proxy instance gets its object context injected here; a plain instance skips this.
     */
    public StatRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setPower(int power) { this.power = power; }

    public void setSpeed(int speed) { this.speed = speed; }

    public void setDefense(int defense) { this.defense = defense; }

    public void setStamina(int stamina) { this.stamina = stamina; }

    public void setLevel(int level) { this.level = level; }

    public int getPower() { return power; }

    public int getSpeed() { return speed; }

    public int getDefense() { return defense; }

    public int getStamina() { return stamina; }

    public int getLevel() { return level; }

    public void writePower(int power) { setPower(power); }

    public void writeSpeed(int speed) { setSpeed(speed); }

    public void writeDefense(int defense) { setDefense(defense); }

    public void writeStamina(int stamina) { setStamina(stamina); }

    public void writeLevel(int level) { setLevel(level); }

    public int readPower() { return getPower(); }

    public int readSpeed() { return getSpeed(); }

    public int readDefense() { return getDefense(); }

    public int readStamina() { return getStamina(); }

    public int readLevel() { return getLevel(); }
}
