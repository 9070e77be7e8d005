/*
 * Screen where the user enters or picks a host to trace, with a list of IP categories to browse.
 * Both parts use the activity-scoped TracePingViewModel. The search box is filled from the view
 * model's candidate hostnames. The trace button records the host, resolves an address, starts
 * lookup and ping, then opens PingResultFragment. Categories load through a callback, and picking
 * one stores it in the view model before IpsFragment opens; visibility changes are published
 * through visible.
 */
package com.mitator.xspeed.base.ping.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.ext.view.DropEditText
import com.mitator.xspeed.base.ping.DeletableAdapter
import com.mitator.xspeed.base.ping.DomainCategoryInfo
import com.mitator.xspeed.base.ping.IpCategoriesAdapter
import com.mitator.xspeed.base.ping.R
import com.mitator.xspeed.base.ping.TracePingViewModel
import com.mitator.xspeed.core.MnaContext
import unnamed.BackgroundExecutor
import unnamed.DensityUtils

class IpCategoriesFragment : BaseFragment() {
    /**
     * Set from onSupportVisible and onSupportInvisible with postValue, so observers see the change
     * only after the main thread handles it; callers get the read-only visible.
     */
    private val visibleState = MutableLiveData<Boolean>()
    val visible: LiveData<Boolean> = visibleState
    companion object {
        @JvmStatic
        fun newInstance(): IpCategoriesFragment {
            return IpCategoriesFragment()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_ip_categories
    }

    /**
     * Both init methods find views by id, so they run here, once the layout exists; with no view,
     * the ?. lookups in initSearchView do nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initSearchView()
        initCategoriesView()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        visibleState.postValue(false)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        visibleState.postValue(true)
    }

    /* tracePingViewModel */
    private val tracePingViewModel by lazy {
        // Scoped to the activity, so this fragment, IpsFragment and PingResultFragment share one
        // instance; activity!! throws if the fragment is first accessed while detached.
        ViewModelProvider(activity!!).get(TracePingViewModel::class.java)
    }

    /* init search view */
    private fun initSearchView() {
        val etTraceIp = view?.findViewById<DropEditText>(R.id.et_trace_ip)
        etTraceIp?.clearFocus()
        // Only the first non-empty hostname list fills the box, for example its first entry; later
        // updates only refresh the dropdown, so typed text is kept.
        var candidateSet4Et = false
        val adapter = DeletableAdapter<String>(requireContext(), emptyList())
        tracePingViewModel.candidateTraceHostNames
            .observe(viewLifecycleOwner, Observer<List<String>> { hostnames ->
                if (!candidateSet4Et && hostnames.isNotEmpty()) {
                    etTraceIp?.setText(hostnames[0])
                    candidateSet4Et = true
                }
                adapter.setItems(hostnames)
            })
        // The deleted row's text is taken as the hostname and passed to unmarkTraced.
        adapter.setDeleteListener { view, _ -> onHostDeleted(view) }
        etTraceIp?.setAdapter(adapter)
        view?.findViewById<View>(R.id.btn_trace)?.setOnClickListener { view ->
            onTraceClicked(etTraceIp, view)
        }
    }

    // Host deletion listener.
    private fun onHostDeleted(view: TextView) {
        val hostname = view.text.toString()
        tracePingViewModel.unmarkTraced(hostname)
    }

    // Trace button onclick listener.
    private fun onTraceClicked(etTraceIp: DropEditText?, view: View?) {
        //隐藏软键盘
        requireActivity().let { DensityUtils.hideKeyboard(it) }

        // A missing field or empty text both end here with a toast, and nothing is traced.
        val domain = etTraceIp?.text?.toString() ?: ""
        if (domain.isEmpty()) {
            MnaContext.showToast(MnaContext.getStringById(R.string.tab_speedtest_ping_toast))
            return
        }

        // When markTraced returns false, a bad-host toast is shown and no lookup, ping or
        // navigation happens.
        if (!tracePingViewModel.markTraced(domain)) {
            MnaContext.showToast(MnaContext.getStringById(R.string.tab_speedtest_ping_host_bad))
            return
        }

        // Lookup and ping both use the address from getTraceAddr, not the raw text that was typed.
        val ip = tracePingViewModel.getTraceAddr(domain)
        tracePingViewModel.lookup(ip)
        tracePingViewModel.ping(ip)
        start(PingResultFragment.newInstance())
    }
    /* init ip categories recycler view */
    private fun initCategoriesView() {
        tracePingViewModel.getIpCategoryInfos { categories: List<DomainCategoryInfo> ->
            BackgroundExecutor.getInstance().runOnMainThread {
                // The callback may arrive after the fragment has detached or its view is gone;
                // each guard then leaves without touching views.
                val myContext = context ?: return@runOnMainThread
                val myView = view ?: return@runOnMainThread
                val rvIpCategories = myView.findViewById<RecyclerView>(R.id.rv_ip_category) ?: return@runOnMainThread
                rvIpCategories.layoutManager = LinearLayoutManager(myContext, RecyclerView.VERTICAL, false)
                rvIpCategories.addItemDecoration(DividerItemDecoration(myContext, DividerItemDecoration.VERTICAL))
                rvIpCategories.adapter = IpCategoriesAdapter(myContext, categories) { category ->
                    tracePingViewModel.mCurDomainCategoryInfo = category
                    start(IpsFragment.newInstance())
                }
            }
        }
    }
}
