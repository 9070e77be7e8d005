/*
 * Hosts the media acceleration screen as a Compose view and feeds it events. Shared sources
 * (acceleration state, progress, network delay, network changes, simulated region and proxy line
 * updates) are subscribed in init, turned into AccEvent values and passed to one
 * AccMediaViewModel, which the scene composed in initView reads. The LiveData observers are tied
 * to the fragment's lifecycle, while the network listener is added by hand and must be removed in
 * onDestroy.
 */
package com.mitator.xspeed.base.tab.acc

import android.text.TextUtils
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Observer
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager.AccState
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper
import com.mitator.xspeed.base.tab.acc.component.AccMediaSceneXriver
import com.mitator.xspeed.base.tab.acc.media.AccEvent
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import com.mitator.xspeed.debug.simulateregion.SimulateRegionManager
import com.mitator.xspeed.debug.simulateregion.SimulateRegionViewModel
import com.mitator.xspeed.review.MnaAppReviewManager
import unnamed.LogHelper
import unnamed.NetworkChangeEvent as NetworkChangeInfo
import unnamed.NetworkChangeListener
import unnamed.NetworkFlags

class AccMediaFragment : BaseFragment() {


    private val viewModel: AccMediaViewModel = AccMediaViewModel()

    /**
     * Duration tracking and the review prompt run on every state change, but the view model only
     * hears about the change during media acceleration.
     */
    private val accStateObserver = Observer<AccState> { accState ->
        if (accState == AccState.ACC_SUCCESS) {
            AccDurationManager.instance.acquire()
        } else {
            AccDurationManager.instance.release()
        }
        if (AccelerateManager.isMediaAcc()) {
            viewModel.sendEvent(AccEvent.UpdateAccStatus(accState))
        }
        if (accState == AccState.ACC_SUCCESS) {
            MnaAppReviewManager.showByScene("videoAccSuccess")
        }
    }

    private val intObserver = Observer<Int> { count ->
        if (!AccelerateManager.isMediaAcc()) {
            return@Observer
        }

        viewModel.sendEvent(AccEvent.UpdateAccProgress(count))
    }

    // Values arrive as "a_b_c"; missing or non-numeric parts become -1
    private val stringObserver = Observer<String> { networkSimpleInfo ->
        if (!AccelerateManager.isMediaAcc()) {
            return@Observer
        }
        // For example "3_120_5" gives 3, 120, 5, and "7" gives 7, -1, -1.
        val temp = networkSimpleInfo.split("_")
        viewModel.sendEvent(
            AccEvent.UpdateNetworkQuality(
                temp.getOrNull(0)?.toIntOrNull() ?: -1,
                temp.getOrNull(1)?.toIntOrNull() ?: -1,
                temp.getOrNull(2)?.toIntOrNull() ?: -1
            )
        )
    }

    private val networkListener = object : NetworkChangeListener {
        override fun onNetworkChanged(networkChangeEvent: NetworkChangeInfo) {
            // Events whose flags fail the check are dropped; unlike the LiveData observers, this
            // path does not check isMediaAcc.
            if (!NetworkFlags.isValid(networkChangeEvent.flags)) {
                return
            }

            viewModel.sendEvent(AccEvent.NetworkChange(networkChangeEvent))
        }
    }


    /**
     * Observers are registered at construction with this fragment as owner, so LiveData delivers
     * to them only while the fragment is started or resumed and drops them once it is destroyed.
     */
    init {
        AccStatusViewModel.instance.apply {
            accState.observe(this@AccMediaFragment, accStateObserver)
            progress.observe( this@AccMediaFragment, intObserver)
            networkDelay.observe(this@AccMediaFragment, stringObserver)
        }


        NetworkChangeObserver.addListener(networkListener)

        SimulateRegionViewModel.getSimulateRegionChange().observe(this@AccMediaFragment, {
                recommendClb ->

            if (TextUtils.isEmpty(recommendClb)) {
                return@observe
            }
            LogHelper.logDebug("AccMediaEvent SimulateRegionChange country:${SimulateRegionManager.getCachedCountry()},recommendClb:$recommendClb")
            viewModel.sendEvent(AccEvent.SimulateRegionChange(recommendClb!!))

        })

        ProxyUpdateHelper.proxyUpdateClbInfoLiveData.observe(this, { clbInfo ->

            if (clbInfo != null && AccelerateManager.isMediaAcc()) {
                LogHelper.logDebug("AccMediaEvent UpdateClbInfo clbInfo:$clbInfo")
                viewModel.sendEvent(AccEvent.UpdateClbInfo(clbInfo))
            }

        })

    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_compose
    }

    fun notifyPageShown() {
        viewModel.sendEvent(AccEvent.Close)
    }

    override fun initView(view: View) {
        super.initView(view)
        val composeView = view.findViewById<ComposeView>(R.id.id_compose)
        composeView.setContent {
            // The scene variant is chosen from the global mode flag each time the content
            // composes.
            if (MnaContext.isXriverMode){
                AccMediaSceneXriver(viewModel)
            }else{
                AccMediaScene(viewModel)
            }

        }
        viewModel.sendEvent(AccEvent.Initial("210000001"))
    }


    override fun onDestroy() {
        super.onDestroy()
        NetworkChangeObserver.removeListener(networkListener)
        // Clearing the shared value keeps a later observer from being handed this line info,
        // because LiveData passes its current value to new observers; the null itself is skipped
        // by the observer's null check.
        ProxyUpdateHelper.proxyUpdateClbInfoLiveData.value = null
    }
}
