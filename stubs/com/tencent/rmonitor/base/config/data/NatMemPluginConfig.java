// Stand-in for RMonitor's native memory plugin settings (com.tencent.rmonitor.base.config.data.NatMemPluginConfig).
package com.tencent.rmonitor.base.config.data;

import unnamed.PluginConfig;

public class NatMemPluginConfig extends PluginConfig {
    public NatMemPluginConfig() {
        super("native_memory", false, 1, 0.0F, 0);
    }
}
