/*
 * Drives the speed-test page through ShellRun. It opens the page, clicks the Bandwidth tab and
 * finds the BandwidthDetectFragment among nested fragments. It then sets the fragment's measured
 * results and calls finishSpeedTest directly, with no real measuring. The stored row is read back
 * through the OrmLite DAO from DatabaseHelper, and the same fragment's history RecyclerView must
 * show one item that is both bound and laid out. A second test calls calculateBandwidth on a
 * single sample.
 */
package com.mitator.xspeed.base.bandwidth

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mitator.xspeed.base.database.base.DatabaseHelper
import com.tencent.xriver.shell.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.NetworkFlags

/** A finished bandwidth test stores its conclusion row (OrmLite), and the page's history list reads it back. */
@RunWith(RobolectricTestRunner::class)
class BandwidthHistoryTest {
    /**
     * Collects fragments depth first through each child fragment manager, because the bandwidth
     * fragment may sit inside another fragment. The list gives each parent before its descendants.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }

    @Test
    fun conclusionRowIsStoredAndListed() {
        val run = ShellRun()
        val page = run.open("speedTest") as FragmentActivity
        // Collects every TextView in the tree. Only leaves are returned, and a ViewGroup is never
        // returned itself.
        fun texts(v: View): List<TextView> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)
        // The label may not be clickable itself, so the loop climbs through parents until it finds
        // a clickable view. If it reaches the root without one, the cast to View fails.
        texts(page.window.decorView).first { it.text == "Bandwidth" }.let { var v: View = it; while (!v.isClickable) v = v.parent as View; v.performClick() }
        var bandwidth: BandwidthDetectFragment? = null
        // Only a fragment whose view exists counts, so a fragment that is added but whose view
        // isn't created yet is skipped.
        assertTrue(run.waitFor { bandwidth = all(page.supportFragmentManager.fragments).filterIsInstance<BandwidthDetectFragment>().firstOrNull { it.view != null }; bandwidth != null })
        // the measured speeds, then what the download callback does when its samples are in
        bandwidth!!.uploadResult = 40.0
        bandwidth!!.downloadResult = 96.0
        bandwidth!!.finishSpeedTest(NetworkFlags.TYPE_WIFI)
        // A size of exactly 1 also shows that the finish stored only one row.
        assertTrue(run.waitFor { DatabaseHelper.getHelper().bandWidthConclusionResult.queryForAll().size == 1 })
        val row = DatabaseHelper.getHelper().bandWidthConclusionResult.queryForAll().single()
        assertEquals(96.0, row.downloadResult, 0.0)
        // The TYPE_WIFI flag is expected to be stored as the label Wi-Fi.
        assertEquals("Wi-Fi", row.netType)
        val list = bandwidth!!.requireView().findViewById<RecyclerView>(com.tencent.xriver.R.id.history_result_list)
        assertTrue(run.waitFor { list.adapter!!.itemCount == 1 })
        // itemCount 1 shows the adapter holds the row, and childCount 1 shows the RecyclerView
        // also laid it out.
        assertTrue("the row is laid out on the page", run.waitFor { list.childCount == 1 })
        run.stop()
    }

    /**
     * The expected 90 equals 11520 × 8 / 1024, so the value is returned as computed.
     */
    @Test
    fun aRateJustUnderAPlanTierIsKeptAsMeasured() {
        // samples in KB/s: 11520 KB/s is 90 Mbps, within the 100 Mbps tier, so no compensation
        assertEquals(90.0, BandwidthDetectFragment().calculateBandwidth(mutableListOf(11520.0)), 0.0)
    }
}
