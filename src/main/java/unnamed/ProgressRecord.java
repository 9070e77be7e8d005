/*
 * Plain mutable holder for a progress snapshot of position, total, count and state; the setters
 * store values as given, with no check that position stays within total.
 */
package unnamed;

public class ProgressRecord {

    private long position;
    private long total;
    private int count;
    private int state;

    public int getCount() {
        return count;
    }

    public long getTotal() {
        return total;
    }

    public long getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setState(int state) {
        this.state = state;
    }
}
