package com.mitator.xspeed.base.tab.acc.xriver.mode

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.tab.acc.R

class AccelerateModeSelectFragment : BaseFragment() {
    private val viewModel by lazy { ViewModelProvider(this).get(AccelerateModeViewModel::class.java) }

    override fun getLayoutID() = R.layout.fragment_compose

    override fun initView(view: View) {
        super.initView(view)
        // Must start before setContent so the scene gets the saved mode.
        viewModel.start()
        view.findViewById<ComposeView>(R.id.id_compose).setContent {
            AccelerateModeSelectScene(viewModel)
        }
    }

    fun onShowClick() {
        // Ignores clicks while the fragment is not attached.
        if (!isAdded) return
        viewModel.sendEvent(AccelerateModeEvent.Show)
    }

    fun onHideClick() {
        if (!isAdded) return
        viewModel.sendEvent(AccelerateModeEvent.Hide)
    }
}
