package com.tencent.xriver.shell

import android.content.Context
import com.mitator.xspeed.core.login.MnaLogin
import com.tencent.mocmna.base.ad.core.ADManager
import com.tencent.xriver.base.main.ad.AdsActivity
import com.zallalia.android.framework.ZixieContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.KeyValueStore

/** A returning user's splash opens the ad page, which goes on to the splash's next route. */
@RunWith(RobolectricTestRunner::class)
class SplashOpensAdTest {
    @Test
    fun splashOpensAdPage() {
        val run = ShellRun()
        // not the first start: this version has run before
        run.app.getSharedPreferences("zixie_context", Context.MODE_PRIVATE).edit().putLong("last_version_code", ZixieContext.getVersionCode()).commit()
        val splashKey = "config_ad_splash" + ADManager.canShake() + MnaLogin.loginRet.userId
        assertTrue(run.waitFor { "mna" in KeyValueStore.getString(splashKey, "")!! })
        val splash = run.open("splash")
        assertTrue(run.waitFor { run.top is AdsActivity })
        assertTrue(splash.isFinishing)
        assertEquals("xriver://main", run.top.intent.getStringExtra("url"))
        run.stop()
    }
}
