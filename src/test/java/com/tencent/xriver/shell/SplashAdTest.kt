package com.tencent.xriver.shell

import android.view.View
import com.mitator.xspeed.core.login.MnaLogin
import com.tencent.mocmna.base.ad.core.ADManager
import com.tencent.xriver.R
import com.tencent.xriver.base.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.KeyValueStore

/** The splash ad page shows the ad of the stand-in's config with its countdown; skip goes on to its next route. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Test
    fun adShowsAndSkipGoesOn() {
        val run = ShellRun()
        // the splash ad setting and the cloud's delivery address arrive from the stand-in
        val splashKey = "config_ad_splash" + ADManager.canShake() + MnaLogin.loginRet.userId
        assertTrue(run.waitFor { KeyValueStore.getString("deliverSplashCfg", "")!!.contains(":${run.server.port}/") && "mna" in KeyValueStore.getString(splashKey, "")!! })
        val ads = run.open("ads_activity?url=xriver://main")
        val skip = ads.findViewById<android.widget.TextView>(R.id.skip_btn)
        assertTrue("no ad shown", run.waitFor { skip.visibility == View.VISIBLE && "跳过" in skip.text })
        assertTrue(ads.findViewById<View>(R.id.intel_delivery_layout).visibility == View.VISIBLE)
        skip.performClick()
        run.waitFor { run.top is MainActivity }
        assertEquals(MainActivity::class.java, run.top.javaClass)
        assertTrue(ads.isFinishing)
        run.stop()
    }
}
