/*
 * Holds one background music entry: an id, a file path, a start time in milliseconds, a quota, a
 * loop value and an enabled flag. The constructor fills all six, and setters change them. Only two
 * methods do more than read a field. getCooldownLeft derives a remaining count from the time
 * passed since the start time. getPath checks the stored file and, when it is missing, switches to
 * a fallback file in a data folder on external storage, or to an empty path if that is missing
 * too.
 */
package app.data.model;

import android.os.Environment;

import java.io.File;

public class BackgroundMusic {
    private int musicId;
    private int quota;
    private int loop;
    private String path;
    private int enabled;
    private long startTimeMillis;

    public BackgroundMusic(int musicId, String path, long startTimeMillis, int quota, int loop, int enabled) {
        this.musicId = musicId;
        this.path = path;
        this.startTimeMillis = startTimeMillis;
        this.quota = quota;
        this.loop = loop;
        this.enabled = enabled;
    }

    /**
     * Builds the path of a sub-folder inside the app's folder on external storage and creates each
     * folder level that does not exist yet. When the storage state is not mounted, it returns null
     * before creating anything.
     */
    private String resolveStoragePath(String folderName) {
        String baseDir = Environment.getExternalStorageDirectory() + File.separator + "LOVEbox_Secret";
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        baseDir += File.separator + folderName;
        dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return baseDir;
    }

    public int getLoop() {
        return this.loop;
    }

    /**
     * The quota falls by one for each full 216 seconds since startTimeMillis and is clamped at
     * zero. For example, a quota of 10 with 1,100 seconds elapsed gives 1100 / 216 = 5, so 5 is
     * left. The int cast applies to elapsedSec before the division.
     */
    public int getCooldownLeft() {
        long elapsedSec = (System.currentTimeMillis() - this.startTimeMillis) / 1000;
        int remaining = this.quota - (int) elapsedSec / 216;
        return remaining <= 0 ? 0 : remaining;
    }

    /**
     * When the stored file is missing, this overwrites the path field itself, so the value given
     * to the constructor or setPath is lost.
     */
    public String getPath() {
        File file = new File(this.path);
        if (!file.exists()) {
            this.path = resolveStoragePath("data") + File.separator + "bgms.lovebox";
            file = new File(this.path);
            if (!file.exists()) {
                this.path = "";
            }
        }
        return this.path;
    }

    public long getStartTime() {
        return this.startTimeMillis;
    }

    public int getEnabled() {
        return this.enabled;
    }

    public int getQuota() {
        return this.quota;
    }

    public int getMusicId() {
        return this.musicId;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
