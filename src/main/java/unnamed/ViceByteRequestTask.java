/*
 * Holds everything one vice channel byte request needs so it can run later on another thread;
 * run() passes all of it unchanged to ParallelNetworkRequester.runViceByteRequest. The flag,
 * result holder and latch are the creator's own objects, held by reference, so the creator sees
 * whatever that call writes to them.
 */
package unnamed;

import android.net.Network;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One vice channel byte request of ParallelNetworkRequester, run on its own thread.
 */
public class ViceByteRequestTask implements Runnable {
    private final String logWho;
    private final String url;
    private final Network network;
    private final byte[] payload;
    private final String mimeType;
    private final AtomicBoolean resultFlag;
    private final AtomicReference<Object> result;
    private final CountDownLatch latch;

    public ViceByteRequestTask(String logWho, String url, Network network, byte[] payload, String mimeType,
            AtomicBoolean resultFlag, AtomicReference<Object> result, CountDownLatch latch) {
        this.logWho = logWho;
        this.url = url;
        this.network = network;
        this.payload = payload;
        this.mimeType = mimeType;
        this.resultFlag = resultFlag;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        // The arguments keep the constructor's order, with payload and mimeType after network;
        // logWho and url are both Strings, so swapping them would still compile.
        ParallelNetworkRequester.runViceByteRequest(logWho, url, network, payload, mimeType, resultFlag, result, latch);
    }
}
