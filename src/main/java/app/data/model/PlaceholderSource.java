package app.data.model;

/**
 * Neither method ever returns normally.
 */
public class PlaceholderSource {

    // Always throws a NullPointerException
    public void selectItem(int position) {
        throw null;
    }

    // Always throws a NullPointerException
    public String loadText() {
        throw null;
    }
}
