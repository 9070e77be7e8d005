// Stand-in for RMonitor's Java memory ceiling plugin settings (com.tencent.rmonitor.base.config.data.MemoryCeilingPluginConfig).
package com.tencent.rmonitor.base.config.data;

import unnamed.PluginConfig;

public class MemoryCeilingPluginConfig extends PluginConfig {
    public MemoryCeilingPluginConfig() {
        super("java_memory_ceiling_hprof", false, 1, 0.0F, 90);
    }
}
