package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread the VPN is set up and torn down on, so that those steps never overlap and run
 * in the order they were asked for.
 */
public class VpnThreadScheduler {

    private static final ExecutorService VPN_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "VpnThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void execInVpn(Runnable runnable) {
        VPN_THREAD.execute(runnable);
    }
}
