// Stand-in for RMonitor's work-thread lag plugin settings (com.tencent.rmonitor.base.config.data.WorkThreadLagConfig): per-thread thresholds by pseudo thread name.
package com.tencent.rmonitor.base.config.data;

import java.util.HashMap;
import java.util.Map;

import unnamed.PluginConfig;

public class WorkThreadLagConfig extends PluginConfig {
    private final Map<String, SingleThreadConfig> threadConfigs = new HashMap<>();

    public WorkThreadLagConfig() {
        super("work_thread_lag", false, 10, 0.0F, 200);
    }

    public void putConfigForSingleThread(String pseudoThreadName, SingleThreadConfig config) {
        synchronized (threadConfigs) {
            threadConfigs.put(pseudoThreadName, config);
        }
    }

    /** The thread's own settings; a thread without any gets the plugin's threshold and sample ratio. */
    public SingleThreadConfig getConfigForSingleThread(String pseudoThreadName) {
        if (pseudoThreadName == null) {
            return null;
        }
        synchronized (threadConfigs) {
            SingleThreadConfig config = threadConfigs.get(pseudoThreadName);
            if (config == null) {
                config = new SingleThreadConfig();
                config.lagThreshold = threshold;
                config.sampleRatio = eventSampleRatio;
                threadConfigs.put(pseudoThreadName, config);
            }
            return config;
        }
    }

    public static class SingleThreadConfig {
        public float sampleRatio = 0.0F;
        public long lagThreshold = 200L;
        public long collectStackDelay = 52L;
        public long collectStackInterval = 52L;
        public int maxStackCount = 30;
    }
}
