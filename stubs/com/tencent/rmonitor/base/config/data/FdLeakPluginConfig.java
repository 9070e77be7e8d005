// Stand-in for RMonitor's file descriptor leak plugin settings (com.tencent.rmonitor.base.config.data.FdLeakPluginConfig).
package com.tencent.rmonitor.base.config.data;

import unnamed.PluginConfig;

public class FdLeakPluginConfig extends PluginConfig {
    public FdLeakPluginConfig() {
        super("fd_leak", false, 1, 0.0F, 800);
    }
}
