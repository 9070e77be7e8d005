/*
 * Mutable holder for a count, an active flag, a source result and a timestamp, read through the
 * interface getters and filled through plain setters.
 */
package unnamed;

public class DataItem implements DataItemInterface {

    private int count;
    /**
     * Starts true, so a new item reads as active until setActive(false) is called.
     */
    private boolean active = true;
    private ResultData source;

    private long timestamp;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public ResultData getSource() {
        return source;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSource(ResultData source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
