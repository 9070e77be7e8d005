/*
 * Drives the acceleration tab under Robolectric against a local BackendServer. It covers choosing
 * a game mode and keeping it across restarts, both game lists and the featured banner, dropping
 * list listeners when the screen is destroyed, the domestic tag filter in AppListViewModel, search
 * with its diagnose pick, and a game's detail page. Each test turns animations off and points the
 * app at the shared server before any screen opens. Screens are recognised by walking the
 * fragments that are added and not hidden. The tests poll with waitFor because list data arrives
 * asynchronously from the server.
 */
package com.mitator.xspeed.base.tab.games

import android.app.Activity
import android.app.Application
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.bumptech.glide.integration.compose.DisplayedDrawableKey
import com.mitator.xspeed.acc.GameDiagnoseAppInfoViewModel
import com.mitator.xspeed.base.tab.acc.xriver.game.AppListXriverGlobalFragment
import com.mitator.xspeed.base.tab.acc.xriver.game.acclist.AppListXriverFragment
import com.mitator.xspeed.base.tab.acc.xriver.mode.AccelerateModeManager
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import com.tencent.xriver.R
import com.tencent.xriver.account.AppHost
import com.tencent.xriver.account.AppHost.tap
import com.tencent.xriver.account.AppHost.texts
import com.tencent.xriver.account.AppHost.waitFor
import com.tencent.xriver.base.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import unnamed.KeyValueStore

