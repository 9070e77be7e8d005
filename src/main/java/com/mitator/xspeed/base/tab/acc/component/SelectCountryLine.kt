/*
 * Builds a click handler for a line that is not yet selected. It stores that line's key as the
 * selection, replaces the list state with field-by-field copies of every line and node, and shows
 * the popup when the clicked line's delay is over 100. Clicking a line that is already selected
 * does nothing.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.MutableState
import unnamed.CountryLine

/**
 * 点击选择国家线路
 */
internal fun selectCountryLine(
    isSelect: Boolean,
    item: CountryLine,
    selectClbKeyObj: MutableState<String>,
    countryClbListObj: MutableState<List<CountryLine>>,
    showPopupObj: MutableState<Boolean>
): () -> Unit = {
    // 已经选择的不做处理
    if (!isSelect) {
        // A null key is stored as an empty string.
        selectClbKeyObj.value = item.getKey() ?: ""

        // Assigning new copies instead of the same list gives the state a new value, so its
        // readers can recompose.
        val arr = countryClbListObj.value.map { resp ->
            val dto = CountryLine()
            dto.setKey(resp.getKey())
            dto.setName(resp.getName())
            dto.setDescription(resp.getDescription())
            dto.setRegion(resp.getRegion())
            dto.setDelay(resp.getDelay())
            dto.setDelayText(resp.getDelayText())
            dto.setType(resp.getType())
            dto.setHost(resp.getHost())
            dto.setPort(resp.getPort())
            dto.setNodes(resp.getNodes()?.map { node ->
                val nodeCopy = CountryLine.Node()
                nodeCopy.setLineId(node.getLineId())
                nodeCopy.setId(node.getId())
                nodeCopy.setName(node.getName())
                nodeCopy.setDescription(node.getDescription())
                nodeCopy.setTag(node.getTag())
                nodeCopy.setDelay(node.getDelay())
                nodeCopy.setRegion(node.getRegion())
                nodeCopy.setType(node.getType())
                nodeCopy
            })
            dto
        }
        countryClbListObj.value = arr

        // 延迟超过 100 时弹出提醒
        if (item.getDelay() > 100) {
            showPopupObj.value = true
        }
    }
}
