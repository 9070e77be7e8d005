/*
 * Shows a Wi-Fi channel map: a 2.4 GHz and a 5 GHz channel chart, a list of access-point cards for
 * whichever band's chart is visible, and a colored conclusion sentence. Data arrives through
 * RouterViewModel's channelInfosObservable, observed in initView. Each emission redraws both
 * charts, rebuilds both per-band card lists with the title card first, then shows the list for the
 * visible chart and finally the conclusion. The band tabs switch which chart is visible and then
 * re-run showApDataList, so the list follows the chart. updateUI runs on resume and after the
 * permission dialog succeeds, and chooses between the no-location layout and the detail layout.
 */
package com.mitator.xspeed.base.speed.test.channel

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallalia.android.framework.ui.BaseFragment
import com.zallalia.android.lib.adapter.CardBaseAdapter
import com.mitator.xspeed.base.ext.view.RoundRectOutlineProvider
import com.mitator.xspeed.base.ext.view.chart.WifiChannelChart
import com.mitator.xspeed.base.speed.test.AppResources
import com.mitator.xspeed.base.speed.test.router.RouterViewModel
import com.mitator.xspeed.core.MnaContext
import unnamed.ApCardItem
import unnamed.CardItem
import unnamed.ChannelMapConclusion
import unnamed.LocalBroadcastSender
import unnamed.LocationPermissionHelper
import unnamed.PermissionCallbackBase
import unnamed.WifiApTitleCardItem
import unnamed.emptyConclusion
import java.util.Collections
import java.util.Locale

