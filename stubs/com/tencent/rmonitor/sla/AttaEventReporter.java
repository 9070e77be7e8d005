// Stand-in for RMonitor's SLA event reporter (com.tencent.rmonitor.sla.AttaEventReporter): logs events locally, sends nothing.
package com.tencent.rmonitor.sla;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AttaEventReporter {
    public static final Companion Companion = new Companion();
    private static final AttaEventReporter INSTANCE = new AttaEventReporter();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RMonitor_Atta");
        t.setDaemon(true);
        return t;
    });

    public void reportAsync(a event, boolean immediately) {
        if (event == null) {
            return;
        }
        executor.execute(() -> Logger.INSTANCE.d("RMonitor_Atta", "event kept locally: ", event.toString(),
                immediately ? " (immediate)" : ""));
    }

    public static final class Companion {
        public AttaEventReporter getInstance() {
            return INSTANCE;
        }
    }
}
