/*
 * Runs a callback once on the main thread after a deadline that can be pushed back. start() sets
 * the deadline delaySeconds ahead and launches a coroutine that checks it every 100 ms.
 * extendDeadline() pushes it back one second whenever at most delaySeconds remain.
 */
package com.mitator.xspeed.work

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import unnamed.LogHelper
import kotlinx.coroutines.Dispatchers

class LazyWorker(
    val delaySeconds: Int = 3,
    val onComplete: (() -> Unit)? = null
) {
    companion object{
        private const val TAG = "[LazyWorker]"
    }
    private var deadlineMillis = 0L
    private fun log(log: String) {
        LogHelper.logVerbose("$TAG --> $log")
    }

    // 剩余时间不超过 delaySeconds 时，将开始时间顺延 1 秒
    fun extendDeadline() {
        val curTime = System.currentTimeMillis()
        val delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds.toLong())
        log("invoke onChange, remain:${deadlineMillis - curTime}")
        // Example with delaySeconds 3: called just after start, under 3000 ms remain, so the
        // deadline moves about 4000 ms out. A second call then sees more than 3000 ms and changes
        // nothing.
        if (deadlineMillis - curTime > delayMillis) {
            log("Greater than the remaining time")
        } else { //在 deadline 附近累加 shortMs
            val shortMs = TimeUnit.SECONDS.toMillis(1L)
            deadlineMillis += shortMs
            log("new start work time:$deadlineMillis")
        }
    }

    fun start() {
        deadlineMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(delaySeconds.toLong())
        log("invoke start(), startWorkTime=$deadlineMillis")

        CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                log("try to start work ...")
                if (System.currentTimeMillis() > deadlineMillis) {
                    log("invoke onComplete callback")
                    onComplete?.invoke()
                    break
                }
                delay(100) // 延迟检查
            }
        }
    }
}
