/*
 * Keeps one process-wide stream of network change events. postEvent records the latest event and
 * emits it, and each observeNetworkChange overload starts a coroutine that passes every received
 * event to its action. currentEvent builds a fresh event that uses the last posted event as its
 * previous state, and a process-lifecycle observer posts one on each app resume.
 */
package com.mitator.xspeed.core.networkchange

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mitator.xspeed.core.MnaContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import unnamed.LocalBroadcastSender
import unnamed.LogHelper
import unnamed.NetworkEvent
import unnamed.NetworkFlags
import unnamed.NetworkChannelInfo

/**
 * Broadcasts network environment change events.
 *
 * Holds a single process-wide [SharedFlow] and posts new events via
 * [postEvent].
 *
 * Consume via one of the typed observers:
 *  - [observeNetworkChange] (CoroutineScope overload, fire-and-forget child job)
 *  - [observeNetworkChange] (LifecycleOwner overload, collects only while at least minActiveState)
 *
 * Resume refresh is handled internally: when the app comes from background to
 * foreground, the monitor updates from [currentEvent] through [postEvent].
 */
object NetworkChangeMonitor {
    private const val TAG = "PREDL:::NetworkChangeMonitor:::"

    /**
     * With no replay, a collector only sees events emitted after it subscribed. With no
     * collectors, an emitted event is discarded. tryEmit returns false and drops the event once a
     * slow collector has filled the 64 buffer slots.
     */
    private val mutableEvents = MutableSharedFlow<NetworkEvent>(
        replay = 0,
        extraBufferCapacity = 64
    )

    /** Stream of network change events. */
    val events: SharedFlow<NetworkEvent> = mutableEvents.asSharedFlow()

    // Latest posted event
    @Volatile
    private var lastEvent: NetworkEvent? = null

    /**
     * Builds the latest network event from current network state.
     *
     * This is used when the app returns to foreground.
     */
    fun currentEvent(): NetworkEvent {
        val flags = NetworkFlags.getNetworkMask(MnaContext.appContext)
        val info = NetworkChannelInfo.from(MnaContext.appContext)
        // Read once so the null check and every field read below use the same event, even if
        // postEvent replaces it meanwhile.
        val localLastEvent = lastEvent
        return if (localLastEvent != null) {
            // Only the mask and network type are re-read. Cellular info and the private DNS values
            // get the last event's local value as both previous and local. Network info and
            // previousUseHttp3 are copied over unchanged.
            NetworkEvent(
                previousNetworkMask = localLastEvent.localNetworkMask,
                localNetworkMask = flags,
                previousNetworkType = localLastEvent.localNetworkType,
                localNetworkType = info.networkType,
                previousCellularInfo = localLastEvent.localCellularInfo,
                localCellularInfo = localLastEvent.localCellularInfo,
                previousPrivateDnsMode = localLastEvent.localPrivateDnsMode,
                localPrivateDnsMode = localLastEvent.localPrivateDnsMode,
                previousPrivateDnsServer = localLastEvent.localPrivateDnsServer,
                localPrivateDnsServer = localLastEvent.localPrivateDnsServer,
                previousUseHttp3 = localLastEvent.previousUseHttp3,
                localNetworkInfo = localLastEvent.localNetworkInfo,
            )
        } else {
            // With no earlier event, previous and local mask and type come from the same reading,
            // so this first event shows no mask or type change.
            NetworkEvent(
                previousNetworkMask = flags,
                localNetworkMask = flags,
                previousNetworkType = info.networkType,
                localNetworkType = info.networkType,
                previousCellularInfo = "",
                localCellularInfo = "",
                previousPrivateDnsMode = LocalBroadcastSender.getPreviousPrivateDnsMode(),
                localPrivateDnsMode = LocalBroadcastSender.getPrivateDnsMode(),
                previousPrivateDnsServer = LocalBroadcastSender.getPreviousPrivateDnsServer(),
                localPrivateDnsServer = LocalBroadcastSender.getPrivateDnsServer(),
                previousUseHttp3 = null,
                localNetworkInfo = info,
            )
        }
    }

    fun observeNetworkChange(
        scope: CoroutineScope,
        action: (event: NetworkEvent) -> Unit,
    ) {
        // The job is not returned, so collection ends only when scope is cancelled.
        scope.launch {
            events.collect {
                LogHelper.logDebug("$TAG received network change event in scope: $it")
                action(it)
            }
        }
    }

    // LifecycleOwner-bound observation: auto-cancels on DESTROYED, collects only while at least minActiveState
    fun observeNetworkChange(
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        action: (event: NetworkEvent) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // The collector is cancelled whenever the owner drops below minActiveState and
            // restarted on return. Events emitted in between are missed, because nothing is
            // replayed.
            lifecycleOwner.repeatOnLifecycle(minActiveState) {
                events.collect {
                    LogHelper.logDebug("$TAG received network change event in lifecycle: $it")
                    action(it)
                }
            }
        }
    }

    fun postEvent(event: NetworkEvent) {
        // Set before emitting, so any collector that calls currentEvent already sees this event as
        // the previous state.
        this.lastEvent = event
        val emitResult = mutableEvents.tryEmit(event)
        LogHelper.logDebug("$TAG postNetworkChangeEvent emitResult:$emitResult, $event")
    }

    /**
     * Runs once, on first access of the object. LifecycleRegistry requires addObserver on the main
     * thread, so from another thread the registration is posted and happens later. If the process
     * is already resumed at that point, the registry brings the observer up to RESUMED, so
     * onResume fires at once.
     */
    init {
        val action = Runnable {
            val observer = object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    LogHelper.logDebug("$TAG onResume - app came to foreground, posting network change event")
                    val event = currentEvent()
                    postEvent(event)
                }
            }
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run()
        else Handler(Looper.getMainLooper()).post(action)
    }
}
