package com.tencent.xriver.shell

import com.mitator.xspeed.review.MnaAppReviewManager
import com.tencent.xriver.account.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.KeyValueStore

/** The review prompt: the cloud's "userGradeNew" enables it for its scenes, and a scene shows it. */
@RunWith(RobolectricTestRunner::class)
class AppReviewTest {
    @Test
    fun promptShowsOnItsScene() {
        val run = ShellRun()
        assertTrue(run.waitFor { "bandwidthSpeed" in KeyValueStore.getString("userGradeNew", "")!! })
        // the setting is read at the next start; the app shows its prompt there (after a coin flip, left out here)
        MnaAppReviewManager.init(MnaAppReviewManager::showMnaReview)
        val main = run.open("main")
        MnaAppReviewManager.showByScene("unknownScene")
        assertTrue(run.dialog() == null)
        MnaAppReviewManager.showByScene("bandwidthSpeed")
        assertTrue(run.waitFor { run.texts().any { "Your rating helps us improve." in it } })
        // "Send feedback" acts: the app's page in a market
        AppHost.tap(main, "Send feedback")
        assertEquals("market://details?id=${main.packageName}", run.started()?.dataString)
        run.stop()
    }
}
