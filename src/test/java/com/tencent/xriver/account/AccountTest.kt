/*
 * Runs the account flows end to end against one BackendServer shared by every test of the class.
 * These flows are three ways to log in, the per-minute login limit, an expired session, a restart,
 * logout, account deletion and confirming a PC login from a scanned QR code. Pages are reached
 * either by building activities or by taking the next started intent and opening it with
 * AppHost.open. AppHost.waitFor idles the main looper until a condition holds. Login state in
 * MnaLogin is not cleared between tests, so loggedIn logs in only when no login holds, and the
 * restart tests empty loginRetLiveData themselves.
 */
package com.tencent.xriver.account

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mitator.xspeed.base.init.xriver.webview.WebPageActivity
import com.mitator.xspeed.base.qrcodepclogin.activity.QrCodePcLoginActivity
import com.mitator.xspeed.base.qrcodepclogin.activity.QrCodePcLoginConfirmActivity
import com.mitator.xspeed.base.tab.mine.xriver.settings.XriverSettingsActivity
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.base.tab.mine.xriver.MineXriverFragment
import androidx.fragment.app.FragmentActivity
import com.tencent.xriver.account.AppHost.tap
import com.tencent.xriver.base.main.login.XriverLoginActivity
import com.tencent.xriver.wxapi.WXEntryActivity
import com.mitator.xspeed.common.login.R
import com.mitator.xspeed.lib.login.user.ret.ePlatform
import android.widget.ImageView
import org.robolectric.shadows.ShadowActivity
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Log in, keep the session, log out, cancel the account and confirm a PC login, on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AccountTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // one server for the class: the app keeps its API clients (and their host) in statics
        server = AppHost.startBackend(shared ?: BackendServer.start(0).also { shared = it })
    }

    companion object {
        /**
         * This is null until the first test's setup, and later tests reuse it. Accounts and QR
         * logins on the server therefore carry across tests of this class, and no test stops it.
         */
        private var shared: BackendServer? = null
    }

    private fun nextPage(from: Activity): Activity {
        var next: Intent? = null
        // Once found, next is kept, so later polls do not take a second intent from the queue. The
        // application's queue is checked before the page's.
        waitFor("a page opens") { next = next ?: shadowOf(app).nextStartedActivity ?: shadowOf(from).nextStartedActivity; next != null }
        return AppHost.open(next!!)
    }

    /** Logs in with QQ unless a login holds (the login module allows 3 logins a minute). */
    private fun loggedIn() {
        if (!MnaLogin.isLogin()) AppHost.loginWithQq()
    }

    @Test
    fun qqLoginShowsTheUserInTheMineHeader() {
        loggedIn()
        mineHeaderShowsTheUser()
    }

    private fun mineHeaderShowsTheUser() {
        val name = "Player" + MnaLogin.getLoginRet().userId.takeLast(4) // the stand-in's name for the account (data.json profile)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views exist for texts() from the first
        // poll.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineXriverFragment()).commitNow()
        // shown for a while (~1 s) after the score answer (level, VIP), which must keep the user
        var seen = 0
        // seen counts polls in a row where the score is positive and the name shows, and any miss
        // resets it to 0. More than 8 in a row, each poll idling at least 100 ms, means the header
        // held the user rather than showing it briefly.
        waitFor("the Mine header shows $name") { if (MnaUser.getUserInfo().score > 0 && texts(host).contains(name)) seen++ else seen = 0; seen > 8 }
    }

    @Test
    fun aFourthLoginWithinAMinuteIsRefused() {
        // These three logins fill the per-minute allowance. pointAppAt set the login counter to 0
        // at setup, so these are the only logins it counts.
        repeat(3) { AppHost.loginWithQq() }
        val login = AppHost.loginPage()
        tap(login, "Log in with QQ")
        waitFor("refused, and logged out") { !MnaLogin.isLogin() }
        // A refused login leaves the login page open instead of finishing it.
        assertFalse(login.isFinishing)
    }

    @Test
    fun weChatLoginShowsTheWeChatUser() {
        val login = AppHost.loginPage()
        tap(login, "Log in with WeChat")
        val entry = nextPage(login) // the WeChat app (stand-in) answers at the app's WXEntryActivity
        assertTrue(entry is WXEntryActivity)
        waitFor("logged in with WeChat") { MnaLogin.isLogin() && login.isFinishing }
        // The platform code must be WX, so a QQ login left from an earlier test cannot pass this
        // check.
        assertEquals(ePlatform.WX.code, MnaLogin.getLoginRet().platform)
        mineHeaderShowsTheUser()
    }

    @Test
    fun qrLoginShowsAQrAndLogsIn() {
        val login = AppHost.loginPage()
        tap(login, "Log in with QR code")
        var request: ShadowActivity.IntentForResult? = null
        // The sheet is started for a result, so it is taken from the result queue. It is kept once
        // found, as in nextPage.
        waitFor("the QR sheet opens") { request = request ?: shadowOf(login).nextStartedActivityForResult; request != null }
        val sheet = AppHost.open(Intent(request!!.intent))
        tap(sheet, "Log in with WeChat")
        waitFor("a QR shows") { sheet.findViewById<ImageView>(R.id.wx_qrcode_image).drawable != null }
        // The wait is 30 seconds because the sheet finishes only after the backend reports the
        // scan and the acceptance.
        waitFor("scanned and accepted on the phone", 30) { sheet.isFinishing }
        // Robolectric does not deliver the result by itself, so the sheet's result code and intent
        // are handed to the login page, which then completes the login.
        shadowOf(login).receiveResult(request!!.intent, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent)
        waitFor("logged in by QR") { MnaLogin.isLogin() && login.isFinishing }
        assertEquals(ePlatform.WX.code, MnaLogin.getLoginRet().platform)
    }

    @Test
    fun anExpiredSessionIsSentToTheLoginPageWhichLogsInAgain() {
        val earlier = Robolectric.buildActivity(XriverLoginActivity::class.java).setup() // the login page the user was on
        loggedIn()
        // Only the server marks this session expired; the client keeps holding it until the
        // restart below.
        server.state().account(MnaLogin.getLoginRet().userId)!!.sessionExpired = true
        // a restart: the main page's auto login checks the kept session, and the score answer says the server no longer holds it
        MnaLogin.loginRetLiveData.value = null
        val main = Robolectric.buildActivity(com.tencent.xriver.base.main.MainActivity::class.java).setup().get()
        var opened: Intent? = null
        waitFor("the login page opens") {
            // Started intents are drained until one has login as its data host, because the main
            // page may start other pages first. Any intents taken before it are dropped.
            opened = opened ?: generateSequence { shadowOf(app).nextStartedActivity ?: shadowOf(main).nextStartedActivity }.firstOrNull { it.data?.host == "login" }
            opened != null
        }
        assertFalse(MnaLogin.isLogin())
        val login = AppHost.open(opened!!)
        assertTrue(login is XriverLoginActivity)
        earlier.get().finish()
        earlier.pause().stop().destroy() // a device destroys a finished page only once the next one is idle
        // An empty text taps the image that has no description, which is how loginPage ticks the
        // agreement box.
        tap(login, "")
        tap(login, "Log in with QQ")
        waitFor("logged in on the new login page") { MnaLogin.isLogin() && login.isFinishing }
        mineHeaderShowsTheUser()
    }

    @Test
    fun logoutAsksThenLogsOut() {
        loggedIn()
        val settings = Robolectric.buildActivity(XriverSettingsActivity::class.java).setup().get()
        tap(settings, "Log out")
        // The page's texts are passed as the message, so a failure shows everything on the page or
        // its dialog.
        assertTrue(texts(settings).toString(), texts(settings).contains("Log out?"))
        tap(settings, "OK")
        waitFor("logged out") { !MnaLogin.isLogin() }
        AppHost.loginWithQq() // and in again
    }

    @Test
    fun cancelAccountOpensItsPage() {
        loggedIn()
        val settings = Robolectric.buildActivity(XriverSettingsActivity::class.java).setup().get()
        // The item is awaited before tapping because it can show up after the page is set up.
        waitFor("the item shows") { texts(settings).contains("Delete account") }
        tap(settings, "Delete account")
        val web = nextPage(settings)
        assertTrue(web is WebPageActivity)
        // The url extra has to carry the logout_url that pointAppAt stored, which is the base URL
        // plus logout/index.html.
        assertTrue(web.intent.getStringExtra("url").orEmpty().contains("logout/index.html"))
    }

    /**
     * Encodes text as a 240×240 QR code and writes it as a PNG to a temp file, one black or white
     * pixel per matrix bit. It then opens QrCodePcLoginActivity with the file's path as scan_image
     * and returns that page. The quality value 100 has no effect on PNG output.
     */
    private fun scan(text: String): Activity {
        val image = File.createTempFile("pcqr", ".png")
        val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = android.graphics.Bitmap.createBitmap(240, 240, android.graphics.Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (bits[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        image.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, QrCodePcLoginActivity::class.java).putExtra("scan_image", image.path)
        return Robolectric.buildActivity(QrCodePcLoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun pcQrLoginConfirmsCancelsAndTellsAnExpiredCode() {
        loggedIn()
        // The current time in the uuid keeps this login apart from others on the shared server.
        val uuid = "${System.currentTimeMillis()}-pc1"
        val confirm = nextPage(scan("https://pc.example/login?qruuid=$uuid"))
        assertTrue(confirm is QrCodePcLoginConfirmActivity)
        tap(confirm, "Log in")
        // The login is confirmed when the server's owner for the uuid exists and no longer starts
        // with scanned:. A null owner makes null == false, which is false, so the check also fails
        // before any owner is set.
        waitFor("PC login confirmed") { server.state().qrLoginOwner(uuid)?.startsWith("scanned:") == false && confirm.isFinishing }
        // The same uuid is scanned again, so Cancel acts on the login that was just confirmed. The
        // server then drops its owner.
        val cancel = nextPage(scan("https://pc.example/login?qruuid=$uuid"))
        tap(cancel, "Cancel")
        waitFor("PC login cancelled") { server.state().qrLoginOwner(uuid) == null }
        val expired = scan("https://pc.example/login?qruuid=1000-old")
        // No confirm page is expected here: the dialog and text are looked for on the scanning
        // page itself, whose texts include its showing dialog.
        waitFor("expired code told") { ShadowDialog.getLatestDialog()?.isShowing == true && texts(expired).contains("二维码已过期") }
    }

    @Test
    fun sessionIsKeptAcrossARestart() {
        loggedIn()
        val userId = MnaLogin.getLoginRet().userId
        assertTrue(userId.isNotEmpty())
        // a restart: the app's memory is empty, the main page's auto login checks the kept session with the server
        MnaLogin.loginRetLiveData.value = null
        Robolectric.buildActivity(com.tencent.xriver.base.main.MainActivity::class.java).setup()
        // The wait ends only once the main page's auto login has put a successful result back into
        // the emptied live data.
        waitFor("session kept") { MnaLogin.loginRetLiveData.value?.isSuccess(true) == true }
        // The restored session must belong to the same user as before the restart.
        assertEquals(userId, MnaLogin.getLoginRet().userId)
    }
}
