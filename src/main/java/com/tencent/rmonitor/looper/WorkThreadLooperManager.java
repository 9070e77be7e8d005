/*
 * A process-wide singleton that keeps a list of worker loopers registered through startMonitor,
 * and runs a LooperLagMonitor on each one while the "work_thread_lag" plugin is running. A
 * successful plugin start sets running and starts monitors for every registered entry. A
 * successful stop clears running, stops those monitors and empties the list. Per-looper settings
 * come from the plugin's WorkThreadLagConfig, keyed by the pseudo thread name. Each entry is
 * monitored only if a random draw falls below its sample ratio. The entry list is guarded by its
 * own lock, and monitor creation by the manager's lock.
 */
package com.tencent.rmonitor.looper;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.data.WorkThreadLagConfig;
import com.tencent.rmonitor.base.plugin.listener.IPluginStateListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

import unnamed.MonitorConfig;
import unnamed.PluginConfig;

public class WorkThreadLooperManager implements IPluginStateListener {

    /**
     * Registers for plugin callbacks and seeds running from WorkThreadMonitor, so loopers
     * registered before any callback start at once if the plugin already runs.
     */
    protected WorkThreadLooperManager() {
        ListenerManager.pluginStateListener.addListener(this);
        WorkThreadMonitor instance = WorkThreadMonitor.getInstance();
        if (instance != null) {
            running = instance.isRunning();
        }
        Logger.INSTANCE.i(LOG_TAG, "init isMonitorRunning: " + running);
    }

    private static final String LOG_TAG = "RMonitor_looper_WorkThread";

    /**
     * Mirrors the plugin's state; read without a lock in startMonitor and changeRunningState.
     */
    private volatile boolean running = false;

    private final ArrayList<LooperEntry> looperEntries = new ArrayList<>();

    /**
     * Lookup and insert share one locked block, so the same looper never gets two entries; a
     * repeat call keeps the first pseudo thread name.
     */
    private LooperEntry getOrCreateEntry(@NonNull Looper looper, String pseudoThreadName) {
        LooperEntry result;
        synchronized (this.looperEntries) {
            result = findEntry(looper);
            if (result == null) {
                result = new LooperEntry(looper, pseudoThreadName);
                this.looperEntries.add(result);
            }
        }
        return result;
    }

    /**
     * Caller must hold the looperEntries lock; loopers are matched by identity, not equals.
     */
    private LooperEntry findEntry(Looper looper) {
        for (LooperEntry entry : this.looperEntries) {
            if (entry.looper == looper) {
                return entry;
            }
        }
        return null;
    }

    private static class LooperEntry {
        public LooperEntry(Looper looper, String name) {
            this.looper = looper;
            this.threadName = name;
        }

        final Looper looper;
        final String threadName;
        /**
         * Stays null until a sampled start succeeds; a non-null value makes later starts for this
         * entry return early.
         */
        volatile LooperLagMonitor monitor = null;
    }

    @NonNull
    public static WorkThreadLooperManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder class: the instance is built on the first getInstance call, under the JVM's
     * class-initialisation locking.
     */
    private static class InstanceHolder {
        @NonNull
        public static final WorkThreadLooperManager INSTANCE = new WorkThreadLooperManager();
    }

    private LooperEntry removeEntry(@NonNull Looper looper) {
        LooperEntry result;
        synchronized (this.looperEntries) {
            result = findEntry(looper);
            if (result != null) {
                this.looperEntries.remove(result);
            }
        }
        return result;
    }

    protected void changeRunningState(boolean isPowerfullyEnhanced) {
        // Repeated callbacks with the same state are ignored, so monitors are not started or
        // stopped twice.
        if (running == isPowerfullyEnhanced) {
            return;
        }

        Logger.INSTANCE.d(LOG_TAG, "changeRunningState, from [" + running + "]"
                + " to [" + isPowerfullyEnhanced + "]");

        running = isPowerfullyEnhanced;
        if (running) {
            startAllMonitors();
        } else {
            stopAllMonitors();
        }
    }

    protected MonitorConfig toMonitorConfig(WorkThreadLagConfig.SingleThreadConfig config) {
        MonitorConfig result = new MonitorConfig();

        result.lagThreshold = config.lagThreshold;
        result.collectStackDelay = config.collectStackDelay;
        result.collectStackInterval = config.collectStackInterval;
        result.maxStackCount = config.maxStackCount;

        return result;
    }

