/*
 * Runs lag detection for the thread behind one Looper by wrapping a LooperMonitorImpl built from
 * this object's own config. start() refuses when already running or when the looper's thread has
 * died. start() and stop() both re-check the running flag under the object lock, so only one
 * caller creates or tears down the inner monitor.
 */
package com.tencent.rmonitor.looper;

import android.os.Looper;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.provider.StackQueueProvider;

import unnamed.LooperMonitor;
import unnamed.LooperMonitorImpl;
import unnamed.MonitorConfig;

public class LooperLagMonitor {
    private static final String LOG_TAG = "RMonitor_lag";

    /**
     * Filled by copyFrom in the constructor and passed to each LooperMonitorImpl this instance
     * creates.
     */
    private final MonitorConfig config = new MonitorConfig();

    protected LooperLagMonitor(Looper looper, MonitorConfig config) {
        this.looper = looper;
        this.config.copyFrom(config);
    }

    /**
     * 被监控线程的Looper
     */
    private final Looper looper;

    private LooperMonitor monitor = null;
    private boolean running = false;

    private boolean isThreadAlive() {
        return looper.getThread().isAlive();
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            Logger.INSTANCE.e(LOG_TAG, "work thread monitor has start yet.");
            return;
        }

        if (!isThreadAlive()) {
            Logger.INSTANCE.e(LOG_TAG, "start fail for work thread is not alive.");
            return;
        }

        synchronized (this) {
            // Re-checked under the lock because two threads can both pass the unlocked check
            // above.
            if (!running) {
                LooperMonitor mForTemp =
                        new LooperMonitorImpl(looper, config);

                // A StackQueueProvider is attached and prepare() runs before start(); the field
                // and flag are set only after start() returns.
                mForTemp.setStackProvider(new StackQueueProvider());
                mForTemp.prepare();
                mForTemp.start();
                monitor = mForTemp;
                running = true;
            }
        }

        Logger.INSTANCE.i(LOG_TAG, "start work thread monitor.");
    }

    public void stop() {
        if (!running) {
            return;
        }

        synchronized (this) {
            if (running) {
                if (monitor != null) {
                    monitor.stop();
                }
                // Cleared so that a later start() builds a fresh LooperMonitorImpl instead of
                // reusing the stopped one.
                monitor = null;
                running = false;
            }
        }

        Logger.INSTANCE.i(LOG_TAG, "stop work thread monitor.");
    }
}
