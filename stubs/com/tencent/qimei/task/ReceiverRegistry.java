// Stand-in for the Qimei SDK's task runner (com.tencent.qimei.task.ReceiverRegistry): runs the registered tasks on its own thread.
package com.tencent.qimei.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReceiverRegistry {
    private static final ReceiverRegistry INSTANCE = new ReceiverRegistry();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qimei-task");
        t.setDaemon(true);
        return t;
    });

    private ReceiverRegistry() {
    }

    public static ReceiverRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
