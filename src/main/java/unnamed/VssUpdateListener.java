/*
 * Callback receiving one long value, the current Vss reading.
 */
package unnamed;

/**
 * Vss 更新监听
 */
public interface VssUpdateListener {
    void onVssUpdate(long pVssCurrent);
}
