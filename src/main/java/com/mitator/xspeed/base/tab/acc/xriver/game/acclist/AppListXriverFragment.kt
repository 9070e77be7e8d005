/*
 * Hosts the Xriver app list screen in a ComposeView and turns outside signals into view model
 * events: acceleration state changes, network reconnection and cancel requests. Subclasses provide
 * the view model through createViewModel. The acceleration observer is registered when the
 * fragment is constructed. The network listener is added in initData and removed in onDestroy.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game.acclist

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Observer

import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.tab.acc.xriver.game.AppListSceneXriver
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver

import unnamed.NetworkChangeEvent
import unnamed.NetworkChangeListener
import unnamed.NetworkFlags
import unnamed.R

abstract class AppListXriverFragment : BaseFragment() {

    abstract fun createViewModel(): AccGameListViewModel

    /**
     * Created on first access, so createViewModel is not called while this base class is still
     * being constructed.
     */
    private val mViewModel: AccGameListViewModel by lazy {
        createViewModel()

    }

    override fun getLayoutID() = R.layout.fragment_compose


    override fun initView(view: View) {
        super.initView(view)


        view.findViewById<ComposeView>(R.id.id_compose).setContent {
            AppListSceneXriver(mViewModel)
        }

        mViewModel.sendEvent(GamesViewEvent.BackEvent)

    }


    private val stateObserver = Observer<AccStatusManager.AccState> {
        mViewModel.sendEvent(GamesViewEvent.UpdateAccStatus(it))
    }

    init {
        // The fragment itself is the lifecycle owner, so LiveData drops this observer when the
        // fragment is destroyed.
        AccStatusViewModel.instance.accState.observe(this,stateObserver)
    }
    /**
     * 取消
     */
    fun onCancel() {
        mViewModel.sendEvent(GamesViewEvent.CancelEvent)
    }

    // Only reconnection triggers a reload, and a lost connection is ignored.
    private val networkListener = object : NetworkChangeListener {
        override fun onNetworkChanged(networkChangeEvent: NetworkChangeEvent) {
            if (NetworkFlags.isConnected(networkChangeEvent.flags)) {
                mViewModel.sendEvent(GamesViewEvent.ReloadEvent)
            }
        }
    }

    override fun initData() {
        super.initData()

        // The same listener however often initData runs; removed again in onDestroy.
        NetworkChangeObserver.addListener(networkListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkChangeObserver.removeListener(networkListener)
    }
}
