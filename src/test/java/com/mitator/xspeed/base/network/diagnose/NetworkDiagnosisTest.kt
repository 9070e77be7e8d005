package com.mitator.xspeed.base.network.diagnose

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import backend.BackendServer
import com.tencent.xriver.account.AppHost
import com.tencent.xriver.account.AppHost.tap
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import com.tencent.xriver.shell.ShellRun
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The network diagnosis wizard (Mine → 网络诊断) on a domain the user types, and its report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class NetworkDiagnosisTest {
    private lateinit var run: ShellRun

    @Before
    fun start() {
        Settings.Global.putFloat(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        run = ShellRun()
    }

    @After
    fun stop() = run.stop()

    private fun done(page: Activity) = texts(page).any { it.startsWith("1. 网络稳定性评分") }

    /** Quick start without a game: the picker opens, the stand-in's address typed as a URL is added to it and picked, which starts a run. */
    private fun diagnoseTypedDomain(): Activity {
        val domain = BackendServer.HOST
        val page = run.open("networkDiagnose")
        tap(page, "快速诊断")
        waitFor("the picker") { "选择游戏" in texts(page) }
        tap(page, "添加自定义域名")
        waitFor("the domain dialog") { "添加自定义域名" in texts(page) && "添加" in texts(page) }
        AppHost.type(page, run.server.baseUrl() + "path")
        waitFor("the domain parsed from the URL") { "解析域名：$domain" in texts(page) }
        tap(page, "添加")
        // the stored domain is listed when the picker opens again (on the JVM host a new row isn't laid out in the open sheet)
        tap(page, "关闭")
        waitFor("the picker closed") { "选择游戏" !in texts(page) }
        tap(page, "快速诊断")
        waitFor("the typed domain in the picker") { domain in texts(page) }
        tap(page, domain)
        waitFor("a score", 60) { done(page) }
        return page
    }

    /** The DNS phase asks each of its servers (the setting points them at the stand-in's) with the app's own query. */
    @Test
    fun dnsPhaseAsksTheServersOfTheSetting() {
        val dns = com.mitator.xspeed.base.network.diagnose.executor.DnsDiagnosisExecutor(listOf("stand-in" to "localhost"))
        kotlinx.coroutines.runBlocking { dns.execute().collect {} }
        assertEquals((1..5).associate { "DNS $it" to listOf("127.0.0.1") }, dns.multiDnsResults["localhost"])
    }

    @Test
    fun aTypedDomainRunsToAScoreWithAdviceThenAQuickRunWhoseReportIsShared() {
        val page = diagnoseTypedDomain()
        assertTrue(texts(page).toString(), texts(page).any { it.startsWith("2. 检测到") } && texts(page).any { it.startsWith("3. 优化建议：") })
        assertTrue("Trace&Ping分析" in texts(page))
        tap(page, "快速诊断") // the picked domain stays: the quick mode leaves out trace & ping
        waitFor("a quick run") { "取消诊断" in texts(page) }
        waitFor("its score", 60) { done(page) }
        assertFalse("Trace&Ping分析" in texts(page))
        // the report is written and shared through the FileProvider
        tap(page, "导出报告")
        waitFor("the export dialog") { "导出并分享" in texts(page) }
        tap(page, "导出并分享")
        val chooser = shadowOf(run.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://${run.app.packageName}.fileprovider", "${uri.scheme}://${uri.authority}")
        val report = JSONObject(run.app.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
        assertEquals(BackendServer.HOST, report.getJSONObject("testTarget").getString("gameName"))
        assertTrue(report.getInt("stabilityScore") > 0 && report.getJSONArray("suggestions").length() > 0)
    }
}
