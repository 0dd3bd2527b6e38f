package app.data.model;

/**
 * The server's answer on app versions: whether to show the update prompt, the newest version and
 * its text.
 */
public class AdInfo {
    private boolean show;
    private String version;
    private String info;

    /**
     * The three values are fixed at construction; nothing in the class changes them afterwards.
     */
    public AdInfo(boolean show, String version, String info) {
        this.show = show;
        this.version = version;
        this.info = info;
    }
}
