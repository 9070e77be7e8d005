package com.tencent.xriver.shell

import com.mitator.xspeed.review.MnaAppReviewManager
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
        run.open("main")
        MnaAppReviewManager.showByScene("unknownScene")
        assertTrue(run.dialog() == null)
        MnaAppReviewManager.showByScene("bandwidthSpeed")
        assertTrue(run.waitFor { run.texts().any { "Your rating helps us improve." in it } })
        run.stop()
    }
}
