package app.data.model;

/**
 * Listener for the web game: told when a game starts and how many hearts it won.
 */
public class PlaceholderSource {

    public void selectItem(int position) {
    }

    public String loadText() {
        return "";
    }

    public void onGameStarted() {
    }
}
