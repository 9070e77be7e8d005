/*
 * Lists the domain entries that the shared, activity-scoped TracePingViewModel returns through a
 * callback. Tapping an entry starts lookup and ping for its domain and opens PingResultFragment.
 * Back pops this screen.
 */
package com.mitator.xspeed.base.ping.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.ping.DomainInfo
import com.mitator.xspeed.base.ping.IpsAdapter
import com.mitator.xspeed.base.ping.R
import com.mitator.xspeed.base.ping.TracePingViewModel
import unnamed.BackgroundExecutor

class IpsFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): IpsFragment {
            return IpsFragment()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_ips
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initIpsView()
    }

    /**
     * Pops this fragment and returns true, so the back press is treated as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        pop()
        return true
    }

    /* tracePingViewModel */
    private val tracePingViewModel by lazy {
        // Same activity-scoped instance that IpCategoriesFragment uses, so the category chosen
        // there is visible here.
        ViewModelProvider(requireActivity()).get(TracePingViewModel::class.java)
    }

    /* init recycler view */
    private fun initIpsView() {
        // Results arrive through a callback, and the list is built on the main thread.
        tracePingViewModel.getIpInfos { domainInfos: List<DomainInfo> ->
            BackgroundExecutor.getInstance().runOnMainThread {
                // The callback can arrive after the root view is gone, and then nothing is built.
                if (!isRootViewCreated()) {
                    return@runOnMainThread
                }
                val rvIps = view?.findViewById<RecyclerView>(R.id.rv_ips) ?: return@runOnMainThread
                rvIps.layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                rvIps.addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL
                    )
                )
                // The tapped domain goes straight to lookup and ping, without the getTraceAddr
                // step used by the trace button.
                rvIps.adapter = IpsAdapter(requireContext(), domainInfos) { domainInfo ->
                    tracePingViewModel.lookup(domainInfo.domain)
                    tracePingViewModel.ping(domainInfo.domain)
                    start(PingResultFragment.newInstance())
                }
            }
        }
    }
}
