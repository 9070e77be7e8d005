package com.mitator.xspeed.base.acc.core.gamestatus

import android.app.Application
import android.net.VpnService
import androidx.test.core.app.ApplicationProvider
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.applist.data.AccAppInfo
import com.mitator.xspeed.base.applist.data.AccGameInfoHelper
import com.talrolor.mnanetcomm.wrapper.NetComm
import com.tencent.xriver.account.AppHost
import com.tencent.xriver.account.AppHost.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccGlobalState
import unnamed.NetCommMessageHandler
import unnamed.NetworkManager
import unnamed.SpeedTestCallback
import java.lang.ref.WeakReference
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * During an acceleration (set up here as AccelerateManager and CapCapture do it), a game's match
 * result, reported to the netcomm stand-in's transport port, reaches the game-status checker; a
 * match start whose game address is no bare IP still starts the match.
 */
@RunWith(RobolectricTestRunner::class)
class GameStatusTest {
    @Test
    fun matchResultReachesTheChecker() {
        val server = AppHost.startBackend()
        var game: AccAppInfo? = null
        AccGameInfoHelper.requestAccGameInfo("210000004", true, false, object : AccGameInfoHelper.AccGameInfoCallback {
            override fun onSuccess(result: AccAppInfo) { game = result }
            override fun onFailed(isInvalidError: Boolean) {}
        })
        waitFor("the game's acceleration config") { game != null }
        AccelerateManager.currentAccAppInfo = game
        NetworkManager.setIsAcc(true)
        val vpn = Robolectric.setupService(VpnService::class.java)
        NetComm.setNetCommHandler(NetCommMessageHandler())
        NetComm.setTransportConfig(19988, 0)
        GameStatusChecker(game, WeakReference(vpn), SpeedTestCallback(vpn)).start("127.0.0.1", 0)

        // the game on the device: "type:appId_userId_event_msg" to the transport port; event 210 = result, 1 = won
        val report = "17:210000004_u1_210_1".toByteArray()
        val app = ApplicationProvider.getApplicationContext<Application>()
        DatagramSocket().use { sdk ->
            waitFor("the checker passes the result on") {
                sdk.send(DatagramPacket(report, report.size, InetAddress.getLoopbackAddress(), 19988))
                shadowOf(app).broadcastIntents.any { it.action!!.endsWith(SpeedTestCallback.ACTION_PVP_RESULT) && it.getBooleanExtra("isGameEnd", false) }
            }
        }
        waitFor("the match is over") { GameStatusHelper.isSdkEnd() && !GameStatusHelper.isPvpStatus() }
        server.stop()
    }

    @Test
    fun startWithoutABareGameIpStartsTheMatch() {
        val server = AppHost.startBackend()
        AccelerateManager.currentAccAppInfo = AccAppInfo().apply { appId = "1104466820" }
        NetworkManager.setIsAcc(true)
        NetComm.setNetCommHandler(NetCommMessageHandler())
        NetComm.setTransportConfig(19988, 0)

        // event 12 = the match starts; its game address carries a port, so it is not a valid IP
        val start = "12:1104466820_u1_{\"game_ip\":\"127.0.0.1:10012\"}".toByteArray()
        DatagramSocket().use { it.send(DatagramPacket(start, start.size, InetAddress.getLoopbackAddress(), 19988)) }
        waitFor("the start reports the game's address, attributed by the cloud") { AccGlobalState.gameVipProvince == "Loopback" }
        server.stop()
    }
}
