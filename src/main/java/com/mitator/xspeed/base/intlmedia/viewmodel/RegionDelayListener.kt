/*
 * Turns one delay measurement into a state update. It picks a final delay from the direct and line
 * values, logs it, and hands the view model an ApplyRegionDelay for this listener's regionKey
 * rather than the callback's clbKey.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

import com.mitator.xspeed.base.countryline.AccCountryLineManager
import unnamed.ClbDelayCallback as DelayResultListener
import unnamed.LogHelper
import unnamed.RegionInfo

class RegionDelayListener(
    private val region: RegionInfo,
    private val model: IntlMediaViewModel,
    private val regionKey: String,
) : DelayResultListener {
    override fun onDelayResult(clbKey: String, directDelay: Int, lineDelays: Map<String, Int>) {
        // A key missing from lineDelays falls back to the country line manager's delay for that
        // key.
        val lineDelay = lineDelays[clbKey] ?: AccCountryLineManager.getAccLineDelay(clbKey)
        // Prefer the smaller positive delay; fall back to the region's stored value
        val finalDelay = when {
            directDelay > 0 && lineDelay > 0 -> minOf(directDelay, lineDelay)
            directDelay > 0 -> directDelay
            lineDelay > 0 -> lineDelay
            else -> region.latencyValue
        }
        LogHelper.logDebug("PREDL:::IntlMediaViewModel.onDelayResult clbKey=$clbKey, directDelay=$directDelay, lineDelay=$lineDelay, finalDelay=$finalDelay")
        model.setState(ApplyRegionDelay(regionKey, finalDelay))
    }
}
