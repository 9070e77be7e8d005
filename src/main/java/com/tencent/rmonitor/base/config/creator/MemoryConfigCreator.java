/*
 * Maps a memory plugin name to a new config object, one per call. Six names are recognised, and
 * any other name yields null. createConfig yields no config nodes.
 */
package com.tencent.rmonitor.base.config.creator;

import com.tencent.rmonitor.base.config.data.AsanPluginConfig;
import com.tencent.rmonitor.base.config.data.FdLeakPluginConfig;
import com.tencent.rmonitor.base.config.data.MemoryCeilingPluginConfig;
import com.tencent.rmonitor.base.config.data.MemoryLeakPluginConfig;
import com.tencent.rmonitor.base.config.data.NatMemPluginConfig;

import unnamed.ConfigCreator;
import unnamed.ConfigNode;
import unnamed.PluginConfig;

public class MemoryConfigCreator implements ConfigCreator {
    @Override
    public ConfigNode createConfig(String str) {
        return null;
    }

    @Override
    public PluginConfig createPluginConfig(String str) {
        if ("java_memory_ceiling_hprof".equals(str)) {
            return new MemoryCeilingPluginConfig();
        }
        if ("big_bitmap".equals(str)) {
            // "big_bitmap" has no dedicated config class. It is built straight from the base
            // PluginConfig, with its name, false, 100, 0.0F and 150 fixed here.
            return new PluginConfig("big_bitmap", false, 100, 0.0F, 150);
        }
        if ("activity_leak".equals(str)) {
            return new MemoryLeakPluginConfig();
        }
        if ("fd_leak".equals(str)) {
            return new FdLeakPluginConfig();
        }
        if ("native_memory".equals(str)) {
            return new NatMemPluginConfig();
        }
        if ("asan".equals(str)) {
            return new AsanPluginConfig();
        }
        // Unknown names fall through to here, and so does null. Each check calls equals on the
        // string literal, so a null name never throws.
        return null;
    }
}
