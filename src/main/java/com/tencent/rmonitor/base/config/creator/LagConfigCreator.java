/*
 * Maps a plugin name to a new lag-monitoring plugin config. "looper_stack" and "work_thread_lag"
 * each get their own config object, and any other name gets null.
 */
package com.tencent.rmonitor.base.config.creator;

import com.tencent.rmonitor.base.config.data.LooperPluginConfig;
import com.tencent.rmonitor.base.config.data.WorkThreadLagConfig;

import unnamed.ConfigCreator;
import unnamed.ConfigNode;
import unnamed.PluginConfig;

public class LagConfigCreator implements ConfigCreator {
    @Override
    public ConfigNode createConfig(String str) {
        // Always null, so this creator supplies plugin configs only and never config nodes.
        return null;
    }

    @Override
    public PluginConfig createPluginConfig(String str) {
        if ("looper_stack".equals(str)) {
            return new LooperPluginConfig();
        }
        if ("work_thread_lag".equals(str)) {
            return new WorkThreadLagConfig();
        }
        return null;
    }
}
