package com.mitator.xspeed.base.acc

import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Start: a user who isn't VIP is offered VIP; a VIP (set by the test) accelerates with the notification. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AccelerateGameTest {
    private val host = AccHost()

    @After
    fun stop() = host.server.stop()

    @Test
    fun notVipGetsBuyVipThenVipAccelerates() {
        val page = host.searchAndTapAccelerate("ember", "Ember Saga")
        val acc = host.next()
        waitFor("buy-VIP dialog: ${texts(acc)}") { host.buyVipShown() }
        assertNull(shadowOf(host.app).peekNextStartedService())
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        host.makeVip()
        host.tapAccelerate(page)
        val service = host.vpnService(acc) // waits for "Stop acceleration 00:00:00"
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }
}
