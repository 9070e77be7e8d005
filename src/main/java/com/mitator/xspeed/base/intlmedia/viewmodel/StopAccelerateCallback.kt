/*
 * Forwards onStopped to the view model to stop region delay updates; onStart does nothing.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import unnamed.AccelerateCallbacks

class StopAccelerateCallback(
    private val model: IntlMediaViewModel,
) : AccelerateCallbacks.StopListener {
    override fun onStart() {
    }

    override fun onStopped() {
        model.stopUpdateRegionDelay()
    }
}
