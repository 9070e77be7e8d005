/*
 * Tests media acceleration on the main page in its mainland and global modes. MediaAccHost holds
 * the shared steps: a new AccHost per test, opening MainActivity after a mode is selected, tapping
 * Compose text with a real touch, and the buy-VIP-then-accelerate sequence. Each subclass has one
 * test, so a mode or line picked in one test does not carry into another. MediaAccTest expects the
 * Hong Kong line, which MediaLinePickTest changes to Japan.
 */
package com.mitator.xspeed.base.intlmedia

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.mitator.xspeed.base.acc.AccHost
import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.tab.acc.xriver.mode.AccelerateModeManager
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.tencent.xriver.account.AppHost.tap
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import com.tencent.xriver.base.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Media acceleration (one JVM a class): not VIP gets the buy-VIP prompt; VIP (set here) accelerates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
abstract class MediaAccHost {
    /**
     * Created again in start() for every test, and its backend is stopped in stop(). Because it is
     * lateinit, using it before start() throws.
     */
    protected lateinit var host: AccHost

    @Before
    fun start() { host = AccHost() }

    @After
    fun stop() = host.server.stop()

    protected fun page(mode: AccelerateMode): Activity {
        // The mode is selected first, so it is already set when MainActivity is created.
        AccelerateModeManager.selectMode(mode)
        return host.open(Intent(host.app, MainActivity::class.java))
    }

    /** A finger taps the shown [text]: the global page's start button takes gestures, not clicks. */
    protected fun touch(page: Activity, text: String) {
        // Finds the Compose roots in the window. A view that is a ViewRootForTest ends the search
        // on that branch, and any other ViewGroup has its children searched.
        fun roots(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        // Each root is measured and laid out first, so node sizes and bounds are current. The
        // first root that shows the text is used, and first throws if no root shows it.
        val root = roots(page.window.decorView).onEach { it.measureAndLayoutForTest() }.first { r -> shown(r, text) != null }
        val node = shown(root, text)!!
        // The tap lands at the center of the node's bounds in root coordinates, the same
        // coordinates as the root view that receives the events.
        val at = node.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        // Down and up share the down time t and carry the event time t + 50, so the pair reads as
        // one short tap.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { root.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, it, at.x, at.y, 0)) }
    }

    /**
     * Searches unmerged nodes for an exact text match. A node of zero width is skipped, since it
     * isn't laid out on screen.
     */
    private fun shown(root: ViewRootForTest, text: String): SemanticsNode? = root.semanticsOwner.getAllSemanticsNodes(false)
        .firstOrNull { n -> n.size.width > 0 && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** After a start: the buy-VIP prompt; then as VIP [start] runs the VPN until the page shows [stop] (the app's rating prompt closed). */
    protected fun vipThenAccelerate(page: Activity, stop: String, start: () -> Unit) {
        // The first start must bring up the buy-VIP prompt. Only after that is the user made VIP
        // and the start run again.
        waitFor("buy-VIP prompt: ${texts(page)}") { host.buyVipShown() }
        ShadowDialog.getLatestDialog().dismiss()
        host.makeVip()
        // makeVip waits only for eSportMode, so the media privilege is waited for separately.
        waitFor("videoSpeed") { PrivilegeManager.hasPrivilege("videoSpeed") }
        start()
        // vpnService also steps through the VPN guide and the consent page, and it closes the
        // rating prompt while it waits for the stop text.
        host.vpnService(page) { stop in texts(page) }
    }
}

class MediaAccTest : MediaAccHost() {
    @Test
    fun mainlandMediaShowsLineAndAcceleratesAsVip() {
        val page = page(AccelerateMode.MEDIA_CN)
        waitFor("the line: ${texts(page)}") { "Hong Kong" in texts(page) }
        // The pattern takes a delay of at least 1 ms with no leading zero, such as 35ms, so 0ms
        // does not count as measured.
        waitFor("the line's measured delay: ${texts(page)}") { texts(page).any { it.matches(Regex("[1-9][0-9]*ms")) } }
        tap(page, "Accelerate")
        // on success the page offers to restart the app first
        vipThenAccelerate(page, "Restart the app to apply the acceleration.") { tap(page, "Accelerate") }
        // OK answers the restart prompt, and only after that does the page show acceleration as
        // running.
        tap(page, "OK")
        waitFor("accelerating") { host.closeRatingPrompt(page); "Stop acceleration" in texts(page) }
    }
}

/** Its own JVM: the pick is kept, and MediaAccTest starts on the default line. */
class MediaLinePickTest : MediaAccHost() {
    @Test
    fun mainlandMediaMeasuresPickedLine() {
        val page = page(AccelerateMode.MEDIA_CN)
        waitFor("the line: ${texts(page)}") { "Hong Kong" in texts(page) }
        // Tapping the current line's name opens the line sheet.
        tap(page, "Hong Kong")
        waitFor("the sheet's lines: ${texts(page)}") { "Japan" in texts(page) }
        tap(page, "Japan")
        tap(page, "Confirm line")
        // The picked country and a measured delay must both be shown at the same time.
        waitFor("the picked line's measured delay: ${texts(page)}") { texts(page).let { "Japan" in it && it.any { t -> t.matches(Regex("[1-9][0-9]*ms")) } } }
    }
}

class IntlMediaAccTest : MediaAccHost() {
    @Test
    fun globalMediaRegionSheetKeepsChoiceAndAcceleratesAsVip() {
        val page = page(AccelerateMode.MEDIA_GLOBAL)
        waitFor("Netflix tab: ${texts(page)}") { "Netflix · Select line" in texts(page) }
        tap(page, "Netflix · Select line")
        waitFor("the stand-in's regions: ${texts(page)}") { texts(page).containsAll(listOf("Singapore", "Japan", "United States")) }
        // "--" marks a region that isn't measured yet, and this wait passes waitFor a longer limit
        // than the others.
        waitFor("the regions' measured delays: ${texts(page)}", 15) { texts(page).none { it == "--" } }
        tap(page, "Japan")
        tap(page, "Confirm line") // confirming starts acceleration on that region
        // The global page's start button reacts to gestures, so touch is used here, not tap.
        vipThenAccelerate(page, "Stop") { touch(page, "Accelerate") }
        ShadowDialog.getShownDialogs().toList().forEach { it.dismiss() } // the page under the VPN guide keeps the region
        assertTrue(texts(page).toString(), "Japan" in texts(page))
    }
}
