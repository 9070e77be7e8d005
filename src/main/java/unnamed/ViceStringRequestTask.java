/*
 * The string counterpart of the byte task, without a payload or MIME type: it holds the arguments
 * of one vice channel request, and run() passes them to ParallelNetworkRequester.runViceRequest.
 * The atomic flag, result holder and latch are the caller's own objects, shared by reference.
 */
package unnamed;

import android.net.Network;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One vice channel string request of ParallelNetworkRequester, run on its own thread.
 */
public class ViceStringRequestTask implements Runnable {
    private final String logWho;
    private final String url;
    private final Network network;
    private final AtomicBoolean resultFlag;
    private final AtomicReference<Object> result;
    private final CountDownLatch latch;

    public ViceStringRequestTask(String logWho, String url, Network network,
            AtomicBoolean resultFlag, AtomicReference<Object> result, CountDownLatch latch) {
        this.logWho = logWho;
        this.url = url;
        this.network = network;
        this.resultFlag = resultFlag;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        ParallelNetworkRequester.runViceRequest(logWho, url, network, resultFlag, result, latch);
    }
}
