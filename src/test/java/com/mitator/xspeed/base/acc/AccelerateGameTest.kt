package com.mitator.xspeed.base.acc

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.acc.core.oversea.OverseaDomainBlackListManager
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.KeyValueStore
import unnamed.TrafficRecord

/**
 * Start: a user who isn't VIP is offered VIP; a VIP (set by the test) accelerates with the notification.
 * What the start hands the VPN engine: the game's special proxy group, and no domain block list without its MD5.
 */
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

    @Test
    fun mainChannelFailedGivesTheSpecialProxyGroupTheAuxProxies() {
        // the cloud's group, "area_mainProxy_auxProxy_set," per area
        val group = "1_10.0.0.1:8000_10.0.0.2:8000_0,2_10.0.0.3:8000_10.0.0.4:8000_1,"
        assertEquals("1_10.0.0.2:8000_10.0.0.2:8000_0,2_10.0.0.4:8000_10.0.0.4:8000_1,", ProxyUpdateHelper.handleGameProxy(group, true))
    }

    @Test
    fun domainBlackListWithoutItsMd5IsNotApplied() {
        // the cloud's "url;encryptMd5;decryptMd5" without its MD5s, and no list cached
        KeyValueStore.putString("domainCtl", host.server.baseUrl() + "domains", true)
        assertEquals(-1, OverseaDomainBlackListManager.setDomainBlackList(false))
    }

    @Test
    fun summaryReportGetsTheLocationsOfItsIps() {
        val summary = AccSummary().apply { trafficRecordList = listOf(TrafficRecord().apply { ip = "127.0.0.1" }) }
        var locations: Map<String, String>? = null
        AccSummaryReportRepository.getAllIpLocationMapInfo(listOf(summary)) { locations = it }
        waitFor("the locations") { locations != null }
        assertEquals(mapOf("127.0.0.1" to "Loopback"), locations)
    }
}
