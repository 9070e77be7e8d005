/*
 * Keeps two copy-on-write listener lists. A dispatch iterates a snapshot of each, so a listener
 * can add or remove itself inside its callback without an error, and that change takes effect from
 * the next event. Adding and removing work from any thread.
 */
package com.mitator.xspeed.core.networkchange

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.LogHelper
import unnamed.NetworkChangeEvent

/**
 * Hands each network change to the registered listeners on the main thread: full events to
 * unnamed.NetworkChangeListener, the new type code to NetworkChangeObserver.NetworkChangeListener.
 * A listener is registered once however often it is added.
 */
object NetworkChangeObserver {
    private const val TAG = "NetworkChangeObserver:::"

    interface NetworkChangeListener {
        fun onNetworkChanged(netType: Int)
    }

    private val eventListeners = CopyOnWriteArrayList<unnamed.NetworkChangeListener>()
    private val typeListeners = CopyOnWriteArrayList<NetworkChangeListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun addListener(listener: unnamed.NetworkChangeListener) {
        eventListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun addListener(listener: NetworkChangeListener) {
        typeListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: unnamed.NetworkChangeListener) {
        eventListeners.remove(listener)
    }

    @JvmStatic
    fun removeListener(listener: NetworkChangeListener) {
        typeListeners.remove(listener)
    }

    @JvmStatic
    fun notifyNetworkChanged(event: NetworkChangeEvent) {
        LogHelper.logDebug("$TAG notify $event")
        // Event listeners get the whole event first, each receiving both of its callbacks in this
        // order. Type listeners then get only curNetType.
        val dispatch = Runnable {
            for (listener in eventListeners) {
                listener.onNetworkChanged(event)
                listener.onNetworkChange(event)
            }
            for (listener in typeListeners) {
                listener.onNetworkChanged(event.curNetType)
            }
        }
        // On the main thread the listeners run at once, before notifyNetworkChanged returns. From
        // other threads they run later, in a message posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) dispatch.run() else mainHandler.post(dispatch)
    }
}
