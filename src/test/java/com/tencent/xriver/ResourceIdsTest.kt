/*
 * Checks that each number held in AppResources and ResourceIds resolves, in the built resource
 * table, to the expected entry name and resource type. It also checks that one of them gives the
 * same text as the app's R id of that name.
 */
package com.tencent.xriver

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AppResources
import unnamed.ResourceIds

/** The code hard-codes some resource ids as numbers: the build must give those names those ids. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceIdsTest {
    private val res = ApplicationProvider.getApplicationContext<Context>().resources

    /**
     * Each pair is (id, expected entry name). Name and type must both match, so an id that lands
     * on a same-named resource of another type still fails. An empty vararg asserts nothing.
     */
    private fun assertNames(type: String, vararg ids: Pair<Int, String>) {
        for ((id, name) in ids) {
            assertEquals(name, res.getResourceEntryName(id))
            assertEquals(type, res.getResourceTypeName(id))
        }
    }

    @Test
    fun hardCodedIdsNameTheirResources() {
        // Strings are taken from two holders, AppResources.String and ResourceIds.StringRes2, and
        // all of them are checked under the type string.
        assertNames(
            "string",
            AppResources.String.privacy_title to "privacy_title",
            AppResources.String.agreement_positive to "agreement_positive",
            AppResources.String.privacy_agreement_content to "privacy_agreement_content",
            ResourceIds.StringRes2.dialog_button_ok to "dialog_button_ok",
            ResourceIds.StringRes2.dialog_title to "dialog_title",
        )
        assertNames(
            "color",
            ResourceIds.ColorRes.com_zallalia_dialog_bg to "com_zallalia_dialog_bg",
            ResourceIds.ColorRes.com_zallalia_dialog_split to "com_zallalia_dialog_split",
        )
        assertNames("dimen", ResourceIds.DimenRes2.com_zallalia_tab_red_dot_size to "com_zallalia_tab_red_dot_size")
        // the text the privacy dialog shows is the app's own string, not a framework one
        assertEquals(res.getString(R.string.privacy_title), res.getString(AppResources.String.privacy_title))
    }
}
