/*
 * Draws one cell of a lazy grid of lines: the item at index in sortedClbList, with its icon,
 * parsed line name and delay in a 37dp row. A row counts as selected when its key equals
 * selectClbKeyState, and clicks go through ClbClickHandler to onClbItemClick. ClbPositionRecorder
 * writes each cell's position into the shared positionClbMap. Recommended lines get a label over
 * the top-end corner.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

import kotlin.Pair

import unnamed.AccCountryLineInfo

/**
 * 网格列表中单个CLB线路项的内容
 *
 * 显示图标、线路名称和延迟，推荐线路在右上角显示推荐标签
 */
@Composable
internal fun LazyGridItemScope.ClbGridItemContent(
    sortedClbList: List<AccCountryLineInfo>,
    selectClbKeyState: MutableState<String>,
    positionClbMap: SnapshotStateMap<String, Offset>,
    originSelectAccClbInfo: AccCountryLineInfo,
    colorPair: Pair<Color, Color>,
    onClbItemClick: (AccCountryLineInfo) -> Unit,
    index: Int
) {
    // Throws IndexOutOfBoundsException when index falls outside sortedClbList, so the grid must
    // size itself from this same list.
    val clbInfo = sortedClbList[index]
    // The state holds a non-null String, so a line whose key is null never counts as selected.
    val isSelected = clbInfo.key == selectClbKeyState.value

    // The Box is 41dp tall and the Row is 37dp, aligned to the bottom. This leaves 4dp at the top,
    // where the top-end label can stick out above the row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(41.dp)
            .onGloballyPositioned(
                ClbPositionRecorder(positionClbMap, clbInfo)
            )
    ) {
        // The handler captures isSelected from this composition, so clicking the row that is
        // already selected calls nothing. The selection modifier is also told whether this line is
        // the originally selected one.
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
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null icon URL is passed on as an empty string.
            MnaGlideImage(
                Modifier.size(18.dp),
                clbInfo.iconUrl ?: ""
            )

            HorizontalSpacer(4)
            Text(
                modifier = Modifier.weight(1f),
                text = AccLineParserHelper.getLineName(clbInfo.name ?: ""),
                color = Color.White,
                fontSize = 12.sp,
                maxLines = 1,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
            )

            ClbDelayWithIndicator(
                clbInfo.delay,
                isSelected,
            )
        }

        // 推荐标签
        if (clbInfo.isRecommend) {
            // The label is declared after the Row, so the Box draws it on top of the row.
            RecommendLabel(
                Modifier.align(Alignment.TopEnd)
            )
        }
    }
}
