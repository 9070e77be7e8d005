/*
 * Mutable record of a task's timestamp, state, type, url, progress and error code, with plain
 * getters and setters.
 */
package unnamed;

public class TaskInfo {
    /**
     * Every number starts at -1 and url at null, so a real 0 can be told apart from a value that
     * was never set.
     */
    private long timestamp = -1;
    private int state = -1;
    private int type = -1;
    private String url = null;
    private int progress = -1;
    private int errorCode = -1;

    public int getProgress() {
        return progress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
