package com.mitator.xspeed.base.acc

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.mitator.xspeed.base.acc.service.CapCapture
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.tencent.xriver.account.AppHost
import com.tencent.xriver.account.AppHost.tap
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A logged-in user on the stand-in backend who picks a game on the search page and accelerates it. */
class AccHost {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val server: BackendServer = AppHost.startBackend()
    private val pages = ArrayList<org.robolectric.android.controller.ActivityController<out Activity>>()

    init {
        org.robolectric.shadows.ShadowLog.stream = System.out // the app's log in the test report
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        AppHost.loginWithQq()
    }

    /** Test code only: the backend account becomes VIP, and the app reads the user again. */
    fun makeVip() {
        waitFor("the backend account") { server.state().account(MnaLogin.getLoginRet().userId) != null }
        server.state().account(MnaLogin.getLoginRet().userId).vipUntilMs = System.currentTimeMillis() + 86_400_000L
        MnaUser.onLoginSucceeded(MnaLogin.getLoginRet())
        waitFor("VIP privilege") { com.mitator.xspeed.base.vip.PrivilegeManager.hasPrivilege("eSportMode") }
        waitFor("VIP stored") { com.mitator.xspeed.base.vip.PrivilegeManager.canAccByPrivilege(MnaUser.instance.cachedUserInfo, "eSportMode") }
    }

    /** A shown dialog offering VIP, with its picture or buttons on screen. */
    fun buyVipShown() = AppHost.buyVipShown()

    fun open(intent: Intent): Activity {
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        pages.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause()?.stop() // as on a phone, the page the new one covers stops
        return Robolectric.buildActivity(cls, intent.setClassName(app, info.name)).also { pages += it }.setup().get()
    }

    /** The page the app asked for last, opened. */
    fun next(): Activity {
        var intent: Intent? = null
        waitFor("a page opens") { intent = intent ?: (listOf(app) + pages.map { it.get() }).firstNotNullOfOrNull { shadowOf(it).nextStartedActivity }; intent != null }
        return open(intent!!)
    }

    /** Searches [keyword] and taps the Accelerate button of the game found. */
    fun searchAndTapAccelerate(keyword: String, game: String): Activity {
        val search = open(Intent(Intent.ACTION_VIEW, Uri.parse("xriver://search_applist")))
        search.findViewById<android.widget.EditText>(com.tencent.xriver.R.id.search_et).setText(keyword)
        search.findViewById<View>(com.tencent.xriver.R.id.search_confirm).performClick()
        waitFor("only $game listed: ${texts(search)}") { texts(search).let { game in it && "Sky Arena" !in it } }
        tapAccelerate(search)
        return search
    }

    /** Taps the first shown Accelerate button of a game list. */
    fun tapAccelerate(list: Activity) {
        fun shown(v: View): Sequence<View> = if (v.visibility != View.VISIBLE) emptySequence()
            else sequenceOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { shown(g.getChildAt(it)) } } ?: emptySequence())
        shown(list.window.decorView).first { it.id == com.tencent.xriver.R.id.acc_status }.performClick()
    }

    /** Starts [game] as a VIP: the acceleration page, then the VPN service the app started. */
    fun accelerate(keyword: String, game: String): Pair<Activity, Service> {
        searchAndTapAccelerate(keyword, game)
        val acc = next()
        return acc to vpnService(acc)
    }

    /** The VPN service the page started, once [accelerating] (by default: the page shows its stop button). */
    fun vpnService(acc: Activity, accelerating: () -> Boolean = { texts(acc).any { it.startsWith("Stop acceleration") } }): Service {
        var vpn: Intent? = null
        repeat(3) { runCatching { waitFor("") { "Got it" in texts(acc) || shadowOf(app).peekNextStartedService() != null } } }
        if ("Got it" in texts(acc)) { // the VPN guide, then the system's consent page: the user allows
            tap(acc, "Got it")
            shadowOf(acc).receiveResult(shadowOf(acc).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        }
        waitFor("the VPN service starts: ${texts(acc)}") { vpn = vpn ?: shadowOf(app).nextStartedService; vpn != null }
        val service = Robolectric.buildService(CapCapture::class.java, vpn).create().startCommand(0, 1).get()
        waitFor("accelerating") { closeRatingPrompt(acc); accelerating() }
        return service
    }

    fun closeRatingPrompt(page: Activity) = AppHost.closeRatingPrompt(page)
}
