/*
 * Runs the app's cloud-config and game-tag requests under Robolectric against a local
 * BackendServer. Before each test the key-value settings are pointed at the server's host and
 * port, and after each test the server is stopped. The first test checks the values the fetched
 * config leaves in the store; the second checks a parsed game list, then a null result once the
 * server is down.
 */
package com.mitator.xspeed.api

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.zallalia.android.framework.ZixieContext
import com.mitator.xspeed.base.applist.api.AppListApiHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.GameAccTagResponse
import unnamed.KeyValueStore
import unnamed.MnaCloudRequest

/** The app's own requests reach the stand-in server through the settings that point them there. */
// The app's Application is not in the build yet; the request path needs no more than the framework's context.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackendRequestTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // what the app's Application (a BaseApplication) does first
        ZixieContext.attachApplication(ApplicationProvider.getApplicationContext())
        // The port stored below as cloudPort is server.port, not the 0 passed here.
        server = BackendServer.start(0)
        KeyValueStore.putString("MnaNetWorkBaseHost", server.hostSetting(), true)
        KeyValueStore.putString("cloudHost", BackendServer.HOST, true)
        KeyValueStore.putInt("cloudPort", server.port, true)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun cloudConfigIsFetchedAndKept() {
        MnaCloudRequest.initCloudConf(null)
        assertEquals("1", KeyValueStore.getString("vpnFlowDisplay", ""))
        assertEquals(4, KeyValueStore.getString("modeCfg", "").split('#').size)
    }

    private fun tags(): GameAccTagResponse? {
        // requestAccTagContent answers through a callback, so the loop runs queued main-looper
        // tasks every 20 ms until done is set or 10 seconds pass; a missing answer fails the test
        // instead of returning null.
        var done = false
        var result: GameAccTagResponse? = null
        AppListApiHelper.requestAccTagContent(1) { result = it; done = true }
        val until = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("no answer", true, done)
        return result
    }

    @Test
    fun gameListComesBackParsedAndNullWhenTheServerIsDown() {
        val games = tags()!!.data!!.list!!.map { it.gameName }
        assertEquals(listOf("Sky Arena", "Last Zone", "Neon Kart", "Ember Saga", "Tactic Squad"), games)
        // After the stop, the same request must still call back, and with null.
        server.stop()
        assertNull(tags())
    }
}
