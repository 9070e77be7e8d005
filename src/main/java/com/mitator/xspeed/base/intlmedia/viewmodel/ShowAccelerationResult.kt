/*
 * Result callback that treats every code, null included, as a failure: on the background executor
 * it resets status to IDLE, then emits an AccelerationFailedError effect.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.BackgroundExecutor

class ShowAccelerationResult(private val model: IntlMediaViewModel) : (Int?) -> Unit {
    fun onResultCode(code: Int?) {
        BackgroundExecutor.getInstance().execute {
            model.setState(ResetStateToIdle)
            model.setEffect(AccelerationFailedError(code))
        }
    }

    override fun invoke(code: Int?) = onResultCode(code)
}
