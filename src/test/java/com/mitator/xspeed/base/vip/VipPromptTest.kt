/*
 * Drives the trace tool as a logged-in user who isn't VIP until the buy-VIP dialog appears, then
 * checks the route its picture starts; a second test checks that the main route with a tab query
 * loads the VIP tab's pay page. Each test gets its own BackendServer from AppHost.startBackend and
 * stops it afterwards, so backend state does not carry from one test to the next.
 */
package com.mitator.xspeed.base.vip

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.tencent.xriver.R
import com.tencent.xriver.account.AppHost
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import com.tencent.xriver.base.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The buy-VIP prompt of a tool used past its free uses, and the VIP tab it leads to, for a user who isn't VIP. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class VipPromptTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // startBackend also agrees to the privacy policy and initializes the app, so it must run
        // before any page is opened.
        server = AppHost.startBackend()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun traceBeyondItsFreeUsesShowsTheBuyVipPrompt() {
        AppHost.loginWithQq()
        val page = AppHost.open("trace")
        page.findViewById<EditText>(R.id.et_trace_ip).setText("localhost")
        val button = page.findViewById<TextView>(R.id.btn_trace)
        val start = app.getString(R.string.diagnose_start_speed_hint)
        var traces = 0 // each trace started uses one of the free uses (cloud key speedTestQuota, trace's default 3)
        // The prompt is told apart from other dialogs by its vip_image view, and lastOrNull takes
        // the newest one still showing.
        fun prompt() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.vip_image) != null }
        // The cap of 5 ends the loop if the prompt never shows. With 3 free uses, traces 1 to 3
        // run normally and the 4th click brings the prompt, so the loop exits with traces at 4.
        while (prompt() == null && traces < 5) {
            button.performClick()
            // Without this idle, waitFor could see the start text before the click's posted work
            // has run and pass at once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            waitFor("trace ${++traces} ends", 30) { button.text.toString() == start }
        }
        assertEquals("the buy-VIP prompt after the free uses", 4, traces)
        waitFor("the prompt shows its picture") { AppHost.buyVipShown() }
        // its picture leads to the VIP tab
        prompt()!!.findViewById<View>(R.id.vip_image).performClick()
        // The route may be started through the application context or through the page itself, so
        // both queues are checked.
        val next = shadowOf(app).nextStartedActivity ?: shadowOf(page).nextStartedActivity
        assertEquals("xriver://main?tab=vip_tab", next.dataString)
    }

    @Test
    fun mainRouteOpensTheTabItNames() {
        // AppHost.open also copies the query into extras, so tab=vip_tab reaches MainActivity both
        // in the data and as an extra.
        val main = AppHost.open("main?tab=vip_tab")
        assertTrue(main is MainActivity)
        waitFor("the VIP tab shows its pay page") {
            // runCatching covers the polls before the tab's WebView exists, when AppHost.webView's
            // first() throws.
            runCatching { shadowOf(AppHost.webView(main)).lastLoadedUrl.orEmpty() }.getOrDefault("").contains("/tmgaActivity/tmg-pay-h5/")
        }
    }
}