    /**
     * Returns null when the plugin config is not a WorkThreadLagConfig or has no entry for the
     * name; both callers treat null as "do not monitor".
     */
    protected WorkThreadLagConfig.SingleThreadConfig getLooperConfig(String pseudoThreadName) {
        PluginConfig pluginConfig = ConfigProxy.INSTANCE.getConfig()
                .getDefaultPluginConfig("work_thread_lag").config;

        WorkThreadLagConfig workThreadLagConfig = (pluginConfig instanceof WorkThreadLagConfig) ?
                (WorkThreadLagConfig) pluginConfig : null;

        if (workThreadLagConfig == null) {
            return null;
        }

        return workThreadLagConfig.getConfigForSingleThread(pseudoThreadName);
    }

    /**
     * Synchronized on the manager, so concurrent starts for one entry cannot both pass the null
     * check and create two monitors.
     */
    protected synchronized void startLooperMonitor(LooperEntry entry) {

        if (entry == null) {
            return;
        }

        if (entry.monitor != null) {
            return;
        }

        WorkThreadLagConfig.SingleThreadConfig config = getLooperConfig(
                entry.threadName
        );

        if (config == null) {
            return;
        }

        // 按采样率决定是否监控
        double ran = Math.random();

        // Math.random() is in [0, 1), so for example a sampleRatio of 0.3 monitors about 30% of
        // the time, 1.0 always, and 0 never; a miss leaves monitor null.
        if (ran < config.sampleRatio) {
            LooperLagMonitor mForTemp =
                    new LooperLagMonitor(entry.looper, toMonitorConfig(config));
            mForTemp.start();
            entry.monitor = mForTemp;

            Logger.INSTANCE.i(LOG_TAG, "start monitor looper[" + entry.looper + "]");
        } else {
            Logger.INSTANCE.i(LOG_TAG, "start monitor looper[" + entry.looper + "]"
                    + " fail for not hit sampling.");
        }
    }

    protected void startAllMonitors() {
        ArrayList<LooperEntry> entries;
        synchronized (looperEntries) {
            // A snapshot is taken so that startLooperMonitor runs outside the list lock and
            // concurrent add/remove cannot disturb the loop.
            entries = new ArrayList<>(this.looperEntries);
        }

        for (LooperEntry entry : entries) {
            startLooperMonitor(entry);
        }
    }

    public void startMonitor(@NonNull Looper looper, @NonNull String pseudoThreadName) {

        if (looper == null) {
            Logger.INSTANCE.e(LOG_TAG, "monitor fail for looper is null");
            return;
        }

        // Config is checked before registering, so names without a config never enter the list.
        if (getLooperConfig(pseudoThreadName) == null) {
            Logger.INSTANCE.e(LOG_TAG, "monitor fail for " + pseudoThreadName + " invalid.");
            return;
        }

        LooperEntry entry = getOrCreateEntry(looper, pseudoThreadName);

        // While not running, the entry just waits; startAllMonitors picks it up when the plugin
        // starts.
        if (running) {
            startLooperMonitor(entry);
        } else {
            Logger.INSTANCE.i(LOG_TAG, "startMonitor looper[" + looper + "] wait monitor to run.");
        }
    }

    @Override
    public void onStartResult(@Nullable String pluginName, int result, @Nullable String msg) {
        if (!"work_thread_lag".equals(pluginName)) {
            return;
        }

        // Only result 0 changes state; other results are ignored.
        if (result == 0) {
            changeRunningState(true);
        }
    }

    @Override
    public void onStopResult(@Nullable String pluginName, int result, @Nullable String msg) {
        if (!"work_thread_lag".equals(pluginName)) {
            return;
        }

        if (result == 0) {
            changeRunningState(false);
        }
    }

    /**
     * Both callers detach the entry from the list first, so a later startMonitor for this looper
     * creates a new entry and monitor.
     */
    protected void stopLooperMonitor(LooperEntry entry) {
        LooperLagMonitor monitor = entry == null ? null : entry.monitor;
        if (monitor != null) {
            monitor.stop();
            Logger.INSTANCE.i(LOG_TAG, "stop monitor looper["
                    + (entry == null ? "" : entry.looper) + "]");
        }
    }

    protected void stopAllMonitors() {
        ArrayList<LooperEntry> entries;
        synchronized (looperEntries) {
            entries = new ArrayList<>(this.looperEntries);
            // The list is emptied, so loopers must be registered again through startMonitor after
            // a plugin stop; a later plugin start finds nothing to restart.
            looperEntries.clear();
        }

        for (LooperEntry entry : entries) {
            stopLooperMonitor(entry);
        }

    }

    public void stopMonitor(@NonNull Looper looper) {
        if (looper == null) {
            return;
        }

        // The entry is removed before stopping, so startAllMonitors snapshots taken afterwards no
        // longer include it.
        LooperEntry entry = removeEntry(looper);
        if (entry != null) {
            stopLooperMonitor(entry);
        }
    }

}
