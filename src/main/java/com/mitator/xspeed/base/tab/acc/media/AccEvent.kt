/*
 * Defines the closed set of inputs for the acceleration screen as ViewEvent subtypes. Because the
 * class is sealed, a `when` over AccEvent can be exhaustive without an else branch. Data classes
 * carry payloads, and the objects are singletons without parameters.
 */
package com.mitator.xspeed.base.tab.acc.media

import android.app.Activity
import com.mitator.xspeed.base.acc.manager.AccStatusManager.AccState
import com.mitator.xspeed.mvi.ViewEvent
import unnamed.AccCountryLineInfo
import unnamed.NetworkChangeEvent

sealed class AccEvent : ViewEvent {
    data class Initial(val appId: String) : AccEvent()

    data class StartAcc(val activity: Activity, val appId: String) : AccEvent()
    data class StopAcc(val activity: Activity, val showDialog: Boolean) : AccEvent()
    data class UpdateAccStatus(val accState: AccState) : AccEvent()
    /**
     * Progress arrives as an Int, while AccGameState.accProgress is a Float.
     */
    data class UpdateAccProgress(val progress: Int) : AccEvent()

    object Refresh : AccEvent()

    /**
     * The three values line up with networkLag, networkReduced and networkStability in
     * AccGameState.
     */
    data class UpdateNetworkQuality(
        val lag: Int,
        val reduced: Int,
        val stability: Int
    ) : AccEvent()

    data class UpdateClbInfo(val selectAccClbInfo: AccCountryLineInfo?) : AccEvent()

    data class NetworkChange(val networkChangeEvent: NetworkChangeEvent) : AccEvent()

    object Retry : AccEvent()
    object Dismiss : AccEvent()
    object Close : AccEvent()
    object Back : AccEvent()
    data class SimulateRegionChange(val recommendClb: String) : AccEvent()
}
