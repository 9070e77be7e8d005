package com.mitator.xspeed.base.speed.test

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.tencent.xriver.R
import org.junit.After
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

/** The network tools opened by their routes, as the Mine tab and the app's links open them. */
@RunWith(RobolectricTestRunner::class)
class NetworkToolsTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        KeyValueStore.putString("MnaNetWorkBaseHost", server.hostSetting(), true)
        KeyValueStore.putString("cloudHost", BackendServer.HOST, true)
        KeyValueStore.putInt("cloudPort", server.port, true)
    }

    @After
    fun stop() = server.stop()

    private fun open(route: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("xriver://$route")).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent.setClassName(app, info.name)).setup().get().also { idle() }
    }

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
    fun networkInfoTellsThereIsNoWifi() {
        val page = open("networkinfo")
        assertTrue(texts(page.window.decorView).contains("Not connected to Wi-Fi"))
    }
}
