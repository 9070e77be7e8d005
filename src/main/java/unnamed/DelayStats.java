/*
 * Plain mutable holder for a main delay and an auxiliary delay, each with its own timestamp, plus
 * a status and a last-update time. It has no logic beyond getters and setters.
 */
package unnamed;

public class DelayStats {

    /**
     * The times and the status start at -1 as an unset marker, while the two delays start at 0.
     */
    private long mainTime = -1;
    private int status = -1;
    private int mainDelay;
    private long lastUpdate = -1;

    private int auxDelay;
    private long auxTime = -1;

    public long getMainTime() {
        return mainTime;
    }

    public int getStatus() {
        return status;
    }

    public int getMainDelay() {
        return mainDelay;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public int getAuxDelay() { return auxDelay; }

    public long getAuxTime() { return auxTime; }

    public void setMainTime(long mainTime) {
        this.mainTime = mainTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMainDelay(int mainDelay) {
        this.mainDelay = mainDelay;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setAuxDelay(int auxDelay) {
        this.auxDelay = auxDelay;
    }

    public void setAuxTime(long auxTime) {
        this.auxTime = auxTime;
    }
}
