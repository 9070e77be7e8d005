package com.tencent.xriver.shell

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitator.xspeed.base.settings.LanguageActivity
import com.mitator.xspeed.privacy.AgreementPrivacy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.KeyValueStore

/** A page coming to the front warns when the app's base host resolves to the blocked address. */
@RunWith(RobolectricTestRunner::class)
class IpBlockTest {
    /**
     * The pause and resume make the page come to the front again. The 50 rounds of idling with 20
     * ms sleeps give about a second of real time, so work on other threads can post its result
     * back to the main looper.
     */
    private fun resumeAndWait(page: org.robolectric.android.controller.ActivityController<*>) {
        page.pause().resume()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /**
     * Collects the text of every TextView under v, depth first. Unlike ShellRun's view walk, it
     * does not skip views that are not visible.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun blockedAddressShowsWarning() {
        AgreementPrivacy.agreePrivacy()
        // no app started: nothing sends a request while the base host setting names these addresses
        KeyValueStore.putString("MnaNetWorkBaseHost", "https://127.0.0.1", true)
        val page = Robolectric.buildActivity(LanguageActivity::class.java).setup()
        resumeAndWait(page)
        // No dialog may have been created at all yet, so any dialog shown for the loopback host
        // fails here.
        assertNull(ShadowDialog.getLatestDialog())
        KeyValueStore.putString("MnaNetWorkBaseHost", "https://0.0.0.1", true)
        resumeAndWait(page)
        // getLatestDialog gives null when no dialog was ever created, so the !! fails the test at
        // this point when no warning appeared.
        val dialog = ShadowDialog.getLatestDialog()!!
        assertEquals(true, dialog.isShowing)
        assertEquals(true, texts(dialog.window!!.decorView).any { "Your IP address is restricted" in it })
    }
}
