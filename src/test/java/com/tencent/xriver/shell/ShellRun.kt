package com.tencent.xriver.shell

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.tencent.xriver.account.AppHost
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app as the start command runs it: stand-in backend, the settings pointing at it, terms agreed, app started. */
class ShellRun {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val server: BackendServer = AppHost.startBackend()
    val pages = ArrayList<Activity>()

    val top: Activity get() = pages.last()

    /** Opens a route (its query as extras, as the router hands them) and returns its page. */
    fun open(route: String): Activity {
        pages += AppHost.open(route)
        return top
    }

    private fun launch(intent: Intent) {
        pages += AppHost.open(intent)
    }

    /** Runs what is due (without moving the clock) until [done] holds or 40 s pass; opens the pages asked for. */
    fun waitFor(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 40_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            started()?.let(::launch)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The next page the app asked for, not opened yet. */
    fun started(): Intent? = shadowOf(app).nextStartedActivity ?: pages.lastOrNull()?.let { shadowOf(it).nextStartedActivity }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)

    /** The texts shown: the latest dialog's, else the top page's (views and Compose). */
    fun texts(): List<String> {
        val root = dialog()?.window?.decorView ?: top.window.decorView
        val views = all(root).toList()
        return views.filterIsInstance<TextView>().map { it.text.toString() } +
            views.filterIsInstance<ViewRootForTest>().flatMap { r ->
                r.semanticsOwner.getAllSemanticsNodes(true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            }
    }

    private fun all(v: View): Sequence<View> = sequence {
        if (v.visibility != View.VISIBLE) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }

    fun stop() = server.stop()
}
