// Stand-in for RMonitor's traffic detail plugin settings (com.tencent.rmonitor.base.config.data.TrafficDetailPluginConfig).
package com.tencent.rmonitor.base.config.data;

import unnamed.PluginConfig;

public class TrafficDetailPluginConfig extends PluginConfig {
    public TrafficDetailPluginConfig() {
        super("traffic_detail", false, 10, 0.0F, 0);
    }
}
