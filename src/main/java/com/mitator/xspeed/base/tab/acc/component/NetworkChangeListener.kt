/*
 * Pushes network change events into Compose state: the new network type is stored and the mode
 * state is re-read from AccModeSwitcher, so readers of either state recompose.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.MutableState
import unnamed.AccModeSwitcher
import unnamed.NetworkChangeListener as NetworkChangeCallback
import unnamed.NetworkChangeEvent
import unnamed.NetworkFlags

class NetworkChangeListener internal constructor(
    private val networkTypeState: MutableState<Int>,
    private val modeState: MutableState<Int>,
) : NetworkChangeCallback {
    override fun onNetworkChange(networkChangeEvent: NetworkChangeEvent) {
        // Events whose type NetworkFlags does not support return early and leave both states at
        // their previous values.
        if (!NetworkFlags.isSupported(networkChangeEvent.type)) {
            return
        }
        networkTypeState.value = networkChangeEvent.type
        modeState.value = AccModeSwitcher.currentMode()
    }
}
