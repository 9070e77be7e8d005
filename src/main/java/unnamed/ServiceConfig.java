/*
 * Holds shared settings for a service: context, tag, level, an enabled flag, channel and label,
 * plus strategy, policy, processor and reporter objects and maps keyed by integer id. The fields
 * are protected and only the two maps have setters, so subclasses fill in the rest.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class ServiceConfig {

    /**
     * Every field is volatile, so a value assigned on one thread is visible to readers on other
     * threads; this does not make compound updates atomic.
     */
    protected volatile Context context;
    protected volatile String tag;
    protected volatile int level;
    protected volatile boolean enabled;
    protected volatile String channelId;
    protected volatile String label;
    protected volatile GathererLogSink processor;
    protected volatile LogStrategy strategy;
    protected volatile RunnableExecutor reporter;
    protected volatile ItemStore policy;
    protected volatile ConcurrentHashMap<Integer, Boolean> enabledMap;
    protected volatile ConcurrentHashMap<Integer, Boolean> disabledMap;
    protected volatile ConcurrentHashMap<Integer, Object> extras;

    public Context getContext() {
        return context;
    }

    public void setEnabledMap(ConcurrentHashMap<Integer, Boolean> enabledMap) {
        this.enabledMap = enabledMap;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setDisabledMap(ConcurrentHashMap<Integer, Boolean> disabledMap) {
        this.disabledMap = disabledMap;
    }

    /**
     * Exposes the map as a plain Map, while getDisabledMap returns the ConcurrentHashMap type;
     * either may be null if it was never set.
     */
    public Map<Integer, Boolean> getEnabledMap() {
        return enabledMap;
    }

    public ConcurrentHashMap<Integer, Boolean> getDisabledMap() {
        return disabledMap;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    /**
     * When no strategy is set, a new DefaultLogStrategy is returned on each call and not stored,
     * so two calls give two distinct objects.
     */
    public LogStrategy getStrategy() {
        if (strategy == null) {
            return new DefaultLogStrategy();
        }
        return strategy;
    }

    /**
     * Uses the same fallback as getStrategy: a fresh DefaultPolicy on each call while policy is
     * null.
     */
    public ItemStore getPolicy() {
        if (policy == null) {
            return new DefaultPolicy();
        }
        return policy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public RunnableExecutor getReporter() {
        return reporter;
    }

    public GathererLogSink getProcessor() {
        return processor;
    }

    public ConcurrentHashMap<Integer, Object> getExtras() {
        return extras;
    }

}
