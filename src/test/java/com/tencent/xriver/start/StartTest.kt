/*
 * Drives the app's start through Robolectric. answerPrivacy points the app at a backend on
 * loopback, clears the stored agreement, builds the splash page and clicks one button of its
 * privacy dialog. The tests then follow the positive answer through the guide to the main page.
 * They check which tab fragment of MainFragment is shown after tab clicks and after the main page
 * is recreated, or they check that the negative answer finishes the splash page. idle advances the
 * main looper by one second on each call instead of draining it.
 */
package com.tencent.xriver.start

import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.mitator.xspeed.base.tab.acc.xriver.AccelerateXriverFragment
import com.mitator.xspeed.base.tab.mine.xriver.MineXriverFragment
import com.tencent.xriver.R
import com.tencent.xriver.base.main.MainActivity
import com.tencent.xriver.base.main.MainFragment
import com.tencent.xriver.base.main.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import unnamed.KeyValueStore

/** The start: privacy terms (declining leaves), the guide, then the main screen and its three tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartTest {
    // the app keeps timers running, so run what is due within a second rather than until the queue is empty
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * button is a view id inside the privacy dialog. The dialog must already be the latest one and
     * showing once the splash page's setup returns, or the assertion fails.
     */
    private fun answerPrivacy(button: Int): SplashActivity {
        // animations off, as in the start command: an endless one never lets the looper settle here
        Settings.Global.putFloat(ApplicationProvider.getApplicationContext<Context>().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // the app's servers: the stand-in on loopback, as the start command sets it
        com.tencent.xriver.account.AppHost.pointAppAt(BackendServer.start(0))
        KeyValueStore.putBoolean("KEY_PRIVACY_AGREEMENT_ENABLED", false) // a fresh install: terms not yet agreed
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(button).performClick()
        idle()
        return splash
    }

    /**
     * Exactly one MainFragment must be attached, and exactly one of its child fragments may be
     * added and not hidden. single throws otherwise, so a tab switch that leaves two tabs visible
     * fails here too.
     */
    private fun shownTab(main: FragmentActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
            .childFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    @Test
    fun agreeShowsGuideThenMainScreenWhoseTabsSwitch() {
        val splash = answerPrivacy(R.id.positive)
        splash.findViewById<View>(R.id.enter_guide).performClick()
        idle()
        // The splash page may start its next page from itself or from the application context, so
        // both queues are checked.
        val next = shadowOf(splash).nextStartedActivity ?: shadowOf(splash.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, splash.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertTrue(shownTab(main) is AccelerateXriverFragment)
        main.findViewById<View>(R.id.tab_mine).performClick()
        idle()
        assertTrue(shownTab(main) is MineXriverFragment)
    }

    @Test
    fun recreatedMainScreenKeepsItsTabs() {
        answerPrivacy(R.id.positive)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.tab_mine).performClick()
        idle()
        val main = controller.recreate().get()
        idle()
        // A count of three checks that recreation restores the tab fragments rather than adding
        // new ones beside the restored ones.
        assertEquals(3, main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().childFragmentManager.fragments.size)
        assertTrue(shownTab(main) is MineXriverFragment)
        main.findViewById<View>(R.id.tab_acc).performClick()
        idle()
        assertTrue(shownTab(main) is AccelerateXriverFragment)
    }

    @Test
    fun declineLeavesTheApp() {
        assertTrue(answerPrivacy(R.id.negative).isFinishing)
    }
}
