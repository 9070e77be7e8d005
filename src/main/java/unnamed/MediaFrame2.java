/*
 * Mutable holder for a frame's bytes, flags and timestamp; setData keeps the given array itself,
 * so later changes to that array show through getData.
 */
package unnamed;

public class MediaFrame2 {
    private byte[] data;
    private int flags;
    private long timestamp;

    public byte[] getData() {
        return this.data;
    }

    public int getFlags() {
        return this.flags;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
