package com.tencent.xriver.account

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import backend.BackendServer
import com.mitator.xspeed.base.init.xriver.webview.WebPageActivity
import com.tencent.xriver.account.AppHost.waitFor
import com.tencent.xriver.base.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The VIP tab's pay page and a `web` page with the app's bridge, on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class WebBridgeTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = AppHost.startBackend()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun vipTabLoadsThePayPageWithCookiesAndParameters() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(com.tencent.xriver.R.id.tab_vip).performClick()
        var url = ""
        // The page's texts go into the message, so a failure shows what the tab displayed.
        // runCatching covers the polls before a WebView exists.
        waitFor("the pay page loads: " + AppHost.texts(main)) { url = runCatching { shadowOf(AppHost.webView(main)).lastLoadedUrl }.getOrNull().orEmpty(); url.isNotEmpty() }
        // The URL must point at this test's server and carry the MnaVersionName and hiddenNav=1
        // parameters.
        assertTrue(url, url.startsWith("http://${BackendServer.HOST}:${server.port}/tmgaActivity/tmg-pay-h5/") && "MnaVersionName=" in url && "hiddenNav=1" in url)
        // The version code must be set as a cookie for that same URL.
        assertTrue(CookieManager.getInstance().getCookie(url).orEmpty(), "MnaVersionCode=" in CookieManager.getInstance().getCookie(url).orEmpty())
    }

    @Test
    fun webPageScriptGetsBridgeAnswers() {
        val pageUrl = "http://${BackendServer.HOST}:${server.port}/logout/index.html"
        // Uri.encode keeps the target's colon and slashes inside the single url query value.
        val page = Robolectric.buildActivity(WebPageActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("xriver://web?url=" + Uri.encode(pageUrl)))).setup().get()
        waitFor("the page loads") { shadowOf(AppHost.webView(page)).lastLoadedUrl.orEmpty().startsWith(pageUrl) }
        val web = AppHost.webView(page)
        val client = shadowOf(web).webViewClient
        // the page's script, served from the app's assets
        val script = client.shouldInterceptRequest(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://dl.example/INO/js/jsbridge.min.new.js")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertTrue(script!!.data.bufferedReader().readText().contains("jsbridge://"))
        // the calls that script makes, as the page would
        var cbId = 0
        fun call(method: String, query: String): String {
            val id = ++cbId
            // Each call gets a new cbId and must return true, meaning the client handled the URL
            // itself. The answer is found by its cbId followed by a comma, so waiting for cbId 1
            // does not match an answer for cbId 10.
            assertTrue(client.shouldOverrideUrlLoading(web, "jsbridge://$method?callback=cb&cbId=$id&id=&$query"))
            waitFor("$method answered") { shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("\"cbId\":$id,") }
            return shadowOf(web).lastEvaluatedJavascript
        }
        // Nothing has logged in yet in this test, so isLogin answers with result 0.
        assertTrue(call("isLogin", "").contains("\"result\":\"0\""))
        assertTrue(call("getMnaAppInfo", "packagename=com.tencent.xriver").contains("versionCode"))
        assertTrue(call("copyToClipboard", "content=hello").contains("\"ret\":0"))
        val clip = page.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("hello", clip.getItemAt(0).text.toString())
        // a video the page saves goes among the phone's videos, a space in its name or not
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        // The file name has a space, which Uri.encode turns into %20, so the bridge has to decode
        // the path before using it.
        val video = java.io.File(page.cacheDir, "my clip.mp4").apply { writeBytes(ByteArray(16)) }
        // The answer escapes slashes as \/, so they are restored before looking for the media URI.
        val saved = call("addMedia", "file=" + Uri.encode(video.path)).replace("\\/", "/")
        assertTrue(saved, "content://media/external/video/" in saved)
        // one of the app's own files, outside its cache, stays private
        val own = java.io.File(page.filesDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        // A file in filesDir is refused with ret -4 instead of being added to the phone's videos.
        assertTrue(call("addMedia", "file=" + Uri.encode(own.path)).contains("\"ret\":-4"))
        // logged in: the page's login call is answered, and the links it follows get the login cookies on a whitelisted host only
        AppHost.loginWithQq()
        call("login", "")
        // The client returns false for both hosts, so the WebView loads them itself; only the
        // cookies set for each host differ.
        for (host in listOf("app.example", "evilapp.example")) assertFalse(client.shouldOverrideUrlLoading(web, "http://$host/"))
        fun cookie(host: String) = CookieManager.getInstance().getCookie("http://$host/").orEmpty()
        assertTrue(cookie("app.example"), "accessToken=" in cookie("app.example"))
        // A host whose name merely contains app.example must not receive accessToken.
        assertFalse(cookie("evilapp.example"), "accessToken=" in cookie("evilapp.example"))
    }
}
