/*
 * Draws one selectable route chip as lazy-list item content, called with an index into items. A
 * chip is selected when its key equals selectClbKeyDelegate.value. That flag picks the gradient or
 * flat fill, the delay text color, the arrow under the chip and what is passed to ClbItemClick.
 * The selection, route list, popup flag and position map are snapshot state owned by the caller,
 * so reading the selected key here makes every chip recompose when it changes.
 */
package com.mitator.xspeed.base.tab.acc.component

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
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.countryline.ClbInfo
import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.base.ext.view.compose.getDelayTxtColor
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

/**
 * Carries the caller's shared state into the lazy list's item content. colorPair holds the start
 * and end colors for both the selected fill and the outline of the original route.
 */
internal class AccCountryLineItemContent(
    private val items: List<ClbInfo>,
    private val selectClbKeyDelegate: MutableState<String?>,
    private val positionClbMap: SnapshotStateMap<String, ClbInfo>,
    private val colorPair: Pair<Color, Color>,
    private val originSelectAccClbInfo: ClbInfo?,
    private val countryClbListDelegate: MutableState<List<ClbInfo>>,
    private val showPopupDelegate: MutableState<Boolean>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or items[index] throws.
        val item = items[index]
        // Selection is by key equality, so two entries sharing a key would both show as selected.
        val isSelectClb = item.key == selectClbKeyDelegate.value

        // PositionClbListener receives positionClbMap and this item, and is called on each global
        // layout pass of the chip's column.
        Column(
            modifier = Modifier
                .onGloballyPositioned(
                    PositionClbListener(positionClbMap, item)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The box is 41dp tall while the 37dp row is aligned to its bottom, leaving a 4dp band
            // at the top where the recommend label at TopEnd can rise above the chip.
            Box(
                Modifier
                    .height(41.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Modifier order matters here. clip precedes background so the fill is rounded,
                // and padding follows background and border so the horizontal inset lies inside
                // the colored pill. The click handler is rebuilt on each recomposition with the
                // current isSelectClb and item.
                Row(
                    modifier = Modifier
                        .height(37.dp)
                        .clip(
                            RoundedCornerShape(
                                dimensionResource(id = R.dimen.clb_select_bg_corners_radius)
                            )
                        )
                        .background(
                            if (isSelectClb) {
                                Brush.horizontalGradient(
                                    listOf(colorPair.first, colorPair.second)
                                )
                            } else {
                                // When unselected, both gradient stops are the same color, which
                                // gives a flat fill through the same Brush overload.
                                Brush.horizontalGradient(
                                    listOf(Color(0xFF222A35), Color(0xFF222A35))
                                )
                            }
                        )
                        .let {
                            // 如果是原始选择的线路，加描边
                            if (item.key == originSelectAccClbInfo?.key && !isSelectClb) {
                                // The outline uses the same corner radius as the clip, so it
                                // traces the rounded shape. The selected chip never gets it.
                                it.border(
                                    width = 1.dp,
                                    brush = Brush.horizontalGradient(listOf(colorPair.first, colorPair.second)),
                                    RoundedCornerShape(dimensionResource(id = R.dimen.clb_select_bg_corners_radius))
                                )
                            } else {
                                it
                            }
                        }
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.clb_select_bg_horizontal_padding)
                        )
                        .align(Alignment.BottomStart)
                        .clickable(onClick = ClbItemClick(isSelectClb, item, selectClbKeyDelegate, countryClbListDelegate, showPopupDelegate)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // icon
                    MnaGlideImage(
                        modifier = Modifier.size(18.dp),
                        imageUrl = item.iconUrl ?: "",
                    )
                    HorizontalSpacer(spaceDp = 4)
                    // 线路名称
                    Text(
                        text = AccLineParserHelper.getLineName(item.name ?: ""),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The delay text is white on the selected gradient. Otherwise its color comes
                    // from getDelayTxtColor for item.delay.
                    HorizontalSpacer(spaceDp = 4)
                    // 延迟
                    Text(
                        text = item.delayText,
                        color = if (isSelectClb) Color.White else getDelayTxtColor(item.delay),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // It is drawn after the row, so the label paints over the chip's top-right corner
                // inside the box.
                if (item.recommended) {
                    RecommendLabel(modifier = Modifier.align(Alignment.TopEnd))
                }
            }

            // Only the selected chip's column gains this 4dp-high arrow below the box.
            if (isSelectClb) {
                Image(
                    painter = painterResource(id = R.drawable.down_arrow_indicator),
                    contentDescription = "",
                    modifier = Modifier
                        .width(13.dp)
                        .height(4.dp),
                )
            }
        }
        // The spacer follows the column inside the item, so every chip, the last included, carries
        // 10dp of trailing space.
        HorizontalSpacer(spaceDp = 10)
    }

}
