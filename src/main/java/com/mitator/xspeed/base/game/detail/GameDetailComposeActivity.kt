/*
 * Shows the game detail screen with Compose. It reads an app id from the launching intent and uses
 * MnaContext.isXriverMode to choose one of two screen composables. Both composables get the same
 * view model, which is then sent an Initial event carrying the app id.
 */
package com.mitator.xspeed.base.game.detail

import android.graphics.Color
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.game.detail.compose.GameDetailScreen
import com.mitator.xspeed.base.game.detail.compose.GameDetailScreenXriver
import com.mitator.xspeed.base.game.detail.viewmodel.GameDetailEvent
import com.mitator.xspeed.base.game.detail.viewmodel.GameDetailViewModel
import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.core.MnaContext
import unnamed.LogHelper

@Module("game_detail_compose_activity")
class GameDetailComposeActivity: MnaBaseActivity() {
    /**
     * The view model is built directly as a field, so each activity instance gets a new one.
     */
    private val mViewModel = GameDetailViewModel()
    private var mAppId: String = ""
    override fun getStatusBarColor(): Int {
        return Color.parseColor("#0B0E15")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose)
        intent?.let {
            // Without the extra, the id stays empty and that empty id is still sent in the Initial
            // event.
            mAppId = if (it.hasExtra("gamediscoveryappid")) it.getStringExtra("gamediscoveryappid")!! else ""
            LogHelper.logDebug("GameDetailComposeActivity mAppId:$mAppId")
        }

        findViewById<ComposeView>(R.id.id_compose).apply {
            setContent {
                // The mode is read inside the composition, so the choice is made when the content
                // is composed.
                if (MnaContext.isXriverMode()) {
                    GameDetailScreenXriver(mViewModel)
                } else {
                    GameDetailScreen(mViewModel)
                }
            }
        }

        // Sent once per onCreate, after the content is set.
        mViewModel.sendEvent(GameDetailEvent.Initial(mAppId))
    }
}
