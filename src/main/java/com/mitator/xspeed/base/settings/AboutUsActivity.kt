/*
 * Shows the about page: an inflated layout whose ComposeView hosts AboutUsScene, under a fixed
 * status-bar color.
 */
package com.mitator.xspeed.base.settings

import android.graphics.Color
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.R
import com.mitator.xspeed.core.MnaBaseActivity

/**
 * The about-us page (route aboutUs, opened from the settings page): AboutUsScene with the app's
 * logo.
 */
@Module("aboutUs")
class AboutUsActivity : MnaBaseActivity() {

    override fun getStatusBarColor(): Int {
        // Overrides the base value with one constant color, parsed from the hex string on every
        // call.
        return Color.parseColor("#16132A")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, since the ComposeView lookup below searches it.
        setContentView(AppStrings.layout.activity_compose)
        findViewById<ComposeView>(AppStrings.id.id_compose).setContent {
            AboutUsScene(icon = R.drawable.icon, title = R.drawable.icon, isXRiver = true)
        }
    }
}
