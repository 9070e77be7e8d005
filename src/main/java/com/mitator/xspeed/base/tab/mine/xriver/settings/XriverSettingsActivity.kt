/*
 * Hosts the settings screen as Compose content inside a view-based layout and wires up its logout
 * action: a logout event is reported first, then userLogoutClick runs, and the session is cleared
 * and the activity closed only inside its callback.
 */
package com.mitator.xspeed.base.tab.mine.xriver.settings

import android.graphics.Color
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.base.settings.userLogoutClick
import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.core.login.MnaLogin
import unnamed.ReportSender

@Module("setting")
class XriverSettingsActivity : MnaBaseActivity() {

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#16132A")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppStrings.layout.activity_compose)
        findViewById<ComposeView>(AppStrings.id.id_compose).setContent {
            XriverSettingScene {
                ReportSender.reportMessage("logout", "-1000")
                // Logout and finish run only if userLogoutClick invokes this callback; the report
                // above is sent either way.
                userLogoutClick(this) {
                    MnaLogin.logout()
                    finish()
                }
            }
        }
    }
}
