/*
 * Checks that the acceleration mode panel takes its labels from the cloud's "modeCfg" setting: it
 * waits for that setting, opens main, taps the guide button and waits for the labels.
 */
package com.tencent.xriver.shell

import android.view.View
import com.tencent.xriver.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.KeyValueStore

/** The stand-in's cloud config ("modeCfg") gives the labels of the acceleration mode panel. */
@RunWith(RobolectricTestRunner::class)
class CloudConfigScreenTest {
    @Test
    fun modeLabelsComeFromCloudConfig() {
        val run = ShellRun()
        assertTrue(run.waitFor { "Streams worldwide" in KeyValueStore.getString("modeCfg", "")!! })
        val main = run.open("main")
        main.findViewById<View>(R.id.guide_acc).performClick()
        // waitFor gives up after 40 seconds and returns false, so a missing label fails this
        // assertion instead of hanging the test.
        assertTrue(run.waitFor { run.texts().containsAll(listOf("Streams inside the mainland", "Games worldwide")) })
        run.stop()
    }
}
