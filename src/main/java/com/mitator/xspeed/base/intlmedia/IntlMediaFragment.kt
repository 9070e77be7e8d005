/*
 * Shows the streaming-acceleration screen in Compose and keeps its view model in step with the
 * app-wide acceleration status. Three LiveData streams from AccStatusViewModel are observed for
 * the fragment's own lifecycle: connection state, progress and a delay string. Each update goes to
 * a companion function, which first checks that the service shown, Netflix or Spotify, is the one
 * currently accelerated, and only then sends an AccelerateEvent to the view model. State changes
 * also acquire or release AccDurationManager whichever service is shown.
 */
package com.mitator.xspeed.base.intlmedia

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.intlmedia.compose.IntlMediaScreen
import com.mitator.xspeed.base.intlmedia.compose.IntlMediaScreen as IntlMediaScreenXriver
import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import com.mitator.xspeed.base.intlmedia.viewmodel.AccelerateEvent
import com.mitator.xspeed.base.intlmedia.viewmodel.IntlMediaViewModel
import com.mitator.xspeed.core.MnaContext
import unnamed.NetworkStats

class IntlMediaFragment : BaseFragment() {
    override fun getLayoutID(): Int = IntlMediaResources.layout.fragment_compose

    // 获取 ViewModel 实例
    private val mViewModel: IntlMediaViewModel by lazy { IntlMediaViewModel() }

    override fun initView(view: View) {
        super.initView(view)

        // If findViewById returns null, no Compose content is set and the screen stays empty.
        view.findViewById<ComposeView>(IntlMediaResources.id.id_compose)?.apply {
            // Dispose the Composition when viewLifecycleOwner's Lifecycle is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent() {
                // In Compose world
                if (MnaContext.isXriverMode()) {
                    IntlMediaScreenXriver(mViewModel)
                } else {
                    IntlMediaScreen(mViewModel)
                }
            }
        }
    }

    companion object {
        private fun onQualityChanged(fragment: IntlMediaFragment, value: String) {
            val state = fragment.mViewModel.uiState.value
            // This when has no else branch, so a new ServiceType needs a branch here and in the
            // two handlers below.
            val isAcc: Boolean = when (state.serviceType) {
                ServiceType.NETFLIX -> AccelerateManager.isNetflixAcc()
                ServiceType.SPOTIFY -> AccelerateManager.isSpotifyAcc()
            }
            if (isAcc) {
                // Splits the value on underscores. For example, "35_80_12" gives latency "35ms",
                // download "80%" and upload "12%". A missing part, a non-number or a negative
                // number shows "--", so "-1" gives "--" in all three fields.
                val values = value.split("_")
                fragment.mViewModel.sendEvent(AccelerateEvent.UpdateNetworkStats(
                    NetworkStats(
                    latency = values.getOrNull(0)?.toIntOrNull()?.takeIf { it >= 0 }
                        ?.let { "${it}ms" } ?: "--",
                    download = values.getOrNull(1)?.toIntOrNull()?.takeIf { it >= 0 }
                        ?.let { "${it}%" } ?: "--",
                    upload = values.getOrNull(2)?.toIntOrNull()?.takeIf { it >= 0 }
                        ?.let { "${it}%" } ?: "--"
                )))
            }
        }

        private fun onSpeedChanged(fragment: IntlMediaFragment, value: Int) {
            val state = fragment.mViewModel.uiState.value
            val isAcc: Boolean = when (state.serviceType) {
                ServiceType.NETFLIX -> AccelerateManager.isNetflixAcc()
                ServiceType.SPOTIFY -> AccelerateManager.isSpotifyAcc()
            }
            if (isAcc) {
                // The progress value is forwarded unchanged, and only while the shown service is
                // being accelerated.
                fragment.mViewModel.sendEvent(AccelerateEvent.UpdateAccelerateProgress(value))
            }
        }

        private fun onAccStateChanged(fragment: IntlMediaFragment, state: AccStatusManager.AccState) {
            // Duration tracking runs before the service check and whatever service is shown.
            // ACC_SUCCESS acquires, and every other state releases.
            when (state) {
                AccStatusManager.AccState.ACC_SUCCESS -> {
                    AccDurationManager.acquire()
                }
                else -> {
                    AccDurationManager.release()
                }
            }
            val viewModelState = fragment.mViewModel.uiState.value
            val isAcc: Boolean = when (viewModelState.serviceType) {
                ServiceType.NETFLIX -> AccelerateManager.isNetflixAcc()
                ServiceType.SPOTIFY -> AccelerateManager.isSpotifyAcc()
            }
            if (isAcc) {
                // ACC_STOPPED and ACC_FAILED both map to IDLE, so the screen cannot tell a failure
                // from a normal stop.
                val status = when (state) {
                    AccStatusManager.AccState.ACC_STOPPED -> AccelerateStatus.IDLE
                    AccStatusManager.AccState.ACC_FAILED -> AccelerateStatus.IDLE
                    AccStatusManager.AccState.ACC_STARTED -> AccelerateStatus.CONNECTING
                    AccStatusManager.AccState.ACC_SUCCESS -> AccelerateStatus.CONNECTED
                }
                fragment.mViewModel.sendEvent(AccelerateEvent.UpdateAccelerateStatus(status))
            }
        }
    }

    /**
     * The observers are declared above the init block because initializers run in textual order.
     * This way they are non-null when they are registered.
     */
    private val accStateObserver: Observer<AccStatusManager.AccState> = Observer { state ->
        onAccStateChanged(this, state)
    }
    private val speedObserver: Observer<Int> = Observer { value ->
        onSpeedChanged(this, value)
    }
    private val qualityObserver: Observer<String> = Observer { value ->
        onQualityChanged(this, value)
    }

    init {
        // 设置加速状态监听
        AccStatusViewModel.accState.observe(this, accStateObserver)
        AccStatusViewModel.progress.observe(this, speedObserver)
        AccStatusViewModel.networkDelay.observe(this, qualityObserver)
    }
}
