// Stand-in for Bugly's network quality plugin settings (com.tencent.bugly.network.NetQualityPluginConfig).
package com.tencent.bugly.network;

import unnamed.PluginConfig;

public class NetQualityPluginConfig extends PluginConfig {
    public NetQualityPluginConfig() {
        super("net_quality", false, 10, 0.0F, 0);
    }
}
