/*
 * Handles a click on a country line row. If the row is not already selected, it stores the row's
 * id as the selected key and replaces the list with field-by-field copies of every entry and its
 * child nodes. It then opens the popup when the clicked line's delay is above 100. It writes the
 * same three MutableState holders that the row content reads, so each write triggers recomposition
 * there.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.MutableState

internal class itemClickEvent(
    private val isSelect: Boolean,
    private val item: CountryClbInfo,
    private val selectClbKey: MutableState<String>,
    private val countryClbList: MutableState<List<CountryClbInfo>>,
    private val showPopup: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (!isSelect) {
            // A null id is stored as the empty string because the selected key is a non-null
            // String.
            selectClbKey.value = item.id.orEmpty()
            // Rebuild the list with fresh copies so the state change is observed
            countryClbList.value = countryClbList.value.map {
                CountryClbInfo().apply {
                    id = it.id
                    name = it.name
                    iconUrl = it.iconUrl
                    delay = it.delay
                    delayText = it.delayText
                    isRecommend = it.isRecommend
                    tag = it.tag
                    extra = it.extra
                    // A null children list stays null in the copy; otherwise each node is copied
                    // field by field.
                    children = it.children?.map { child ->
                        CountryClbInfo.NodeInfo().apply {
                            id = child.id
                            ip = child.ip
                            port = child.port
                            protocol = child.protocol
                            name = child.name
                            region = child.region
                            delay = child.delay
                            loss = child.loss
                        }
                    }
                }
            }
            // The check is strict, so a delay of 150 opens the popup and a delay of exactly 100
            // does not.
            if (item.delay > 100) {
                showPopup.value = true
            }
        }
    }
}
