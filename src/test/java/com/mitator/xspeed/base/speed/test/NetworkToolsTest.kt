package com.mitator.xspeed.base.speed.test

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.mitator.xspeed.base.ext.view.chart.WifiChannelChart
import com.tencent.xriver.R
import com.zallalia.android.lib.adapter.CardBaseAdapter
import unnamed.ApCardItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import unnamed.KeyValueStore
import com.tencent.xriver.account.AppHost
import com.tencent.xriver.account.AppHost.waitFor

/** The network tools opened by their routes, as the Mine tab and the app's links open them. */
@RunWith(RobolectricTestRunner::class)
class NetworkToolsTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    // one server for the class: the app's API services keep the host they were first made with
    companion object {
        val server by lazy { BackendServer.start(0) }
        // the host's resolver knows one dotted name for this machine (set before the JVM's first lookup)
        init { System.setProperty("jdk.net.hosts.file", java.io.File.createTempFile("hosts", "").apply { writeText("127.0.0.1 localhost game.test gameserver-a.example\n") }.path) }
    }

    @Before
    fun start() {
        AppHost.startBackend(server)
    }

    private fun open(route: String): Activity = AppHost.open(route).also { idle() }

    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    private fun tap(root: View, text: String) {
        var v: View? = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        idle()
    }

    @Test
    fun dnsTabRejectsAnIpAddressWithItsOwnMessage() {
        val page = open("speedTest")
        tap(page.window.decorView, "DNS")
        page.findViewById<EditText>(R.id.search_edit_text).setText("1.2.3.4")
        page.findViewById<View>(R.id.resolve_button).performClick()
        idle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("Please enter a valid domain."))
    }

    @Test
    fun dnsTabResolvesANameToTheHostsAddress() {
        val page = open("speedTest")
        tap(page.window.decorView, "DNS")
        page.findViewById<EditText>(R.id.search_edit_text).setText("game.test")
        page.findViewById<View>(R.id.resolve_button).performClick()
        val row = app.getString(R.string.tab_speedtest_dns_resolved_ip)
        waitFor("the resolved IP", 30) { texts(page.window.decorView).let { it[it.indexOf(row) + 1] == "127.0.0.1" } }
    }

    @Test
    fun networkInfoTellsThereIsNoWifi() {
        val page = open("networkinfo")
        assertTrue(texts(page.window.decorView).contains("Not connected to Wi-Fi"))
    }

    @Test
    fun pingByCategoryShowsTheRepliesOfTheStandInsTarget() {
        // the cloud key "pingList" points at the stand-in's list (its category "Local": localhost, 127.0.0.1)
        KeyValueStore.putString("pingList", server.baseUrl() + "ping/ping.json", true)
        val page = open("ping")
        waitFor("the stand-in's categories") { texts(page.window.decorView).contains("Local") }
        tap(page.window.decorView, "Local")
        waitFor("its targets") { texts(page.window.decorView).contains("localhost") }
        tap(page.window.decorView, "localhost")
        waitFor("ping replies") { texts(page.window.decorView).any { "bytes from" in it && "icmp_seq=2" in it } }
    }

    /** Login stands before trace and the gateway check: QQ sign-in on the stand-in, as AccountTest does. */
    @Test
    fun traceAsksForAnAddressThenListsTheLoopbackHop() {
        AppHost.loginWithQq()
        val page = open("trace")
        val address = page.findViewById<EditText>(R.id.et_trace_ip)
        address.setText("")
        page.findViewById<View>(R.id.btn_trace).performClick()
        idle()
        val toast = ShadowToast.getLatestToast()!!
        assertTrue((texts(toast.view ?: View(app)) + "${ShadowToast.getTextOfLatestToast()}").contains(app.getString(R.string.trace_add_first)))
        address.setText("localhost")
        page.findViewById<View>(R.id.btn_trace).performClick()
        waitFor("the loopback hop") { texts(page.window.decorView).contains("127.0.0.1") }
    }

    @Test
    fun routerTabPingsTheGatewayTheWifiReports() {
        AppHost.loginWithQq()
        AppHost.joinWifi()
        val page = open("speedTest")
        tap(page.window.decorView, "Router")
        val start = views(page.window.decorView).first { it.id == R.id.click_start && it.isShown } as TextView
        start.performClick()
        val restart = app.getString(R.string.tab_speedtest_router_restart)
        val until = System.currentTimeMillis() + 60_000
        while (start.text.toString() != restart && System.currentTimeMillis() < until) { idle(100); Thread.sleep(20) }
        assertEquals(restart, start.text.toString())
    }

    @Test
    fun gameTestOnAPickedGameRunsToAVerdict() {
        AppHost.loginWithQq()
        KeyValueStore.putInt("diagnoseTestTime", 5)
        val search = open("search_applist?isfromdiagnose=1")
        search.findViewById<EditText>(R.id.search_et).setText("Kart")
        search.findViewById<View>(R.id.search_confirm).performClick()
        waitFor("a hit") { AppHost.texts(search).contains("Neon Kart") }
        AppHost.tap(search, "Select")
        val page = open("speedTest")
        waitFor("the picked game") { AppHost.texts(page).containsAll(listOf("Neon Kart", "Start test")) }
        AppHost.tap(page, "Start test")
        // a good verdict may ask for a rating (at random): the user closes it
        waitFor("the verdict", 40) { AppHost.closeRatingPrompt(page); AppHost.texts(page).containsAll(listOf("Test again", "Bandwidth result")) }
        val texts = AppHost.texts(page)
        assertTrue("a verdict: $texts", texts[texts.indexOf("Bandwidth result") + 1].isNotBlank())
        assertTrue("a measured delay: $texts", texts[texts.indexOf("Mobile channel delay") - 2].toIntOrNull() != null)
        // the one line's status strip, the card's last text, tells that line's verdict
        val normal = texts[texts.indexOf("Bandwidth result") + 1].startsWith(app.getString(R.string.tv_diagnose_net_normal))
        assertEquals(app.getString(if (normal) R.string.tv_diagnose_normal else R.string.tv_diagnose_poor), texts.last())
    }

    @Test
    fun bandwidthTestMeasuresBothWaysAndShowsItsLevel() {
        AppHost.loginWithQq()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val page = open("speedTest")
        tap(page.window.decorView, "Bandwidth")
        (views(page.window.decorView).first { it.id == R.id.click_start && it.isShown }).performClick()
        val card = page.findViewById<View>(R.id.layout_result)
        waitFor("the level card", 60) { card.isShown }
        val row = com.mitator.xspeed.base.database.base.DatabaseHelper.getHelper().bandWidthConclusionResult.queryForAll().single()
        assertTrue("upload ${row.uploadResult}, download ${row.downloadResult}", row.uploadResult > 0 && row.downloadResult > 0)
        // the level of the bundled table that the faster rate reaches
        assertTrue(page.findViewById<TextView>(R.id.text_speedResultTitle).text.toString() in listOf("Basic", "Good", "Fast", "Very fast"))
    }

    @Test
    fun channelMapChartsTheAccessPointsOfTheScanAfterLocationIsAllowed() {
        AppHost.joinWifi()
        val page = open("speedTest")
        tap(page.window.decorView, "Channels")
        (views(page.window.decorView).first { it.id == R.id.click_start && it.isShown }).performClick()
        idle()
        AppHost.tap(page, app.getString(R.string.privacy_agreement_agree))
        // the system's permission prompt, where the user allows
        val ask = shadowOf(page).nextStartedActivity
        AppHost.allowPermissions(Robolectric.buildActivity(com.mitator.xspeed.permission.MnaPermissionsActivityV2::class.java, ask).setup().get())
        // the page reads the scan on its 5 s round on the app's worker looper
        shadowOf(unnamed.BackgroundExecutor.getInstance().getLooper(1)).idleFor(Duration.ofSeconds(5))
        idle()
        tap(page.window.decorView, "2.4 GHz")
        val aps = (page.findViewById<RecyclerView>(R.id.list_wifiAp).adapter as CardBaseAdapter).data.mapNotNull { (it as? ApCardItem)?.apInfo?.channelName }
        assertEquals(listOf("HomeNet", "Cafe", "Office"), aps)
        assertEquals(3, page.findViewById<WifiChannelChart>(R.id.wifi_channel_chart_24g).data.dataSetCount)
    }

    @Test
    fun aPrivateDnsChangeReadBeforeTheNetworkBroadcastIsInItsEvent() {
        android.provider.Settings.Global.putString(app.contentResolver, "private_dns_mode", "hostname")
        // the channel map's round reads the network again before the system's broadcast arrives
        unnamed.LocalBroadcastSender.send(app)
        AppHost.joinWifi()
        // the system's broadcast of the switch, handed to the receiver the app registers at its start (as the first test's app did)
        com.mitator.xspeed.core.networkchange.NetworkChangeReceiver().onReceive(app, android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        val event = org.robolectric.util.ReflectionHelpers.getField<unnamed.NetworkEvent>(
            com.mitator.xspeed.core.networkchange.NetworkChangeMonitor, "lastEvent")
        assertEquals(null to "hostname", event.previousPrivateDnsMode to event.localPrivateDnsMode)
    }

    @Test
    fun roamingTestRunsToItsEnd() {
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val page = open("userAreaRoamingTest")
        AppHost.tap(page, "重新测试")
        waitFor("the results of a finished run", 60) {
            AppHost.texts(page).let { "gameserver-a.example" in it && "📋 复制" in it && "测试中..." !in it }
        }
        // the page ends scrolled to the traces: the hosts file's game server, traced to 127.0.0.1, with the stand-in's
        // named area for it from the one getIpInfo answer that the trace page reads too
        assertTrue(AppHost.texts(page).contains("目标IP: 127.0.0.1(Local,This machine,Loopback,None)"))
    }
}
