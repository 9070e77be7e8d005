// Stand-in for RMonitor's configuration center (com.tencent.rmonitor.base.config.ConfigCenter): builds each section and plugin setting from the in-tree creators, no remote config.
package com.tencent.rmonitor.base.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfigCreator;
import unnamed.ConfigData;
import unnamed.ConfigNode;
import unnamed.ConfigUpdater;
import unnamed.PluginConfig;

public class ConfigCenter {
    private final List<ConfigCreator> creators = new ArrayList<>();
    private final Map<String, PluginEntry> plugins = new HashMap<>();
    private final Map<String, ConfigNode> nodes = new HashMap<>();
    private final List<ConfigUpdater> updaters = new ArrayList<>();
    private ConfigData data = new ConfigData();
    private volatile boolean debugMode = false;

    private static final String[] CREATOR_CLASSES = {
            "com.tencent.rmonitor.base.config.creator.LagConfigCreator",
            "com.tencent.rmonitor.base.config.creator.MemoryConfigCreator",
            "com.tencent.rmonitor.base.config.creator.ResourceConfigCreator",
    };

    public ConfigCenter() {
        // The app's creators, looked up by name so that this class builds without them.
        for (String name : CREATOR_CLASSES) {
            try {
                creators.add((ConfigCreator) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Throwable ignored) {
            }
        }
    }

    /** The plugin's settings; never null (an unknown plugin gets a switched-off default). */
    public synchronized PluginEntry getDefaultPluginConfig(String pluginName) {
        PluginEntry entry = plugins.get(pluginName);
        if (entry == null) {
            PluginConfig config = null;
            for (ConfigCreator creator : creators) {
                config = creator.createPluginConfig(pluginName);
                if (config != null) {
                    break;
                }
            }
            entry = new PluginEntry(config != null ? config : new PluginConfig(pluginName));
            plugins.put(pluginName, entry);
        }
        return entry;
    }

    /** The named section, or null when no creator knows it. */
    public synchronized ConfigNode getConfig(String name) {
        if (nodes.containsKey(name)) {
            return nodes.get(name);
        }
        ConfigNode node = null;
        for (ConfigCreator creator : creators) {
            node = creator.createConfig(name);
            if (node != null) {
                break;
            }
        }
        nodes.put(name, node);
        return node;
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** Drops the built settings so they are made again, then lets every updater change the new data. */
    public void refreshConfig() {
        List<ConfigUpdater> copy;
        ConfigData fresh = new ConfigData();
        synchronized (this) {
            plugins.clear();
            nodes.clear();
            data = fresh;
            copy = new ArrayList<>(updaters);
        }
        for (ConfigUpdater updater : copy) {
            updater.updateConfig(fresh);
        }
    }

    public synchronized ConfigData getConfigData() {
        return data;
    }

    public synchronized void addConfigUpdater(ConfigUpdater updater) {
        if (updater != null && !updaters.contains(updater)) {
            updaters.add(updater);
        }
    }

    public synchronized void removeConfigUpdater(ConfigUpdater updater) {
        updaters.remove(updater);
    }

    public static class PluginEntry {
        public final PluginConfig config;

        public PluginEntry(PluginConfig config) {
            this.config = config;
        }
    }
}
