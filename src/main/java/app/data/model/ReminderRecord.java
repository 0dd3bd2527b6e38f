/*
 * Stores a reminder as a Realm object with a title, text, kind, priority and a time in
 * milliseconds. Every write* method forwards to its setter and every read* method to its getter,
 * so both sets of names reach the same five fields.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ReminderRecord extends RealmObject {
    private String text;
    private int priority;
    private int kind;
    private String title;
    private long timeMillis;

    /**
     * A Realm proxy instance gets its object context here; a plain instance skips the step.
     */
    public ReminderRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getText() {
        return text;
    }

    public int getPriority() {
        return priority;
    }

    public int getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void writeText(String text) {
        setText(text);
    }

    public void writePriority(int priority) {
        setPriority(priority);
    }

    public void writeKind(int kind) {
        setKind(kind);
    }

    public void writeTitle(String title) {
        setTitle(title);
    }

    public void writeTimeMillis(long timeMillis) {
        setTimeMillis(timeMillis);
    }

    public String readText() {
        return getText();
    }

    public int readPriority() {
        return getPriority();
    }

    public int readKind() {
        return getKind();
    }

    public String readTitle() {
        return getTitle();
    }

    public long readTimeMillis() {
        return getTimeMillis();
    }
}
