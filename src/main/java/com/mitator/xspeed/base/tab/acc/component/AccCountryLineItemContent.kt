/*
 * Draws one row of the country line grid for a given index and ties it to selection state shared
 * with the rest of the list. Each row reports its laid-out offset into positionClbMap through
 * CountryClbLineOnPositioned. Its click goes to itemClickEvent, which writes selectClbKey,
 * countryClbList and showPopup. Because those are Compose state, a click recomposes the rows and
 * recomputes isSelect for each one. Selection switches the background to the colorPair gradient,
 * turns the delay text white and tints the level icon white. The line selected when the page
 * opened keeps a gradient border while another line is selected.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.base.ext.view.compose.getDelayTxtColor
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

/**
 * Holds the shared state once so the same instance can draw every index. colorPair gives the start
 * and end colours of the selection gradient.
 */
internal class AccCountryLineItemContent(
    private val countryClbList: MutableState<List<CountryClbInfo>>,
    private val selectClbKey: MutableState<String>,
    private val positionClbMap: SnapshotStateMap<String, Offset>,
    private val colorPair: Pair<Color, Color>,
    private val originSelectAccClbInfo: CountryClbInfo,
    private val showPopup: MutableState<Boolean>,
) {
    /**
     * Being an operator invoke, the instance is called like a composable function. The index must
     * be within countryClbList or the lookup throws.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
    ) {
        // Reading the state value here makes the row recompose whenever itemClickEvent replaces
        // the list.
        val item = countryClbList.value[index]
        val isSelect = item.id == selectClbKey.value
        // The outer Box is 41dp tall and the Row is 37dp aligned to the bottom. This leaves a 4dp
        // strip at the top that the recommend label, placed at TopEnd, can extend into.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(41.dp)
                .onGloballyPositioned(
                    CountryClbLineOnPositioned(
                        posistionMap = positionClbMap,
                        clbInfo = item,
                    )
                ),
        ) {
            // Modifier order matters here: clip comes before background so the fill is rounded,
            // and the border is drawn over the fill. Padding comes before clickable, so the click
            // and ripple area is the padded-in content rather than the full row width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(37.dp)
                    .clip(
                        shape = RoundedCornerShape(
                            dimensionResource(id = R.dimen.clb_select_bg_corners_radius)
                        )
                    )
                    .background(
                        brush =
                        if (isSelect) {
                            // The selected row uses the shared two-colour gradient from colorPair.
                            Brush.horizontalGradient(colors = listOf(colorPair.first, colorPair.second))
                        } else {
                            // Passing one colour twice gives a flat fill while keeping both
                            // branches of the same Brush type.
                            Brush.horizontalGradient(colors = listOf(Color(0xFF222A35), Color(0xFF222A35)))
                        }
                    )
                    .then(
                        // The line that was selected when the page opened keeps a gradient outline
                        if (item.id == originSelectAccClbInfo.id && !isSelect)
                            Modifier.border(
                                width = 1.dp,
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        colorPair.first,
                                        colorPair.second
                                    )
                                ),
                                shape = RoundedCornerShape(
                                    dimensionResource(id = R.dimen.clb_select_bg_corners_radius)
                                ),
                            )
                        else
                            Modifier
                    )
                    .padding(
                        horizontal =
                        dimensionResource(id = R.dimen.clb_select_bg_horizontal_padding),
                    )
                    .align(Alignment.BottomStart)
                    .clickable(
                        onClick = itemClickEvent(
                            isSelect = isSelect,
                            item = item,
                            selectClbKey = selectClbKey,
                            countryClbList = countryClbList,
                            showPopup = showPopup,
                        )
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // A missing icon URL is passed as an empty string.
                MnaGlideImage(Modifier.size(18.dp), item.iconUrl ?: "")
                HorizontalSpacer(4)
                // weight(1f) gives the name all width left after the delay text and icon, keeping
                // those at the right edge. Long names are cut to one line with an ellipsis.
                Text(
                    text = AccLineParserHelper.getLineName(item.name ?: ""),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Unselected rows colour the delay text by getDelayTxtColor(item.delay); selected
                // rows use white to stand out on the gradient.
                Text(
                    text = item.delayText ?: "",
                    modifier = Modifier,
                    color = if (isSelect) Color.White else getDelayTxtColor(item.delay),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                // A delay of zero or below shows only the text, with no level icon or spacer.
                if (item.delay > 0) {
                    HorizontalSpacer(4)
                    // Delay level icon: green below 100, yellow below 200, red otherwise
                    val iconRes = if (item.delay < 100) {
                        // For example, a delay of 99 picks green, 100 and 199 pick yellow, and 200
                        // picks red.
                        R.mipmap.ic_acc_contry_line_green
                    } else if (item.delay in 100 until 200) {
                        R.mipmap.ic_acc_contry_line_yellow
                    } else {
                        R.mipmap.ic_acc_contry_line_red
                    }
                    // The white tint on a selected row replaces the icon's own colour so it
                    // matches the white text.
                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        contentScale = ContentScale.Inside,
                        colorFilter = if (isSelect) ColorFilter.tint(Color.White) else null,
                    )
                }
            }
            // The label is drawn inside the Box, above the Row at its top-right corner.
            if (item.isRecommend) {
                RecommendLabel(Modifier.align(Alignment.TopEnd))
            }
        }
    }
}
