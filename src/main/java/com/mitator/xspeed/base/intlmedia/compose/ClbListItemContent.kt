/*
 * Draws one row of a lazy list of lines: the item at index in sortedClbList, placed in a 37dp row
 * inside a 41dp box. Selection works by comparing the line's key with selectClbKeyState, and
 * clicks go through ClbClickHandler. ClbPositionRecorder stores each row's position in
 * positionClbMap. The row body switches between two content composables, depending on
 * MnaContext.isXriverMode().
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.core.MnaContext

import kotlin.Pair

import unnamed.AccCountryLineInfo

/**
 * 列表中单个CLB线路项的内容
 *
 * 显示单个CLB线路项，包括图标、名称、延迟和选中状态
 * 支持普通模式（带推荐标签）和Xriver模式两种显示方式
 */
@Composable
internal fun LazyItemScope.ClbListItemContent(
    sortedClbList: List<AccCountryLineInfo>,
    selectClbKeyState: MutableState<String>,
    positionClbMap: SnapshotStateMap<String, Offset>,
    originSelectAccClbInfo: AccCountryLineInfo,
    colorPair: Pair<Color, Color>,
    onClbItemClick: (AccCountryLineInfo) -> Unit,
    index: Int
) {
    // Throws IndexOutOfBoundsException for an index outside sortedClbList.
    val clbInfo = sortedClbList[index]
    val isSelected = clbInfo.key == selectClbKeyState.value
    // The 4dp gap between the 41dp box and the bottom-aligned 37dp row leaves room for the top-end
    // recommend label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(41.dp)
            .onGloballyPositioned(
                ClbPositionRecorder(positionClbMap, clbInfo)
            )
    ) {
        // The click handler takes this composition's isSelected value, so a tap on the current
        // selection is ignored.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(37.dp)
                .then(
                    clbSelectModifier(
                        isSelected,
                        clbInfo.key == originSelectAccClbInfo.key,
                        colorPair
                    )
                )
                .align(Alignment.BottomStart)
                .clickable(
                    onClick = ClbClickHandler(isSelected, onClbItemClick, clbInfo)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both branches get the Row scope, and any null key, icon or name is replaced with an
            // empty string. Only the Xriver variant is given isRecommend.
            if (MnaContext.isXriverMode()) {
                // Xriver模式
                ClbLineItemContentXriver(
                    this,
                    clbInfo.key ?: "",
                    clbInfo.iconUrl ?: "",
                    clbInfo.name ?: "",
                    clbInfo.isRecommend,
                    clbInfo.delay,
                    isSelected,
                )
            } else {
                // 普通模式
                ClbLineItemContent(
                    this,
                    clbInfo.key ?: "",
                    clbInfo.iconUrl ?: "",
                    clbInfo.name ?: "",
                    clbInfo.delay,
                    isSelected
                )
            }
        }

        // 推荐标签
        if (clbInfo.isRecommend && !MnaContext.isXriverMode()) {
            // The mode is checked again here, so in Xriver mode a recommended line gets no
            // separate label from this Box. For example, isRecommend true with Xriver on draws
            // nothing here.
            RecommendLabel(
                Modifier.align(Alignment.TopEnd)
            )
        }
    }
}
