/*
 * Stores a note as a Realm object with a body, a time in milliseconds and a priority. The write*
 * and read* methods forward to the setters and getters, so both sets of names reach the same three
 * fields.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class NoteRecord extends RealmObject {
    private String body;
    private long timeMillis;
    private int priority;

    /**
     * A Realm proxy instance receives its object context here; a plain instance does not.
     */
    public NoteRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBody() { return body; }

    public long getTimeMillis() { return timeMillis; }

    public int getPriority() { return priority; }

    public void setBody(String body) { this.body = body; }

    public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }

    public void setPriority(int priority) { this.priority = priority; }

    public void writeBody(String body) { setBody(body); }

    public void writeTimeMillis(long timeMillis) { setTimeMillis(timeMillis); }

    public void writePriority(int priority) { setPriority(priority); }

    public String readBody() { return getBody(); }

    public long readTimeMillis() { return getTimeMillis(); }

    public int readPriority() { return getPriority(); }
}
