/*
 * Shows popups one at a time. willShowPopup wraps the display lambda in a PopupItem and, after an
 * optional delay, emits it on a shared flow. A collector started in init runs each lambda on the
 * Main dispatcher with a dismiss callback, then blocks on the item's latch until dismissPopup
 * counts it down. Because the flow has no buffer, later emits suspend until the collector is free
 * again, so popups queue in arrival order. currentItem decides which latch dismissPopup releases.
 */
package com.mitator.xspeed.component.popup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CountDownLatch
import unnamed.AppLogger

object PopupManager {

    private val managerScope by lazy {
        // SupervisorJob keeps a failing child launch from cancelling the scope and, with it, the
        // collector.
        CoroutineScope(Dispatchers.Default + SupervisorJob())
    }

    private var currentItem: PopupItem? = null

    private val _popUpState by lazy {
        MutableSharedFlow<PopupItem>()
    }
    val popUpStateFlow = _popUpState.asSharedFlow()

    init {
        managerScope.launch {
            popUpStateFlow
                .collect { popupItem ->
                    val popImpl = popupItem.popupImpl
                    if (popImpl != null) {
                        AppLogger.e("popup::: init 2")
                        currentItem = popupItem
                        // The popup is launched separately so that the collector can go on to
                        // block on the latch without holding the Main thread.
                        managerScope.launch {
                            withContext(Dispatchers.Main) {
                                popImpl {
                                    dismissPopup()
                                }
                            }
                        }
                        AppLogger.e("popup::: start wait 3")
                        // Wait until dismissPopup() releases the latch before taking the next popup
                        popupItem.countDownLatch.await()
                        AppLogger.e("popup::: wait 4")
                    } else {
                        AppLogger.e("popup::: empty")
                    }
                }
        }
    }


    data class PopupItem(
        val countDownLatch: CountDownLatch = CountDownLatch(1),
        val popupImpl: ((() -> Unit) -> Unit)? = null
    )

    fun dismissPopup(callback: (() -> Unit)? = null) {
        /**
         * The callback runs before the latch is released, so it finishes before the next popup is
         * taken. With no current popup nothing is released, and a repeated call on an already
         * released latch has no further effect.
         */
        callback?.invoke()
        currentItem?.countDownLatch?.countDown()
    }

    fun willShowPopup(
        delayTimeInMillis: Long = 0,
        popupImpl: (dismissCallback: () -> Unit) -> Unit,
    ) {
        managerScope.launch {
            AppLogger.e("popup::: add 0")
            if (delayTimeInMillis > 0) {
                delay(delayTimeInMillis)
            }
            val popupItem = PopupItem(
                popupImpl = popupImpl,
            )
            AppLogger.e("popup::: add 1")
            // Waits for the collector to subscribe, because an emit with no subscribers and no
            // replay would drop the popup.
            _popUpState.subscriptionCount.first { it > 0 }
            _popUpState.emit(popupItem)
        }
    }
}
