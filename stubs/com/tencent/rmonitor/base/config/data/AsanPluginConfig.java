// Stand-in for RMonitor's ASan plugin settings (com.tencent.rmonitor.base.config.data.AsanPluginConfig).
package com.tencent.rmonitor.base.config.data;

import unnamed.PluginConfig;

public class AsanPluginConfig extends PluginConfig {
    public AsanPluginConfig() {
        super("asan", false, 1, 0.0F, 0);
    }
}
