package app.data.model;

/**
 * A memory: its text, the path of its picture and its time. The phone argument and the first two
 * time arguments are ignored, and only the last time argument is stored.
 */
public class Message {
    private String body;
    private int messageId;
    private String imagePath;
    private long timeMillis;

    public Message(int messageId, String body, String imagePath, String phone, long timeMillis1, long timeMillis2, long timeMillis) {
        this.messageId = messageId;
        this.body = body;
        this.imagePath = imagePath;
        this.timeMillis = timeMillis;
    }

    public String getBody() {
        return this.body;
    }

    public int getMessageId() {
        return this.messageId;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * Cuts the body to its first 100 characters and adds " ...". A null body throws here.
     */
    public String getPreview() {
        if (this.body.length() > 100) {
            return this.body.substring(0, 100) + " ...";
        }
        return this.body;
    }

    public long getTimeMillis() {
        return this.timeMillis;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMessageId(int id) {
        this.messageId = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
