package unnamed;

/**
 * The settings of one monitor plugin, looked up by its name: whether it is on, how many reports
 * it may send, the share of events it samples, and its own threshold.
 */
public class PluginConfig {
    public String pluginName;
    public boolean enabled;
    public int maxReportNum;
    public float eventSampleRatio;
    public int threshold;

    public PluginConfig(String pluginName, boolean enabled, int maxReportNum, float eventSampleRatio,
                        int threshold) {
        this.pluginName = pluginName;
        this.enabled = enabled;
        this.maxReportNum = maxReportNum;
        this.eventSampleRatio = eventSampleRatio;
        this.threshold = threshold;
    }

    public PluginConfig(String pluginName) {
        this(pluginName, false, 0, 0.0F, 0);
    }

    @Override
    public String toString() {
        return "PluginConfig{" + pluginName + ", enabled=" + enabled + ", maxReportNum=" + maxReportNum
                + ", eventSampleRatio=" + eventSampleRatio + ", threshold=" + threshold + "}";
    }
}
