/*
 * Main-thread step that reads the shared result from its LatchWaiter and calls onSuccess with it,
 * or onFailed(false) when no channel produced one.
 */
package com.mitator.xspeed.base.applist.data;

import unnamed.LogHelper;

class ResultDeliverer implements Runnable {
    final LatchWaiter owner;

    ResultDeliverer(LatchWaiter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no callback, the outcome is dropped without a report.
        if (owner.callback == null) return;
        AccAppInfo result = (AccAppInfo) owner.result.get();
        if (result != null) {
            LogHelper.logWarning("AccGameInfoHelper:::parallel request success, appId:" + result.appId);
            owner.callback.onSuccess(result);
        } else {
            LogHelper.logWarning("AccGameInfoHelper:::parallel request all failed, mainFailed:" + owner.mainFailed.get() + ", viceFailed:" + owner.viceFailed.get());
            owner.callback.onFailed(false);
        }
    }
}
