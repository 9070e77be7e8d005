/*
 * Background task that blocks until both channels of the parallel game-info request have reported,
 * or one has won, then posts a ResultDeliverer to the main thread; that deliverer reads these
 * fields.
 */
package com.mitator.xspeed.base.applist.data;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.BackgroundExecutor;
import unnamed.LogHelper;

class LatchWaiter implements Runnable {
    final CountDownLatch latch;
    final AccGameInfoHelper.AccGameInfoCallback callback;
    final AtomicReference result;
    final AtomicBoolean mainFailed;
    final AtomicBoolean viceFailed;

    LatchWaiter(CountDownLatch latch, AccGameInfoHelper.AccGameInfoCallback callback, AtomicReference result, AtomicBoolean mainFailed, AtomicBoolean viceFailed) {
        super();
        this.latch = latch;
        this.callback = callback;
        this.result = result;
        this.mainFailed = mainFailed;
        this.viceFailed = viceFailed;
    }

    @Override
    public void run() {
        try {
            // No timeout. An interrupt is logged, and delivery still goes ahead with whatever
            // result is stored, possibly null.
            this.latch.await();
        } catch (InterruptedException e) {
            LogHelper.logInfo("AccGameInfoHelper:::latch await interrupted");
        }
        BackgroundExecutor.getInstance().executeOnMainThread(new ResultDeliverer(this));
    }
}
