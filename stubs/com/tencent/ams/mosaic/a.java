// Stand-in for the Mosaic JS engine's event center (com.tencent.ams.mosaic.a; obfuscated names as callers use them): keeps the registered listeners; with no JS engine here no event is ever raised.
package com.tencent.ams.mosaic;

import java.util.concurrent.CopyOnWriteArrayList;

public class a {
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    /** Registers a listener for the engine's events. */
    public void a(Object listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    /** Unregisters a listener. */
    public void e(Object listener) {
        listeners.remove(listener);
    }
}