/** The acceleration tab in a game mode: the mode choice, the game lists, search and a game's details, on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AccGamesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    // one server for the class: the app's API services keep the host they were first made with
    companion object { val server by lazy { BackendServer.start(0) } }

    @Before
    fun start() {
        // A zero animator scale lets the mode panel and lists finish their transitions at once, so
        // waits depend only on data.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // This runs before every test, so each screen's requests go to the one server of the
        // class.
        AppHost.startBackend(server)
    }

    private fun open(route: String): Activity = AppHost.open(route)

    /**
     * Collects shown child fragments depth first, so a list nested inside a tab container still
     * counts.
     */
    private fun shown(f: Fragment): List<Fragment> =
        f.childFragmentManager.fragments.filter { it.isAdded && !it.isHidden }.flatMap { listOf(it) + shown(it) }

    /**
     * Starts from the top-level fragments but returns only their shown descendants, never the
     * top-level fragments themselves.
     */
    private fun mainShows(main: FragmentActivity) = main.supportFragmentManager.fragments.flatMap(::shown)

    @Test
    fun chosenModeShowsItsPageAndIsKept() {
        // Stores mode 4 first, so switching to Game Global can be seen as the stored value
        // changing to 1.
        KeyValueStore.putInt("AccelerateMode", 4)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("acc tab") { texts(main).contains("Accelerate") }
        main.findViewById<View>(R.id.tab_acc).performClick() // the shown tab again: the mode panel
        waitFor("mode panel") { texts(main).contains("Game Global") }
        tap(main, "Game Global")
        waitFor("global game list shown") { mainShows(main).any { it is AppListXriverGlobalFragment } }
        // The read uses 4 as its default, so a missing key would fail the check instead of
        // passing.
        assertEquals(1, KeyValueStore.getInt("AccelerateMode", 4))
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A second MainActivity built from scratch must read the kept mode, show the global list
        // again, and load the server's games.
        waitFor("kept after a restart") { mainShows(again).any { it is AppListXriverGlobalFragment } }
        waitFor("its games after a restart") { texts(again).containsAll(listOf("Sky Arena", "Last Zone")) }
    }

    @Test
    fun gameListsShowTheServersGames() {
        // Selecting the first mode fixes the starting state before the loop switches modes through
        // the panel.
        AccelerateModeManager.selectMode(AccelerateModeManager.modes.first())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (mode in listOf("Game Global", "Game CN")) {
            waitFor("acc tab") { texts(main).contains("Accelerate") }
            main.findViewById<View>(R.id.tab_acc).performClick()
            waitFor("mode panel") { texts(main).contains(mode) }
            tap(main, mode)
            // The list counts as loaded only once the mode name is gone as well, which means the
            // panel has closed.
            waitFor("games of $mode") { texts(main).containsAll(listOf("加速", "精选", "Sky Arena", "Last Zone")) && !texts(main).contains(mode) }
        }
        tap(main, "精选")
        // the banner shows the stand-in's wide picture (the game icons and the loading shape are square)
        waitFor("a featured banner's picture") {
            // Looks for a Compose node whose displayed drawable is wider than it is tall.
            AppHost.nodes(main).any { n -> n.config.getOrNull(DisplayedDrawableKey)?.invoke()?.let { it.intrinsicWidth > it.intrinsicHeight } == true }
        }
    }

    @Test
    fun closedMainScreenLeavesNoGameListListening() {
        // Counts the NetworkChangeObserver listeners whose class is nested in
        // AppListXriverFragment.
        fun listening() = ReflectionHelpers.getField<List<Any>>(NetworkChangeObserver, "eventListeners")
            .count { it.javaClass.enclosingClass == AppListXriverFragment::class.java }
        // Compares against a baseline rather than zero, so listeners already present before this
        // activity do not matter.
        val before = listening()
        KeyValueStore.putInt("AccelerateMode", 1)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("global game list shown") { mainShows(controller.get()).any { it is AppListXriverGlobalFragment } }
        // Runs the activity through the full lifecycle to destroy. Every listener the lists added
        // must then be gone.
        controller.pause().stop().destroy()
        assertEquals(before, listening())
    }

    @Test
    fun domesticListOfATagWithNoGamesIsEmptyAndEndsTheRefresh() {
        // Tests the view model directly, with no screen, through the events it receives.
        val model = AppListViewModel()
        model.sendEvent(GamesViewEvent.StartEvent)
        // The unfiltered load must finish with games and with refreshing cleared before the tag is
        // applied.
        waitFor("every game") { model.uiState.value.run { !domesticDataList.isNullOrEmpty() && !isDomesticRefreshing } }
        model.sendEvent(GamesViewEvent.UpdateDomesticReqTag("sports")) // no game has this tag
        // A second StartEvent reloads the domestic list using the tag just set.
        model.sendEvent(GamesViewEvent.StartEvent)
        // The empty result must still end the refresh, so a tag with no games cannot leave the
        // list spinning.
        waitFor("no game, refresh ended") { model.uiState.value.run { domesticDataList.isNullOrEmpty() && !isDomesticRefreshing } }
    }

    @Test
    fun searchFindsByNameAndDiagnoseGetsTheChoice() {
        val page = open("search_applist")
        fun search(word: String) {
            page.findViewById<EditText>(R.id.search_et).setText(word)
            page.findViewById<View>(R.id.search_confirm).performClick()
        }
        waitFor("recommended") { texts(page).contains("Last Zone") }
        search("Sky")
        // A hit counts only when the recommended game has also gone, so the result list has
        // replaced the recommendations.
        waitFor("a hit") { texts(page).contains("Sky Arena") && !texts(page).contains("Last Zone") }
        Thread.sleep(150)
        search("nothing like it")
        waitFor("no hit") { texts(page).contains("Search") && !texts(page).contains("Sky Arena") } // "Search": the page, not its loading dialog
        val diagnose = open("search_applist?isfromdiagnose=1")
        waitFor("recommended first") { texts(diagnose).contains("Last Zone") } // a later one is put after the hits
        diagnose.findViewById<EditText>(R.id.search_et).setText("Kart")
        diagnose.findViewById<View>(R.id.search_confirm).performClick()
        waitFor("a hit") { texts(diagnose).contains("Neon Kart") }
        tap(diagnose, "Select")
        // Choosing a game finishes the search page opened from diagnose.
        waitFor("back to diagnose") { diagnose.isFinishing }
        // The choice reaches diagnose through the shared GameDiagnoseAppInfoViewModel data.
        assertEquals("Neon Kart", GameDiagnoseAppInfoViewModel.gameDiagnoseAppInfoData.value?.appName)
    }

    @Test
    fun detailShowsTheChosenGame() {
        // The gamediscoveryappid query parameter chooses which game the detail page loads.
        val page = open("game_detail_compose_activity?gamediscoveryappid=210000007")
        waitFor("detail of Last Zone") { texts(page).containsAll(listOf("Last Zone", "100 players, one survivor", "Accelerate")) }
        // The other game must not appear, so the page shows the chosen game alone.
        assertFalse(texts(page).contains("Sky Arena"))
    }
}
