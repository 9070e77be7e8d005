/*
 * Hosts six network test screens behind a tab strip. Tab resources and fragments are created at
 * construction in two parallel lists, so index i in one list matches index i in the other.
 * initView adds the tabs to MnaTab, attaches the fragments and selects tab 0. On every tab change,
 * the selected fragment alone gets a true visibility hint, and a report tag for that position is
 * sent. switchToTraceTab jumps to position 5 and starts a trace there.
 */
package com.mitator.xspeed.base.speed.test

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.bandwidth.BandwidthDetectFragment
import com.mitator.xspeed.base.ext.view.tab.MnaTab
import com.mitator.xspeed.base.game.diagnose.DiagnoseComposeFragment
import com.mitator.xspeed.base.ping.ui.TraceFragment
import com.mitator.xspeed.base.speed.test.channel.ChannelMapFragment
import com.mitator.xspeed.base.speed.test.dns.DNSDiagnosisFragment
import com.mitator.xspeed.base.speed.test.router.RouterDiagnoseFragment
import java.util.Locale
import unnamed.ReportSender

class SpeedTestRootFragment : BaseFragment() {

    private lateinit var mMnaTab: MnaTab
    /**
     * Each triple holds a title string, then two mipmap icons, passed to addTab in that order.
     */
    private val mTabDataList = ArrayList<Triple<Int, Int, Int>>()
    /**
     * Positions here must match mTabDataList, reportSwitchTab and the index 5 used by
     * switchToTraceTab.
     */
    private val mFragments = ArrayList<BaseFragment>()

    /**
     * The lists are built once per instance, so they are already full when initView runs.
     */
    init {
        mTabDataList.add(Triple(R.string.tab_speedtest_subtab_name_yxcs, R.mipmap.ic_tab_yxcs_grey, R.mipmap.ic_tab_yxcs_white))
        mTabDataList.add(Triple(R.string.tab_speedtest_subtab_name_dkcs, R.mipmap.ic_tab_dkcs_grey, R.mipmap.ic_tab_dkcs_white))
        mTabDataList.add(Triple(R.string.tab_speedtest_subtab_name_lyqcs, R.mipmap.ic_tab_lyqcs_grey, R.mipmap.ic_tab_lyqcs_white))
        mTabDataList.add(Triple(R.string.tab_speedtest_subtab_name_xdtp, R.mipmap.ic_tab_xdtp_grey, R.mipmap.ic_tab_xdtp_white))
        mTabDataList.add(Triple(R.string.tab_speedtest_subtab_name_dns, R.mipmap.ic_tab_dns_grey, R.mipmap.ic_tab_dns_white))
        mTabDataList.add(Triple(R.string.tab_speedtest_subtab_name_lyzz, R.mipmap.ic_tab_lyzz_grey, R.mipmap.ic_tab_lyzz_white))

        // The sequence of the items needs to be consistent with mTabDataList.
        mFragments.add(DiagnoseComposeFragment())
        mFragments.add(BandwidthDetectFragment.newInstance())
        mFragments.add(RouterDiagnoseFragment())
        mFragments.add(ChannelMapFragment())
        mFragments.add(DNSDiagnosisFragment())
        mFragments.add(TraceFragment.newInstance(false))
    }

    private fun reportSwitchTab(position: Int) {
        // Positions outside 0..5 give an empty tag, which is still reported.
        val reportTag = when (position) {
            0 -> "diagnose_tab"
            1 -> "bandwidth_detect_tab"
            2 -> "router_diagnose_tab"
            3 -> "channel_map_tab"
            4 -> "dns_diagnosis_tab"
            5 -> "trace_tab"
            else -> ""
        }
        ReportSender.reportMessage(reportTag, "-1000")
    }

    private fun updateFragmentUserVisibleHint(position: Int) {
        val size = mFragments.size
        // Clears the hint on every fragment except the one at position, so only one reports itself
        // visible.
        for (index in 0 until size) {
            mFragments[index].setUserVisibleHint(index == position)
        }
    }

    override fun getLayoutID() = R.layout.fragment_speed_test_root

    override fun initView(contentView: View) {
        super.initView(contentView)

        contentView.findViewById<View>(R.id.btn_back).setOnClickListener {
            activity?.finish()
        }

        mMnaTab = MnaTab(
            requireContext(),
            contentView.findViewById<RecyclerView>(R.id.id_tabLayout)
        )
        for (tabData in mTabDataList) {
            mMnaTab.addTab(
                tabData.first,
                tabData.second,
                tabData.third,
                resources.getColor(R.color.speed_test_tab_unselect_txt_color),
                Color.parseColor("#FFFFFF"),
            )
        }
        mMnaTab.setFragment(
            R.id.content_layout,
            childFragmentManager,
            mFragments
        )
        // The callback is not registered yet, so this first selection is neither reported nor
        // routed through it.
        mMnaTab.selectTabByPosition(0)
        updateFragmentUserVisibleHint(0)
        mMnaTab.setOnTabSelectedCallback {
            updateFragmentUserVisibleHint(it)
            reportSwitchTab(it)
        }
    }

    override fun onLocaleChanged(lastLocale: Locale, newLocale: Locale) {
        super.onLocaleChanged(lastLocale, newLocale)
        // mMnaTab is lateinit and set only in initView, so reading it before that would throw.
        if (isRootViewCreated()) {
            mMnaTab.onLocaleChanged(lastLocale, newLocale)
            for (item in mFragments) {
                item.onLocaleChanged(lastLocale, newLocale)
            }
        }
    }

    fun switchToTraceTab(ip: String) {
        // Index 5 is the trace tab. The visibility hint and report are done here directly, the
        // same way the tab callback does them.
        mMnaTab.selectTabByPosition(5)
        updateFragmentUserVisibleHint(5)
        reportSwitchTab(5)
        (mFragments[5] as? TraceFragment)?.setIPAndStartTrace(ip)
    }
}
