/*
 * Draws one selectable CLB entry in a lazy list and, when it is clicked, replaces the shared
 * selection. Every item reads the caller's MutableState to choose its background, recommend label
 * and arrow indicator. A click on an unselected item writes a new ClbLineSimpleInfo into that
 * state, and this updates every reader at once. originClbLineSimpleInfo is only read, and it keeps
 * a border on the starting line while another line is selected.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.component.image.MnaGlideImage
import unnamed.AccCountryLineInfo
import unnamed.ClbLineSimpleInfo
import unnamed.NumberParser

/**
 * i indexes items, and colorPair gives the two end colours of the gradient used for both the
 * selected background and the origin border.
 */
@Composable
fun LazyItemScope.ClbLineItem(
    items: List<*>,
    appId: String,
    selectClbLineSimpleInfo: MutableState<ClbLineSimpleInfo>,
    colorPair: Pair<Color, Color>,
    originClbLineSimpleInfo: ClbLineSimpleInfo,
    i: Int
) {
    // Every entry in items must be an AccCountryLineInfo, otherwise this cast throws.
    val item = (items[i] as AccCountryLineInfo)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The box is 41dp tall and the 37dp row sits at its bottom, so the recommend label aligned
        // at TopEnd starts 4dp above the row.
        Box(
            Modifier
                .height(41.dp)
                .clickable {
                    // Selecting another CLB line rebuilds the selection from its line info
                    if (item.clbKey != selectClbLineSimpleInfo.value.clbKey) {
                        // Null keys are passed as empty strings, and the lookup uses the
                        // destination recommended by the current selection; the result may be
                        // null, and every later use falls back to a default.
                        val lineInfo = AccLineParserHelper.getAccLineInfoWithDstKey(
                            item.clbKey ?: "",
                            selectClbLineSimpleInfo.value.recommendDstKey ?: "",
                            appId
                        )
                        // speedSvr is split into ip and port at ':'
                        val arr: Array<String>? =
                            lineInfo?.speedSvr?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }
                                ?.toTypedArray()
                        val speedIp: String = NumberParser.getOrDefault(arr, 0, "")
                        val speedPort: Int =
                            NumberParser.parseIntOrDefault(
                                NumberParser.getOrDefault(arr, 1, "0"),
                                0
                            )
                        // A fresh object is filled rather than editing the current value, which is
                        // still read for the recommend keys below.
                        val info = ClbLineSimpleInfo()
                        info.clbKey = item.clbKey
                        // clbId arrives as a string, and a non-numeric value becomes null.
                        info.clbId = item.clbId?.toIntOrNull()
                        // The recommend keys are carried over unchanged, so the recommend label
                        // stays on the same item after the selection moves.
                        info.recommendClbKey = selectClbLineSimpleInfo.value.recommendClbKey
                        info.clbMultiLanguageName = item.clbName ?: ""
                        info.clbIcon = item.clbIcon
                        // The CLB speed-test address comes from the item's no-acceleration ip and
                        // port; the destination address comes from the resolved line's speedSvr.
                        info.clbSpeedIp = item.noAccSpeedIp
                        info.clbSpeedPort = item.noAccSpeedPort
                        info.lineKey = lineInfo?.lineKey ?: ""
                        // Without line info, the line key is empty and the id is 0.
                        info.lineId = lineInfo?.dstId ?: 0
                        // The destination is reset to the recommended one instead of being kept
                        // from the previous selection.
                        info.dstKey = selectClbLineSimpleInfo.value.recommendDstKey
                        info.recommendDstKey = selectClbLineSimpleInfo.value.recommendDstKey
                        info.dstMultiLanguageName = lineInfo?.dstLineShow?.multiLanguageName ?: ""
                        // The icon is found in the item's own line list by matching dstKey, and it
                        // is empty when nothing matches.
                        info.dstIcon = item.lineList?.firstOrNull { it.dstKey == lineInfo?.dstKey }?.lineIcon ?: ""
                        info.dstSpeedIp = speedIp
                        info.dstSpeedPort = speedPort
                        info.clbDstLineDelay =
                            AccCountryLineManager.getAccLineRealDelay(lineInfo?.lineKey ?: "")
                        // Writing the state moves the highlight, the arrow and the origin border
                        // in every item that reads it.
                        selectClbLineSimpleInfo.value = info
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .height(37.dp)
                    .clip(
                        shape = RoundedCornerShape(
                            dimensionResource(id = DiagnoseResources.Dimen.clb_select_bg_corners_radius)
                        )
                    )
                    .background(
                        brush = if (item.clbKey == selectClbLineSimpleInfo.value.clbKey) {
                            // The selected item gets the colorPair gradient; the others get two
                            // stops of the same colour, which draws as a flat fill.
                            Brush.horizontalGradient(listOf(colorPair.first, colorPair.second))
                        } else
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF222A35),
                                    Color(0xFF222A35)
                                )
                            ),
                    )
                    .then(
                        if (item.clbKey == originClbLineSimpleInfo.clbKey &&
                            item.clbKey != selectClbLineSimpleInfo.value.clbKey) {
                            // The origin line shows an outline only while a different line is
                            // selected, so the starting choice stays visible.
                            Modifier
                                .border(
                                    width = 1.dp,
                                    brush = Brush.horizontalGradient(
                                        listOf(colorPair.first, colorPair.second)
                                    ),
                                    shape = RoundedCornerShape(
                                        dimensionResource(id = DiagnoseResources.Dimen.clb_select_bg_corners_radius)
                                    )
                                )
                        } else
                         Modifier
                    )
                    .padding(
                        horizontal = dimensionResource(
                            id = com.mitator.xspeed.base.game.diagnose.DiagnoseResources.Dimen.clb_select_bg_horizontal_padding
                        )
                    )
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MnaGlideImage(
                    model = item.clbIcon ?: "", modifier = Modifier
                        .size(18.dp)
                )
                com.mitator.xspeed.component.HorizontalSpacer(width = 4)
                Text(
                    text = AccLineParserHelper.getLineName(item.clbName ?: ""),
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 12.sp,
                )
            }

            // The label marks the item matching recommendClbKey, whichever item is selected.
            if (item.clbKey == selectClbLineSimpleInfo.value.recommendClbKey) {
                RecommendLabel(modifier = Modifier.align(Alignment.TopEnd))
            }
        }


        // A small down arrow under the box marks the selected item.
        if (item.clbKey == selectClbLineSimpleInfo.value.clbKey) {
            Image(
                painter = painterResource(id = DiagnoseResources.Drawable2.down_arrow_indicator),
                contentDescription = "",
                modifier = Modifier
                    .width(13.dp)
                    .height(4.dp)
            )
        }

    }
    // Each item is followed by a spacer of width 10, placed outside its column.
    com.mitator.xspeed.component.HorizontalSpacer(width = 10)
}
