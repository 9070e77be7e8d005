// Stand-in for RMonitor's main-looper lag plugin settings (com.tencent.rmonitor.base.config.data.LooperPluginConfig).
package com.tencent.rmonitor.base.config.data;

import unnamed.PluginConfig;

public class LooperPluginConfig extends PluginConfig {
    public LooperPluginConfig() {
        super("looper_stack", false, 10, 0.0F, 200);
    }
}
