/*
 * Shows one ping result. It observes a TracePingViewModel scoped to the activity and writes the
 * current IP, its time and the raw ping text into three TextViews. Back presses pop this fragment.
 */
package com.mitator.xspeed.base.ping.ui

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.ping.R
import com.mitator.xspeed.base.ping.TracePingViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PingResultFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PingResultFragment {
            return PingResultFragment()
        }
    }

    /**
     * Uses a 12-hour clock with AM/PM in the US locale, so a time of 14:05 formats as "02:05 PM".
     */
    private val TIME_FORMAT = SimpleDateFormat("hh:mm a", Locale.US)

    private val tracePingViewModel: TracePingViewModel by lazy {
        // The view model is scoped to the activity, so fragments that request it with the same
        // activity share one instance. The !! throws if it is first read while the fragment is
        // detached.
        ViewModelProvider(activity!!).get(TracePingViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_ping_result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both observers are bound to viewLifecycleOwner and skip null values, which leaves the
        // previous text in place.
        tracePingViewModel.curLookupInfoLiveData.observe(viewLifecycleOwner, {
            if (it != null) {
                view?.findViewById<TextView>(R.id.tv_ip)?.text = it.ip
                view?.findViewById<TextView>(R.id.tv_time)?.text = TIME_FORMAT.format(Date(it.timeMills))
            }
        })
        tracePingViewModel.rawPingResultLiveData.observe(viewLifecycleOwner,  {
            if (it != null) {
                view?.findViewById<TextView>(R.id.tv_ping_result)?.text = it
            }
        })
    }

    /**
     * Pops this fragment and returns true so the back press goes no further.
     */
    override fun onBackPressedSupport(): Boolean {
        pop()
        return true
    }
}
