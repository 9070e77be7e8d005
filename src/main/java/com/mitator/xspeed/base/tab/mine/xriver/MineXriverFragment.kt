package com.mitator.xspeed.base.tab.mine.xriver

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.email.compose.EmailViewModel
import com.mitator.xspeed.base.tab.mine.MIneViewModel
import com.mitator.xspeed.base.tab.mine.MineResources
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.UiEvent

/**
 * Watches login state and turns MineEffect.Idle into a repeated user refresh on the next onResume.
 */
open class MineXriverFragment : BaseFragment() {

    internal var pendingRefresh = false

    private val viewModel: MIneViewModel by lazy {
        ViewModelProvider(this).get(MIneViewModel::class.java)
    }

    /** The unread count (email/redDot) behind the red dot on the message icon. */
    private val emailModel: EmailViewModel by lazy {
        ViewModelProvider(this).get(EmailViewModel::class.java)
    }

    override fun getLayoutID() = MineResources.layout.fragment_compose

    override fun initView(view: View) {
        super.initView(view)
        val composeView = view.findViewById<ComposeView>(MineResources.id.id_compose)
        // Every change of the logged-in user is forwarded as UserInfoChanged, so the scene follows
        // login and logout.
        MnaUser.instance.loginUserLiveData.observe(viewLifecycleOwner) { viewModel.sendEvent(UiEvent.UserInfoChanged) }
        collectEffect()
        viewModel.sendEvent(UiEvent.RefreshUserInfo)

        composeView.setContent {
            MineXriverScene(viewModel, emailModel)
        }
    }

    private fun collectEffect() {
        // Effects are handled only while the fragment is at least started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.effect.collect(EffectCollector(this@MineXriverFragment))
        }
    }

    override fun onResume() {
        super.onResume()
        // Asked on each return to the tab, so the dot follows messages read on the messages page.
        emailModel.getRedDotNum("default", "default")
        // Set by EffectCollector on MineEffect.Idle and cleared here, so the repeated refresh runs
        // on one resume only.
        if (pendingRefresh) {
            pendingRefresh = false
            // Refresh user info up to 5 times, every 3 seconds, while logged in
            lifecycleScope.launch {
                // Refreshes happen at about 0, 3, 6, 9 and 12 seconds; the first check that finds
                // no login ends the loop.
                repeat(5) {
                    if (MnaLogin.isLogin()) {
                        MnaUser.instance.onLoginSucceeded(MnaLogin.loginRet)
                        delay(3000)
                    } else {
                        return@launch
                    }
                }
            }
        } else {
            // Without a pending refresh, each resume refreshes once if logged in.
            if (MnaLogin.isLogin()) {
                MnaUser.instance.onLoginSucceeded(MnaLogin.loginRet)
            }
        }
    }
}
