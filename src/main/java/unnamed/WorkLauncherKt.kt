/*
 * Thin WorkLauncher extensions. launchWork starts a token's work with a null second argument, and
 * the stopWork overloads stop it, one of them supplying a fixed reason.
 */
package unnamed

import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher

fun WorkLauncher.launchWork(workSpecId: StartStopToken) {
    startWork(workSpecId, null)
}

fun WorkLauncher.stopWork(workSpecId: StartStopToken) {
    stopWork(workSpecId, -512)
}

fun WorkLauncher.stopWork(
    workSpecId: StartStopToken,
    reason: Int,
) {
    stopWork(workSpecId, reason)
}
