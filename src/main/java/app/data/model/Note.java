/*
 * Keeps only the text; the id and timestamp passed to the constructor are not stored.
 */
package app.data.model;

public class Note {
    private String text;

    public Note(int id, String text, long timestamp) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
