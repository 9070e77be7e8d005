// Stand-in for RMonitor's plugin start/stop listener (com.tencent.rmonitor.base.plugin.listener.IPluginStateListener).
package com.tencent.rmonitor.base.plugin.listener;

public interface IPluginStateListener extends IBaseListener {
    void onStartResult(String pluginName, int result, String msg);

    void onStopResult(String pluginName, int result, String msg);
}
