package unnamed;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

/**
 * Makes the monitor plugin registered under a key, or null for an unknown key.
 */
public interface PluginFactory {
    QAPMMonitorPlugin createPlugin(String key);
}
