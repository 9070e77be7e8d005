// Stand-in for RMonitor's activity leak plugin settings (com.tencent.rmonitor.base.config.data.MemoryLeakPluginConfig).
package com.tencent.rmonitor.base.config.data;

import unnamed.PluginConfig;

public class MemoryLeakPluginConfig extends PluginConfig {
    public MemoryLeakPluginConfig() {
        super("activity_leak", false, 10, 0.0F, 0);
    }
}
