package com.tencent.xriver.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The host that starts the app here (Robolectric stands in for a device): the Application and the
 * launcher from the manifest, then every page the app opens, with the stand-in backend (stubs/backend) on
 * loopback and the app's settings pointed at it. After each step it prints the texts the
 * user sees and saves a picture of the screen in target/screens/.
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps='tap:Agree;back'
 *
 * Steps, separated by `;`: `tap:TEXT` or `tap:#viewId` (click), `type:#viewId=TEXT` or
 * `type:HINT=TEXT` (enter text), `back`, `open:ROUTE` (the app's route `xriver://ROUTE`), `wait:MS`,
 * `wifi` (the device joins a Wi-Fi whose gateway is this machine, with a scan of the access points around it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val askers = HashMap<Activity, Pair<Activity, Intent>>() // a page started for a result → the page that asked, its intent
    private val outDir = File(System.getProperty("screens") ?: "target/screens").apply { deleteRecursively(); mkdirs() } // this run's pictures only
    private var shot = 0

    @Test
    fun start() {
        // the stand-in backend on loopback, and the app's own settings pointed at it
        com.tencent.xriver.account.AppHost.pointAppAt(BackendServer.start(0))
        // animations off, as a device can set them: an endless one (a loading spinner) never lets the looper settle here
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        launch(launch)
        show("start")
        val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        for (step in steps) {
            run(step)
            show(step)
        }
    }

    /** Opens the page [intent] asks for; [requestCode] >= 0: the top page asked for its result. */
    private fun launch(intent: Intent, requestCode: Int = -1) {
        val caller = stack.lastOrNull()?.get()
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" && caller != null) {
            com.tencent.xriver.account.AppHost.allowPermissions(caller) // the system's prompt, where the user allows
            return
        }
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null) {
            println("!! nothing answers $intent")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        stack += Robolectric.buildActivity(cls, Intent(intent).setClassName(app, info.name)).setup()
        if (requestCode >= 0 && caller != null) askers[stack.last().get()] = caller to intent
        // only the first page is the task's root (Robolectric takes every activity for one)
        shadowOf(stack.last().get()).setIsTaskRoot(stack.size == 1)
        settle()
    }

    /** Runs what is due, then opens each page the app asked for and drops the finished ones. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // the pages asked for by the app and by every page (the host keeps one list of them)
            var next = shadowOf(app).nextStartedActivityForResult
            while (next != null) {
                launch(next.intent, next.requestCode)
                next = shadowOf(app).nextStartedActivityForResult
            }
            val finished = stack.filter { it.get().isFinishing }
            finished.forEach { page ->
                page.pause()
                // as Android does, a page started for a result hands it to the page that asked
                askers.remove(page.get())?.let { (caller, intent) ->
                    if (!caller.isDestroyed) shadowOf(caller).receiveResult(intent, shadowOf(page.get()).resultCode, shadowOf(page.get()).resultIntent)
                }
                page.stop().destroy()
            }
            stack.removeAll(finished.toSet())
            stack.lastOrNull()?.let { if (!it.get().hasWindowFocus()) it.resume().visible() }
        }
    }

    private fun run(step: String) {
        val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "tap" -> tap(arg)
            "type" -> arg.split('=', limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
            "back" -> back()
            "open" -> Uri.parse("xriver://$arg").let { uri -> // the query as extras, as the app's router hands them
                launch(Intent(Intent.ACTION_VIEW, uri).setPackage(app.packageName).apply { uri.queryParameterNames.forEach { putExtra(it, uri.getQueryParameter(it)) } })
            }
            // as long in real time too: the app's worker threads (downloads, probes) run on the clock
            "wait" -> repeat(((arg.toLong() + 99) / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
            "wifi" -> com.tencent.xriver.account.AppHost.joinWifi()
            else -> println("!! unknown step $step")
        }
        settle()
    }

    @Suppress("DEPRECATION")
    private fun back() {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)
        val top = stack.lastOrNull()?.get()
        when {
            dialog != null -> dialog.onBackPressed()
            top is androidx.activity.ComponentActivity -> top.onBackPressedDispatcher.onBackPressed()
            else -> top?.onBackPressed()
        }
    }

    private fun roots(): List<View> {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull(Dialog::isShowing)?.window?.decorView
        return listOfNotNull(dialog ?: stack.lastOrNull()?.get()?.window?.decorView)
    }

    private fun views(v: View): Sequence<View> = sequence {
        if (v.visibility != View.VISIBLE) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { root ->
        views(root).filterIsInstance<ViewRootForTest>().onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.toList()
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .map(AnnotatedString::text) + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun idName(v: View) = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null

    private fun tap(target: String) {
        val all = roots().flatMap { views(it).toList() }
        val view = if (target.startsWith("#")) all.firstOrNull { idName(it) == target.substring(1) }
        else if (target.isEmpty()) null // no text: an unnamed control (a box), found below
        else all.firstOrNull { it is TextView && it.text.toString() == target } ?: all.firstOrNull { it is TextView && it.text.contains(target) }
        if (view != null) {
            var clickable: View? = view
            while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
            (clickable ?: view).performClick()
            return
        }
        val node = nodes().firstOrNull { n -> n.texts().any { it == target } } ?: nodes().firstOrNull { n -> n.texts().any { target in it } }
        var clickNode = node
        while (clickNode != null && clickNode.config.getOrNull(SemanticsActions.OnClick) == null) clickNode = clickNode.parent
        clickNode?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: println("!! nothing to tap for '$target'")
    }

    private fun type(target: String, text: String) {
        val all = roots().flatMap { views(it).toList() }
        val edit = all.filterIsInstance<EditText>().firstOrNull {
            if (target.startsWith("#")) idName(it) == target.substring(1) else it.hint?.toString() == target
        }
        if (edit != null) {
            edit.setText(text)
            return
        }
        val node = nodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && (target.isEmpty() || target in it.texts().joinToString()) }
        node?.config?.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: println("!! no field '$target'")
    }

    private fun show(step: String) {
        val top = stack.lastOrNull()?.get()
        println("== [$step] ${top?.javaClass?.name ?: "no page"}${if (ShadowDialog.getLatestDialog()?.isShowing == true) " + dialog" else ""}")
        for (root in roots()) {
            views(root).filterIsInstance<TextView>().map { it.text.toString().trim() }.filter { it.isNotEmpty() }.forEach { println("   $it") }
        }
        nodes().flatMap { it.texts() }.map { it.trim() }.filter { it.isNotEmpty() }.distinct().forEach { println("   $it") }
        val root = roots().firstOrNull() ?: return
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE) }.also(root::draw)
        val file = File(outDir, "%02d-%s.png".format(shot++, top?.javaClass?.simpleName ?: "screen"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: $file)")
    }
}
