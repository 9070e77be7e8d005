/*
 * Maps a resource plugin name (traffic detail, network quality or battery element) to a new config
 * object, and returns null for any other name. createConfig always returns null.
 */
package com.tencent.rmonitor.base.config.creator;

import com.tencent.bugly.network.NetQualityPluginConfig;
import com.tencent.rmonitor.base.config.data.TrafficDetailPluginConfig;

import unnamed.BatteryElementPluginConfig;
import unnamed.ConfigCreator;
import unnamed.ConfigNode;
import unnamed.PluginConfig;

public class ResourceConfigCreator implements ConfigCreator {
    @Override
    public ConfigNode createConfig(String str) {
        return null;
    }

    @Override
    public PluginConfig createPluginConfig(String str) {
        if ("traffic_detail".equals(str)) {
            return new TrafficDetailPluginConfig();
        }
        if ("net_quality".equals(str)) {
            return new NetQualityPluginConfig();
        }
        if ("battery_element".equals(str)) {
            return new BatteryElementPluginConfig();
        }
        // Each name test calls equals on the literal, so a null or unmatched name returns null
        // here instead of throwing.
        return null;
    }
}
