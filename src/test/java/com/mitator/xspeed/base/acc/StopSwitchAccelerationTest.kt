/*
 * Takes one session through a switch and a stop. It accelerates one game, searches a second one
 * and accepts the switch prompt, then stops from the acceleration page. Each step waits on the
 * page texts or on AccStatusViewModel before checking its result. Once the second game runs, the
 * first service must have stopped itself. After Stop, the second service ends, no notification is
 * left, the state reaches ACC_STOPPED and the Accelerate button returns.
 */
package com.mitator.xspeed.base.acc

import android.app.NotificationManager
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.tencent.xriver.account.AppHost.tap
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Switching to another game asks first and goes on with it; stopping asks, ends the VPN and takes the notification away. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StopSwitchAccelerationTest {
    private val host = AccHost()
    private val accelerating = { AccStatusViewModel.accState.value == AccStatusManager.AccState.ACC_SUCCESS }

    @After
    fun stop() = host.server.stop()

    @Test
    fun switchAsksThenStopEndsIt() {
        host.makeVip()
        host.searchAndTapAccelerate("ember", "Ember Saga")
        // host.next() runs first, so the acceleration page is open before its VPN service is
        // waited for.
        val first = host.vpnService(host.next(), accelerating)
        val search = host.searchAndTapAccelerate("squad", "Tactic Squad")
        // Searching a second game while one is accelerating leads to this confirmation instead of
        // straight to the game's page.
        waitFor("asked to switch: ${texts(search)}") { "Switching stops the current acceleration." in texts(search) }
        tap(search, "Switch")
        val acc = host.next()
        val second = host.vpnService(acc, accelerating)
        waitFor("the stop button: ${texts(acc)}") { texts(acc).any { it.startsWith("Stop acceleration") } }
        assertTrue(shadowOf(first).isStoppedBySelf)
        assertEquals("210000005", AccelerateManager.getCurrentAccAppInfo()?.appId)
        assertTrue(texts(acc).toString(), "Tactic Squad" in texts(acc))

        // The stop button's label carries a running timer, so it is matched by prefix. The
        // following Stop tap answers the confirmation it opens.
        tap(acc, texts(acc).first { it.startsWith("Stop acceleration") })
        tap(acc, "Stop")
        waitFor("stopped: ${texts(acc)}") { shadowOf(second).isStoppedBySelf }
        val notifications = host.app.getSystemService(NotificationManager::class.java)
        // This runs right after the service stops itself, and an empty list shows the foreground
        // notification went away with it.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        waitFor("stopped state") { AccStatusViewModel.accState.value == AccStatusManager.AccState.ACC_STOPPED }
        waitFor("the start button again: ${texts(acc)}") { "Accelerate" in texts(acc) }
    }
}
