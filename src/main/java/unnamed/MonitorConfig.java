package unnamed;

/**
 * Thresholds of one looper lag monitor (all times in ms): a message running longer than
 * lagThreshold is a lag; stacks are taken from collectStackDelay on, every collectStackInterval,
 * at most maxStackCount of them.
 */
public class MonitorConfig {
    public long lagThreshold = 200L;
    public long collectStackDelay = 52L;
    public long collectStackInterval = 52L;
    public int maxStackCount = 30;

    public void copyFrom(MonitorConfig other) {
        if (other == null) {
            return;
        }
        this.lagThreshold = other.lagThreshold;
        this.collectStackDelay = other.collectStackDelay;
        this.collectStackInterval = other.collectStackInterval;
        this.maxStackCount = other.maxStackCount;
    }
}
