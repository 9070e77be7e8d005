/*
 * Runs when a region choice is confirmed: unless the choice is unchanged or absent, it calls
 * onConfirm, then finds the chosen region by clbKey in the current list and sends a select_line
 * report whose options are a JSON string.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.MutableState
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import org.json.JSONObject
import kotlin.Function0
import unnamed.RegionInfo
import unnamed.ReportSender
import unnamed.serviceTypeKey

/**
 * 确认地区选择
 */
internal class ConfirmLambda(
    private val isSameChoice: Boolean,
    private val selectedRegionId: String?,
    private val onConfirm: Function0<Unit>,
    private val updatedRegionList: MutableState<List<RegionInfo>>,
    private val serviceType: ServiceType,
    private val initialSelectedRegionId: String?
) : Function0<Unit> {
    override fun invoke() {
        // Nothing happens when isSameChoice is true or selectedRegionId is null.
        if (!isSameChoice && selectedRegionId != null) {
            onConfirm()
            // onConfirm has already run by this point, so a region missing from the list skips
            // only the report.
            val selectedRegion = updatedRegionList.value.firstOrNull { it.clbKey == selectedRegionId } ?: return
            // 上报地区选择变更
            val options = JSONObject().apply {
                put("game_appid", serviceType.serviceTypeKey())
                put("line_id", "")
                put("line_name", "")
                put("is_smart_line", "")
                put("previous_line_id", "")
                put("previous_clb_id", initialSelectedRegionId ?: "")
                put("clb_id", selectedRegion.clbKey)
                put("clb_name", selectedRegion.dstName)
                put("is_recommend_clb", if (selectedRegion.isRecommend) "1" else "0")
            }.toString()
            ReportSender.reportMessageButton("select_line", options, "")
       }
    }

}
