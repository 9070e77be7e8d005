package com.mitator.xspeed.base.tab.games

import android.view.View
import androidx.lifecycle.Observer
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import java.util.Locale
import unnamed.NetworkChangeEvent
import unnamed.NetworkChangeListener
import unnamed.NetworkFlags

class AppListComposeFragment : BaseFragment() {

    private val viewModel = AppListViewModel()

    /**
     * Forwards each acceleration state change to the view model as an UpdateAccStatus event.
     */
    private val accStateObserver = Observer<AccStatusManager.AccState> { it ->
        onAccStateChanged(it)
    }

    init {
        // Registered in the constructor with the fragment as lifecycle owner, so updates arrive
        // only while the fragment is started and stop when it is destroyed.
        AccStatusViewModel.instance.accState.observe(this, accStateObserver)
    }

    private fun onAccStateChanged(state: AccStatusManager.AccState) {
        viewModel.sendEvent(GamesViewEvent.UpdateAccStatus(state))
    }

    fun sendDefaultEvent() {
        viewModel.sendEvent(GamesViewEvent.CancelEvent)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_compose
    }

    override fun initData() {
        super.initData()
        NetworkChangeObserver.addListener(object : NetworkChangeListener {
            override fun onNetworkChanged(networkChangeEvent: NetworkChangeEvent) {
                // Reloads only when the new network type is available; losing the network sends
                // nothing.
                if (NetworkFlags.isAvailable(networkChangeEvent.networkType)) {
                    viewModel.sendEvent(GamesViewEvent.ReloadEvent)
                }
            }
        })
    }

    override fun initView(view: View) {
        super.initView(view)
        val composeView = view.findViewById<androidx.compose.ui.platform.ComposeView>(R.id.id_compose)
        composeView.setContent {
            AppListScene(viewModel)
        }
        // Sent after setContent so the scene is already attached to the view model when the event
        // arrives.
        viewModel.sendEvent(GamesViewEvent.BackEvent)
    }

    override fun onLocaleChanged(lastLocale: Locale, toLanguageTag: Locale) {
        // Reuses the same event as initView, so a locale change repeats the initial request.
        viewModel.sendEvent(GamesViewEvent.BackEvent)
    }
}
