/*
 * Wraps one call of ParallelNetworkRequester.runMainByteRequest in a Runnable so that it can run
 * on its own thread. The constructor only stores the arguments, and run() passes them on
 * unchanged.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One main channel byte request of ParallelNetworkRequester, run on its own thread.
 */
public class MainByteRequestTask implements Runnable {
    private final String logWho;
    private final String url;
    private final byte[] payload;
    private final String mimeType;
    private final AtomicBoolean resultFlag;
    private final AtomicReference<Object> result;
    private final CountDownLatch latch;

    public MainByteRequestTask(String logWho, String url, byte[] payload, String mimeType,
            AtomicBoolean resultFlag, AtomicReference<Object> result, CountDownLatch latch) {
        this.logWho = logWho;
        this.url = url;
        this.payload = payload;
        this.mimeType = mimeType;
        this.resultFlag = resultFlag;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        // resultFlag, result and latch are shared with the code that created this task, which is
        // how the outcome of runMainByteRequest reaches that code.
        ParallelNetworkRequester.runMainByteRequest(logWho, url, payload, mimeType, resultFlag, result, latch);
    }
}
