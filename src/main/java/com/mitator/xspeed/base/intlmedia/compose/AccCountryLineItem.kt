/*
 * Renders one entry of a list of lines with an icon, the parsed line name and the delay, plus a
 * recommend badge and a down arrow under the selected entry. Selection is shared through
 * selectClbKeyState and compared with each entry's clbKey. positionClbMap collects where each
 * entry sits in its parent. The item never writes selectClbKeyState itself, so a visible change of
 * selection depends on onClbItemClick updating it.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.delayTxtColor
import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.base.intlmedia.IntlMediaResources
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

import unnamed.AccCountryLineInfo

@Composable
fun LazyItemScope.AccCountryLineItem(
    data: AccCountryLineInfo,
    selectClbKeyState: MutableState<String?>,
    positionClbMap: SnapshotStateMap<String, Offset>,
    originSelectAccClbInfo: AccCountryLineInfo,
    colorPair: Pair<Color, Color>,
    onClbItemClick: (AccCountryLineInfo) -> Unit
) {
    // Two null keys compare equal, so an entry without a clbKey counts as selected while the state
    // holds null.
    val selected = data.clbKey == selectClbKeyState.value
    Column(
        modifier = Modifier
            // Remember where each line sits, keyed by its clb key
            .onGloballyPositioned {
                // A null key falls back to "", so all keyless entries share one map slot and the
                // last one positioned wins.
                positionClbMap[data.clbKey ?: ""] = it.positionInParent()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The box is 4dp taller than the row, and the row is aligned to the bottom, which leaves a
        // strip above it where the TopEnd recommend label can sit.
        Box(
            modifier = Modifier
                .height(37.dp + 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // clbSelectModifier gets both the current selection and whether this entry is the
            // originally selected one, so the two can be styled apart using colorPair.
            Row(
                modifier = Modifier
                    .height(37.dp)
                    .then(
                        clbSelectModifier(
                            selected,
                            originSelectAccClbInfo.clbKey == data.clbKey,
                            colorPair
                        )
                    )
                    .align(Alignment.BottomStart)
                    .clickable {
                        // Tapping the entry that is already selected does nothing, so the callback
                        // fires only on a real change.
                        if (!selected) {
                            onClbItemClick(data)
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MnaGlideImage(
                    modifier = Modifier.size(18.dp),
                    model = data.iconUrl ?: "",
                )
                HorizontalSpacer(4)

                Text(
                    text = AccLineParserHelper.getLineName(data.lineNameRaw ?: ""),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                HorizontalSpacer(4)
                // A delay of 0 or below shows "--", while 85 shows "85ms". A selected entry stays
                // white; otherwise delayTxtColor picks the colour from the delay.
                Text(
                    text = if (data.delay > 0) "${data.delay}ms" else "--",
                    color = if (selected) Color.White else data.delay.delayTxtColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            if (data.recommend) {
                RecommendLabel(Modifier.align(Alignment.TopEnd))
            }
        }
        // The arrow appears only under the selected entry and adds 4dp of height below its row.
        if (selected) {
            Image(
                painter = painterResource(id = IntlMediaResources.DrawableRes.down_arrow_indicator),
                contentDescription = "",
                modifier = Modifier
                    .width(13.dp)
                    .height(4.dp),
            )
        }
    }
    // This spacer sits outside the Column, so it follows every entry, the last one included.
    HorizontalSpacer(10)
}
