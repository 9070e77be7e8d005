// Stand-in for RMonitor's listener registry (com.tencent.rmonitor.base.plugin.listener.ListenerManager).
package com.tencent.rmonitor.base.plugin.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    public static final Holder<IPluginStateListener> pluginStateListener = new Holder<>();
    public static final Holder<IBaseListener> bigBitmapListener = new Holder<>();

    /** The listeners registered for one kind of event. */
    public static class Holder<T extends IBaseListener> {
        private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

        public void addListener(T listener) {
            if (listener != null) {
                listeners.addIfAbsent(listener);
            }
        }

        public void removeListener(T listener) {
            listeners.remove(listener);
        }

        /** A snapshot of the registered listeners. */
        public List<T> c() {
            return new ArrayList<>(listeners);
        }
    }
}
