/*
 * Drives the Mine tab and the pages it opens under Robolectric against a local BackendServer,
 * across both classic Views and Compose. The helpers act on whatever is on top: root picks the
 * latest showing dialog or the activity window. nodes gathers Compose semantics nodes, and texts
 * merges TextView texts with semantics texts. tap clicks a TextView or climbs to the nearest
 * semantics click action. Every action is followed by settle, which alternates main-looper idling
 * with real sleeps so server responses get posted and run. Opened pages are identified by the host
 * of the next started activity's data, which carries the route.
 */
package com.mitator.xspeed.base.tab.mine

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.mitator.xspeed.base.email.EmailActivity
import com.mitator.xspeed.base.tab.mine.xriver.MineXriverFragment
import com.tencent.xriver.account.AppHost
import com.zallalia.android.common.compose.state.MultiLanguageState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.KeyValueStore
import unnamed.NetworkHost
import java.time.Duration
import java.util.Base64
import java.util.Locale

/** The Mine tab and the pages it opens, on the stand-in backend's data. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MineTabTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    @Before
    fun start() {
        // Points the app at the shared server before any page is opened.
        AppHost.startBackend(server)
        // A zero animator scale lets dialogs and Compose transitions finish during settle.
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    @Test
    fun mineRowsOpenWhatTheyName() {
        val host = mine().get()
        // Reads the value with the same default as after the flip, so the test checks a toggle of
        // whatever is stored.
        val autoLaunch = KeyValueStore.getBoolean("startGameCtlUser", true)
        switch(host)
        assertEquals(!autoLaunch, KeyValueStore.getBoolean("startGameCtlUser", true))
        // Drains activities started so far, so each later read belongs to the row just tapped.
        while (shadowOf(app).nextStartedActivity != null) continue
        for ((row, route) in listOf("Game test" to "speedTest", "网络诊断" to "networkDiagnose", "APP设置" to "setting",
            "Keep running in background" to "web", "Feedback" to "login")) {
            tap(host, row)
            val opened = shadowOf(app).nextStartedActivity?.data
            // The row's text is the failure message, and the route is compared with the host of
            // the opened data URI.
            assertEquals(row, route, opened?.host)
            // The web row must carry the QA URL in its url query parameter.
            if (route == "web") assertEquals(NetworkHost.getQaUrl(), opened?.getQueryParameter("url"))
        }
    }

    @Test
    fun settingsPageShowsBothGroupsAndItsItemsWork() {
        var page = open("setting")
        assertTrue(texts(page).containsAll(listOf("Updates", "Language", "About", "Network info", "Rate us", "Share",
            "Personal information collected", "Personalized recommendations", "Personalized ads")))
        // Flips the page's only switch, then reopens the page, so the Off state is read from what
        // was stored rather than what was drawn.
        switch(page)
        page = open("setting")
        assertEquals(ToggleableState.Off, nodes(page).firstNotNullOf { it.config.getOrNull(SemanticsProperties.ToggleableState) })
        for ((row, route) in listOf("About" to "aboutUs", "Language" to "lan", "Share" to "zshareapk")) {
            tap(page, row)
            assertEquals(row, route, shadowOf(app).nextStartedActivity?.data?.host)
        }
        assertTrue("Check for updates" in texts(open("aboutUs")))
        val languages = open("lan")
        tap(languages, "简体中文")
        // Picking a language must change the app-wide language state and close the language page.
        assertEquals(Locale.SIMPLIFIED_CHINESE, MultiLanguageState.getCurrentLanguageState())
        assertTrue(languages.isFinishing)
    }

    @Test
    fun updatesRowOffersTheServersOptionalVersionToDownloadOrPutOff() {
        // Takes the update offer from the server's own state, so the checks follow whatever the
        // server holds.
        val offer = server.state().`object`("appUpdate")
        val url = offer["newVersionURL"].asString
        val browser = android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        // Registers an activity for ACTION_VIEW on the download URL, so an intent for it resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser)
        val page = open("setting")
        tap(page, "Updates")
        assertTrue(texts(page).toString(), texts(page).containsAll(listOf(offer["newVersionTitle"].asString, offer["newVersionInfo"].asString)))
        // Drains earlier starts so the next read is the download intent.
        while (shadowOf(app).nextStartedActivity != null) continue
        tap(page, "立即更新")
        // Choosing to update must open the server's URL and dismiss the dialog. The later choice
        // must only dismiss it.
        assertEquals(url, shadowOf(app).nextStartedActivity?.dataString)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        tap(page, "Updates")
        tap(page, "以后再说")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun messagesListOpenDeleteAndCountTheUnread() {
        // The list counts as loaded once "Welcome" is visible.
        val page = open("email") { "Welcome" in texts(it) } as EmailActivity
        assertTrue(texts(page).toString(), texts(page).containsAll(listOf("Season 12", "New lines in Japan", "Welcome")))
        assertEquals(3, unread(page))
        tap(page, "New lines in Japan")
        // Opening a message follows its link, here the speedTest route, and marks the message
        // read, so unread drops from 3 to 2.
        assertEquals("speedTest", shadowOf(app).nextStartedActivity?.data?.host)
        assertEquals(2, unread(page))
        // the delete mark of the last message, then the dialog's Delete
        nodes(page).filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") &&
            it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .maxBy { it.boundsInRoot.top }.config[SemanticsActions.OnClick].action!!.invoke()
        // Lets the confirmation dialog appear, so root and tap act on it.
        settle()
        tap(page, "Delete")
        assertFalse("Welcome" in texts(page))
        // Deleting "Welcome" drops unread to 1, so it was still unread.
        assertEquals(1, unread(page))
        // A freshly opened list still lacks it, so the deletion is kept and not only hidden.
        assertFalse("Welcome" in texts(open("email") { "Season 12" in texts(it) }))
        // the Mine tab's message icon: a red dot while a message is unread, none once it is read
        val mine = mine()
        assertTrue(redDot(mine.get()))
        tap(page, "Season 12")
        // Pause and resume let the tab refresh its count after "Season 12" is read.
        mine.pause().resume()
        settle()
        assertFalse(redDot(mine.get()))
    }

    @Test
    fun feedbackPageLoadsTheFeedbackWebPageWithTheServersData() {
        // Waits until some WebView in the page has loaded a URL.
        val page = open("aisee_feedback_activity") { p ->
            views(p.window.decorView).any { it is android.webkit.WebView && shadowOf(it).lastLoadedUrl != null } }
        val url = views(page.window.decorView).filterIsInstance<android.webkit.WebView>().first().let { shadowOf(it).lastLoadedUrl }
        assertTrue(url, url.startsWith("https://global.h5.aisee.qq.com/index?") && "customField=" in url)
        // Takes the data parameter between "&data=" and the next "&" and decodes it as URL-safe
        // Base64 into JSON text. No login happens in this test, and the payload must show the
        // guest platform.
        val data = String(Base64.getUrlDecoder().decode(url.substringAfter("&data=").substringBefore("&")))
        assertTrue(data, "\"platform\":\"guest\"" in data)
    }

    companion object {
        /** One server for the class: the app's API objects keep the host they were first built with. */
        private val server by lazy { BackendServer.start(0) }
    }

    /**
     * Hosts MineXriverFragment alone in a bare FragmentActivity. commitNow attaches it before
     * settle runs its loading.
     */
    private fun mine() = Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
        it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MineXriverFragment()).commitNow()
        settle()
    }

    /** Whether the top-right icon (messages) of the Mine tab has red at its top end. */
    private fun redDot(host: Activity): Boolean {
        // The icon is the rightmost clickable node touching the top edge, with a top below 1.
        val icon = nodes(host).filter { it.boundsInRoot.top < 1 && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .maxBy { it.boundsInRoot.right }.boundsInRoot
        val view = views(host.window.decorView).filterIsInstance<ViewRootForTest>().first().view
        // Draws the Compose host view into a bitmap. The pixel 8 px left and 8 px down from the
        // icon's top-right corner counts as red when red is above 200 and green below 80.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val pixel = picture.getPixel(icon.right.toInt() - 8, icon.top.toInt() + 8)
        return Color.red(pixel) > 200 && Color.green(pixel) < 80
    }

    private fun open(route: String, ready: (Activity) -> Boolean = { true }): Activity {
        val page = AppHost.open(route)
        val until = System.currentTimeMillis() + 20_000
        // The loop is a do-while, so settle runs at least once even when ready is already true.
        // Polling stops after 20 s of wall time, and the page is returned either way.
        do settle() while (!ready(page) && System.currentTimeMillis() < until)
        return page
    }

    /** Runs the main looper while the app's requests reach the stand-in server. */
    private fun settle() {
        // Each call runs 80 rounds, or 4 s of looper time (80 × 50 ms), plus about 1.6 s of real
        // sleep that lets the server's thread answer.
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The unread count the app asks the server for (email/redDot). */
    private fun unread(page: EmailActivity): Int {
        // Asks the server for the count, settles, then reads the model's redDotNum.
        page.model.getRedDotNum("default", "default")
        settle()
        return page.model.redDotNum.value
    }

    private fun root(page: Activity): View =
        ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView ?: page.window.decorView

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(page: Activity): List<SemanticsNode> =
        views(root(page)).filterIsInstance<ViewRootForTest>().onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun texts(page: Activity): List<String> = views(root(page)).filterIsInstance<TextView>().map { it.text.toString() } +
        nodes(page).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun tap(page: Activity, text: String) {
        // Classic TextViews are tried first, and Compose text only when none matches.
        val view = views(root(page)).firstOrNull { it is TextView && it.text.toString() == text }
        if (view != null) {
            view.performClick()
        } else {
            var node: SemanticsNode? = nodes(page).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            // Climbs parent nodes to the nearest one with a click action. If none has one, the !!
            // below throws.
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
            node!!.config[SemanticsActions.OnClick].action!!.invoke()
        }
        settle()
    }

    /** Flips the page's only switch. */
    private fun switch(page: Activity) {
        // Clicks the first toggleable node, which is assumed to be the page's only switch.
        nodes(page).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }
}
