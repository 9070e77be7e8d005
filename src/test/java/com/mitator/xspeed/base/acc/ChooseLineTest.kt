/*
 * Checks that changing the country line while a game is accelerating restarts acceleration on the
 * chosen line. The test makes the user VIP, accelerates, reads which of the two known lines is
 * current and picks the other one in the sheet. Success is judged in order: the first VPN service
 * stops itself, a new service runs whose status callback reports the chosen CLB key, and the page
 * shows the new country.
 */
package com.mitator.xspeed.base.acc

import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.tencent.xriver.account.AppHost.tap
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The line button lists the game's country lines; picking another while accelerating restarts on it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ChooseLineTest {
    private val host = AccHost()
    /**
     * Counts as ready when the shared status reaches ACC_SUCCESS, a stricter check than
     * vpnService's default, which looks for the stop button's text.
     */
    private val accelerating = { AccStatusViewModel.accState.value == AccStatusManager.AccState.ACC_SUCCESS }

    @After
    fun stop() = host.server.stop()

    @Test
    fun pickingALineRestartsOnIt() {
        host.makeVip()
        host.searchAndTapAccelerate("ember", "Ember Saga")
        val acc = host.next()
        val first = host.vpnService(acc, accelerating)
        waitFor("the line button: ${texts(acc)}") { texts(acc).any { it == "United States" || it == "Germany" } }
        val current = texts(acc).first { it == "United States" || it == "Germany" }
        tap(acc, current)
        // Maps the current line to the other line, with the CLB key and line name the sheet should
        // show. For example, if the current line is Germany, this gives United States, US and Los
        // Angeles 01.
        val (other, key, line) = if (current == "Germany") Triple("United States", "US", "Los Angeles 01") else Triple("Germany", "DE", "Frankfurt 01")
        tap(acc, other)
        waitFor("the sheet names the country's line: ${texts(acc)}") { line in texts(acc) }
        tap(acc, "Confirm line")
        // Waits for the first service to stop itself before the restart's service is looked for.
        waitFor("the first line's VPN stops") { shadowOf(first).isStoppedBySelf }
        // the restart takes its proxy from the chosen CLB, then accelerates again
        host.vpnService(acc) { AccStatusManager.callback?.clbKey == key && accelerating() }
        waitFor("the chosen line shows: ${texts(acc)}") { other in texts(acc) }
        assertEquals("210000004", AccelerateManager.getCurrentAccAppInfo()?.appId)
    }
}
