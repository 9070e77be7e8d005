package com.tencent.xriver.shell

import android.provider.Settings
import android.view.View
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import com.tencent.xriver.R
import com.tencent.xriver.base.main.MainActivity
import com.tencent.xriver.base.main.login.XriverLoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stand-in's "ov/getAvailable" answer: unavailable shows the mainland notice and sends Mine to login; available shows none. */
@RunWith(RobolectricTestRunner::class)
class RegionGateTest {
    private val notice = "not available in mainland China"

    @Test
    fun unavailableShowsNoticeAndRedirects() {
        val run = ShellRun()
        // animations off, as StartApp sets them: the notice's endless marquee never lets the looper settle
        Settings.Global.putFloat(run.app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val client = run.server.state().`object`("client")
        client.addProperty("region", "CN")
        run.open("main")
        assertTrue(run.waitFor { run.top is MainActivity && run.texts().any { notice in it } })
        run.top.findViewById<View>(R.id.tab_mine).performClick()
        assertTrue(run.waitFor { run.top is XriverLoginActivity })

        client.addProperty("region", "HK")
        run.open("main")
        assertTrue(run.waitFor { !ChinaMainlandStateManager.state })
        assertTrue(run.waitFor { run.texts().none { notice in it } })
        run.stop()
    }
}
