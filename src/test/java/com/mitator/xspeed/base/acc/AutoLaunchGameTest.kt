/*
 * Checks that with the Mine page's launch switch turned on, accelerating a game as VIP starts that
 * game's launcher page. The test registers a package with a MAIN/LAUNCHER activity in
 * Robolectric's package manager. It hosts MineXriverFragment in a bare FragmentActivity, finds the
 * Compose toggle through its semantics tree and turns it on if it is off. Only then does it make
 * the user VIP and run the search-and-accelerate path through AccHost, watching the app's started
 * activities for an intent aimed at the game.
 */
package com.mitator.xspeed.base.acc

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.fragment.app.FragmentActivity
import com.mitator.xspeed.base.tab.mine.xriver.MineXriverFragment
import com.tencent.xriver.account.AppHost.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** With the Mine switch "Launch game after acceleration" on, the game opens once acceleration succeeds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AutoLaunchGameTest {
    /**
     * AccHost logs in and starts the backend in its constructor, and JUnit builds a new instance
     * for each test, so each test gets its own session; stop() ends the backend after the test.
     */
    private val host = AccHost()

    @After
    fun stop() = host.server.stop()

    @Test
    fun switchOnLaunchesTheGame() {
        val game = "com.example.embersaga" // installed on this device, with a launcher page
        // The package, its activity and its MAIN/LAUNCHER filter are all registered so that a
        // launcher query for the game can resolve to $game.Main.
        shadowOf(host.app.packageManager).installPackage(PackageInfo().apply { packageName = game })
        val main = ComponentName(game, "$game.Main")
        shadowOf(host.app.packageManager).addActivityIfNotPresent(main)
        shadowOf(host.app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        // A plain FragmentActivity hosts the fragment, and commitNow adds it synchronously, so its
        // views exist before the switch is searched for.
        val mine = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        mine.supportFragmentManager.beginTransaction().add(android.R.id.content, MineXriverFragment()).commitNow()
        // Walks the window's views level by level. generateSequence starts from the decor view and
        // yields each next level of children, and ifEmpty returns null on an empty level, which
        // ends the sequence. Every Compose root found gives all of its merged semantics nodes, and
        // the first one with a ToggleableState is taken as the switch. first throws when there is
        // none, and the wait below relies on that.
        fun switch() = (mine.window.decorView as android.view.ViewGroup).let { root ->
            generateSequence(listOf<android.view.View>(root)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>()
                .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        }
        // The switch may not be composed yet, so the lookup is retried until it stops throwing.
        waitFor("the launch switch") { runCatching { switch() }.isSuccess }
        // The click happens only when the state is Off, so a switch that is already on is not
        // turned off. The node is looked up again on each use rather than kept.
        if (switch().config[SemanticsProperties.ToggleableState] == ToggleableState.Off) switch().config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("switch on") { switch().config[SemanticsProperties.ToggleableState] == ToggleableState.On }

        // makeVip has to come first, because a user who isn't VIP gets the buy-VIP dialog and no
        // VPN service, which accelerate waits for.
        host.makeVip()
        host.accelerate("ember", "Ember Saga")
        var launched: Intent? = null
        // nextStartedActivity removes each intent it returns, and intents for anything but the
        // game are skipped. The game's intent may name it by package or by component. The first
        // match is kept across retries.
        waitFor("the game opens") { launched = launched ?: shadowOf(host.app).nextStartedActivity?.takeIf { it.`package` == game || it.component?.packageName == game }; launched != null }
        // The component's package is preferred, with the intent's package as the fallback.
        assertEquals(game, launched!!.component?.packageName ?: launched!!.`package`)
    }
}