class ChannelMapFragment : BaseFragment(), View.OnClickListener {

    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance any other caller
     * using this activity gets for RouterViewModel.
     */
    private val routerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RouterViewModel::class.java)
    }

    private var mWifiChannelResultTitle: TextView? = null

    /**
     * Per-band card lists; after initListData, index 0 holds a WifiApTitleCardItem, which
     * onLocaleChanged relies on when it swaps in a new title.
     */
    private val apDataListFor5G: ArrayList<CardItem> by lazy {
        ArrayList()
    }
    private val apDataListFor24G: ArrayList<CardItem> by lazy { ArrayList() }

    /**
     * The adapter registers the two card classes that showApDataList can put in its data list.
     */
    private val mApAdapter: CardBaseAdapter by lazy {
        object : CardBaseAdapter(requireContext(), arrayListOf()) {
            init {
                addItemToAdapter(WifiApTitleCardItem::class.java)
                addItemToAdapter(ApCardItem::class.java)
            }
        }
    }

    private var mTv24g: TextView? = null
    private var mTv5g: TextView? = null
    private var mWifiChannelChart24g: WifiChannelChart? = null
    private var mWifiChannelChart5g: WifiChannelChart? = null

    //&信道结果
    private var mLayoutWifiChannelResult: ConstraintLayout? = null

    private var mListWifiAp: RecyclerView? = null
    private var mLayoutWifiChannel: ConstraintLayout? = null
    private var mImageNetworkType: ImageView? = null
    private var mTextNetworkTypeAndTips: TextView? = null
    private var mClickStart: TextView? = null

    /**
     * Resets both bands to a lone title card; callers then append AP cards after it, so the title
     * stays at index 0.
     */
    private fun initListData() {
        apDataListFor24G.clear()
        apDataListFor24G.add(WifiApTitleCardItem())
        apDataListFor5G.clear()
        apDataListFor5G.add(WifiApTitleCardItem())
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun showApDataList() {
        // The 2.4 GHz chart is checked first; if neither chart is VISIBLE, a new list holding only
        // a title card is shown instead of either band's list.
        val curDataList = if (mWifiChannelChart24g?.visibility == View.VISIBLE) apDataListFor24G
        else if (mWifiChannelChart5g?.visibility == View.VISIBLE) apDataListFor5G
        else arrayListOf(WifiApTitleCardItem())
        // The adapter's own list is cleared and refilled from the chosen band list, then fully
        // redrawn because any or all rows may differ.
        mApAdapter.data.clear()
        mApAdapter.data.addAll(curDataList)
        mApAdapter.notifyDataSetChanged()
    }

    /**
     * Builds one sentence: the signal text, then the current-channel text and the neighbor-channel
     * text when present, joined by full-width commas. Each comma takes the color of the part
     * before it: with all three parts, the first comma uses the signal color and the second the
     * current-channel color; without a current-channel part, the comma before the neighbor part
     * keeps the signal color.
     */
    private fun showConclusion(conclusion: ChannelMapConclusion) {
        mLayoutWifiChannelResult?.visibility = View.VISIBLE
        val conclusionText = SpannableStringBuilder()
        var textColor = conclusion.signalConclusion.color
        addColorText(conclusionText, conclusion.signalConclusion.desc, textColor)
        // A part equal to emptyConclusion() is skipped along with its comma.
        if (emptyConclusion() != conclusion.curChannelConclusion) {
            addColorText(conclusionText, "，", textColor)
            addColorText(conclusionText, conclusion.curChannelConclusion.desc, conclusion.curChannelConclusion.color)
            textColor = conclusion.curChannelConclusion.color
        }
        if (emptyConclusion() != conclusion.neighborChannelConclusion) {
            addColorText(conclusionText, "，", textColor)
            addColorText(conclusionText, conclusion.neighborChannelConclusion.desc, conclusion.neighborChannelConclusion.color)
        }
        view?.findViewById<TextView>(AppResources.IdRes.text_wifiChannelResultContent)?.apply {
            setBackgroundResource(conclusion.background)
            text = conclusionText
        }
    }

    /**
     * Appends text and colors exactly the new characters. For a builder of length 5 and text
     * "abc", the span covers 5 to 8. INCLUSIVE_EXCLUSIVE means later insertions at the span's
     * start take the color, while those at its end do not.
     */
    private fun addColorText(spanStr: SpannableStringBuilder, text: String, textColor: Int) {
        val start = spanStr.length
        spanStr.append(text)
        spanStr.setSpan(ForegroundColorSpan(textColor),
            start,
            start + text.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    override fun getLayoutID() = AppResources.LayoutRes.fragment_channel

    /**
     * Wires up the views, tabs and permission button, then registers the observer that fills the
     * charts, lists and conclusion.
     */
    override fun initView(view: View) {
        mWifiChannelResultTitle = view.findViewById(AppResources.IdRes.text_wifiChannelResultTitle)

        mWifiChannelChart24g = view.findViewById(AppResources.IdRes.wifi_channel_chart_24g)
        mWifiChannelChart5g = view.findViewById(AppResources.IdRes.wifi_channel_chart_5g)
        // Empty data and an empty bssid leave the charts blank until the first emission arrives.
        mWifiChannelChart24g?.setWifiChannelData(Collections.emptyList(), "")
        mWifiChannelChart5g?.setWifiChannelData(Collections.emptyList(), "")
        mListWifiAp = view.findViewById<RecyclerView?>(AppResources.IdRes.list_wifiAp)?.apply {
            // clipToOutline together with the rounded outline provider clips the list's contents
            // to rounded corners.
            outlineProvider = RoundRectOutlineProvider(4f)
            clipToOutline = true
            layoutManager = LinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL,
                false)
            adapter = mApAdapter
        }

        mTv24g = view.findViewById<TextView>(AppResources.IdRes.tv_24g)
        mTv5g = view.findViewById<TextView>(AppResources.IdRes.tv_5g)

        mTv24g?.setOnClickListener(this)
        mTv5g?.setOnClickListener(this)
        mLayoutWifiChannel = view.findViewById<ConstraintLayout?>(AppResources.IdRes.layout_wifiChannel)?.apply {
            outlineProvider = RoundRectOutlineProvider(6f)
            clipToOutline = true
        }
        mImageNetworkType = view.findViewById<ImageView?>(AppResources.IdRes.image_networkType)?.apply {
            setImageResource(AppResources.DrawableRes.ic_wifi_channel_location)
        }
        mTextNetworkTypeAndTips =
            view.findViewById<TextView?>(AppResources.IdRes.text_networkTypeAndTips)?.apply {
                text = this@ChannelMapFragment.resources.getString(AppResources.StringRes2.tab_speedtest_channel_map_permission)
            }
        mClickStart = view.findViewById<TextView?>(AppResources.IdRes.click_start)?.apply {
            text = this.resources.getString(AppResources.StringRes2.tab_speedtest_channel_map_permission_gant)
            // When the permission dialog reports success, a local broadcast is sent with the app
            // context and updateUI switches from the no-location layout to the detail layout.
            setOnClickListener {
                LocationPermissionHelper.showLocationDialog("SCAN", requireActivity(), object :
                    PermissionCallbackBase(false) {
                    override fun onSuccess() {
                        LocalBroadcastSender.send(MnaContext.appContext)
                        updateUI()
                    }
                })
            }
        }
        mLayoutWifiChannelResult = view.findViewById(AppResources.IdRes.layout_wifiChannelResult)

        // Bound to viewLifecycleOwner, so updates stop when the fragment's view is destroyed. A
        // null emission hides the result, blanks both charts and leaves each band with only its
        // title card.
        routerViewModel.channelInfosObservable.observe(viewLifecycleOwner) {
            if (it == null) {
                mLayoutWifiChannelResult?.visibility = View.GONE
                mWifiChannelChart24g?.setWifiChannelData(Collections.emptyList(), "")
                mWifiChannelChart5g?.setWifiChannelData(Collections.emptyList(), "")
                initListData()
                showApDataList()
                return@observe
            }

            // The charts take their channel lists from the emission, with its bssid.
            mWifiChannelChart24g?.setWifiChannelData(it.channelInfosIn24G, it.bssid)
            mWifiChannelChart5g?.setWifiChannelData(it.channelInfosIn5G, it.bssid)

            initListData()
            // The AP cards are built from the view model's channelInfosIn24G and channelInfosIn5G
            // properties, not from the emitted lists; a null property leaves that band with only
            // its title card. Inside these blocks, it.bssid still refers to the emission, while
            // the forEach it is each AP info returned by getApInfos.
            routerViewModel.channelInfosIn24G?.apply {
                routerViewModel.getApInfos(this, it.bssid).apply {
                    forEach {
                        apDataListFor24G.add(ApCardItem().apply { this.setApInfo(it) })
                    }
                }
            }
            routerViewModel.channelInfosIn5G?.apply {
                routerViewModel.getApInfos(this, it.bssid).apply {
                    forEach {
                        apDataListFor5G.add(ApCardItem().apply { this.setApInfo(it) })
                    }
                }
            }
            // Runs only after both bands are rebuilt, so switching tabs later finds both lists
            // complete; the conclusion is computed from the same emission.
            showApDataList()

            showConclusion(routerViewModel.getChannelMapConclusion(it))
        }
    }

    /**
     * Highlights the tapped tab (highlight color, shape background, bold) and resets the other tab
     * to white, transparent and normal. showApDataList must run after the visibility change
     * because it chooses the list by reading chart visibility.
     */
    override fun onClick(v: View?) {
        if (v == null) return;
        when (v.id) {
            AppResources.IdRes.tv_24g -> {
                mTv24g?.setTextColor(ContextCompat.getColor(requireContext(), AppResources.ColorRes.diagnose_text_color_highlight))
                mTv24g?.setBackgroundResource(AppResources.ShapeRes.shape_bg_wifi_channel)
                mTv24g?.setTypeface(null, Typeface.BOLD)
                mTv5g?.setTextColor(Color.WHITE)
                mTv5g?.setBackgroundColor(Color.TRANSPARENT)
                mTv5g?.setTypeface(null, Typeface.NORMAL)
                mWifiChannelChart24g?.visibility = View.VISIBLE
                mWifiChannelChart5g?.visibility = View.GONE
                mWifiChannelChart24g?.show24G()
                showApDataList()
            }

            AppResources.IdRes.tv_5g -> {
                mTv5g?.setTextColor(ContextCompat.getColor(requireContext(), AppResources.ColorRes.diagnose_text_color_highlight))
                mTv5g?.setBackgroundResource(AppResources.ShapeRes.shape_bg_wifi_channel)
                mTv5g?.setTypeface(null, Typeface.BOLD)
                mTv24g?.setTextColor(Color.WHITE)
                mTv24g?.setBackgroundColor(Color.TRANSPARENT)
                mTv24g?.setTypeface(null, Typeface.NORMAL)
                mWifiChannelChart5g?.visibility = View.VISIBLE
                mWifiChannelChart24g?.visibility = View.GONE
                mWifiChannelChart5g?.show5G()
                showApDataList()
            }
        }
    }

    /**
     * Shows the detail layout only when LocationPermissionHelper.isLocationReady is true, and the
     * no-location layout otherwise. When the fragment has no view, both lookups yield null and
     * nothing changes.
     */
    fun updateUI() {
        val layoutNoLocation = this.view?.findViewById(AppResources.IdRes.layout_gpsNonPermission) as? View?
        val layoutDetail = this.view?.findViewById(AppResources.IdRes.layout_router_channel_map_detail) as? View?

        if (LocationPermissionHelper.isLocationReady) {
            layoutNoLocation?.visibility = View.GONE
            layoutDetail?.visibility = View.VISIBLE
        } else {
            layoutNoLocation?.visibility = View.VISIBLE
            layoutDetail?.visibility = View.GONE
        }
    }

    /**
     * Reloads the three localized strings that initView set, so they follow the new locale.
     */
    override fun onLocaleChanged(lastLocale: Locale, newLocale: Locale) {
        super.onLocaleChanged(lastLocale, newLocale)
        mTextNetworkTypeAndTips?.text = resources.getString(AppResources.StringRes2.tab_speedtest_channel_map_permission)
        mClickStart?.text = resources.getString(AppResources.StringRes2.tab_speedtest_channel_map_permission_gant)
        mWifiChannelResultTitle?.text = resources.getString(AppResources.StringRes2.tab_speedtest_channle_result)
        // Each list gets a fresh title card at index 0, and its AP cards are kept.
        if (apDataListFor24G.isEmpty() || apDataListFor5G.isEmpty()) {
            initListData()
        } else {
            apDataListFor24G[0] = WifiApTitleCardItem()
            apDataListFor5G[0] = WifiApTitleCardItem()
        }
    }

    /**
     * The location state may change while the fragment is paused, so the layout choice is checked
     * again on every resume.
     */
    override fun onResume() {
        super.onResume()
        updateUI()
    }
}
