/*
 * Draws one tappable row in a lazy list that shows a route from a source to a destination line.
 * The source side is the currently selected clb icon and name in acceleration mode, and a
 * local-location string otherwise. The destination icon and name come from the row's own line.
 * Styling reads the shared selectClbLineSimpleInfo state: a selected row gets a rounded gradient,
 * and the original line is outlined while another line is selected. Tapping a row whose dstKey
 * differs from the selection writes a new ClbLineSimpleInfo into that state, and every row reading
 * it recomposes.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.game.diagnose.R
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import unnamed.AccCountryLineInfo as ClbLineInfo
import unnamed.ClbLineSimpleInfo

@Composable
fun LazyItemScope.GameDiagnoseClbLineItem(
    isLineSelect: Boolean,
    colorPair: Pair<Color, Color>,
    line: ClbLineInfo.LineItem,
    originClbLineSimpleInfo: ClbLineSimpleInfo,
    selectClbLineSimpleInfo: MutableState<ClbLineSimpleInfo>,
    isAcc: Boolean,
    context: Context,
) {
    // The clip comes before the background so the gradient stays inside the rounded corners.
    // Unselected rows paint a transparent-to-transparent gradient instead of dropping the
    // background modifier.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(6.dp)
                .height(45.dp)
                .then(if (isLineSelect) Modifier.clip(RoundedCornerShape(8.dp)) else Modifier)
                .background(
                    Brush.horizontalGradient(
                        if (isLineSelect) listOf(colorPair.first, colorPair.second) else listOf(Color.Transparent, Color.Transparent)
                    )
                )
                .then(
                    // Outline the original line when another one is currently selected
                    if (line.lineKey == originClbLineSimpleInfo.lineKey &&
                        line.lineKey != selectClbLineSimpleInfo.value.lineKey
                    ) {
                        // For example, with original lineKey A and selection B, row A gets a 1dp
                        // border in colorPair.second. Once A is selected again, the border goes
                        // away and the gradient marks it instead.
                        Modifier.border(1.dp, colorPair.second, RoundedCornerShape(8.dp))
                    } else {
                        Modifier
                    },
                ).clickable {
                    // Taps on a line with the same dstKey as the current selection do nothing. The
                    // click test compares dstKey, while the highlight and outline compare lineKey.
                    if (line.dstKey != selectClbLineSimpleInfo.value.dstKey) {
                        // Takes a snapshot of the current value so that all the copied source
                        // fields come from the same selection.
                        val currentSelectClbLine = selectClbLineSimpleInfo.value
                        // Builds a fresh object rather than mutating the current one, so the
                        // assignment below gives the MutableState a new value.
                        val clbSelectLinesNewData =
                            ClbLineSimpleInfo().apply {
                                // The source (clb) fields are carried over unchanged from the
                                // current selection. Only the line and destination fields come
                                // from the tapped row.
                                clbKey = currentSelectClbLine.clbKey
                                recommendClbKey = currentSelectClbLine.recommendClbKey
                                clbMultiLanguageName = currentSelectClbLine.clbMultiLanguageName
                                clbIcon = currentSelectClbLine.clbIcon
                                clbSpeedIp = currentSelectClbLine.clbSpeedIp
                                clbSpeedPort = currentSelectClbLine.clbSpeedPort
                                lineKey = line.lineKey
                                // A null or non-numeric lineId becomes null here.
                                lineId = line.lineId?.toIntOrNull()
                                dstKey = line.dstKey
                                recommendDstKey = currentSelectClbLine.recommendDstKey
                                dstMultiLanguageName = line.dstLineName ?: ""
                                dstIcon = line.lineIcon
                                dstSpeedIp = line.noAccSpeedIp
                                dstSpeedPort = line.noAccSpeedPort
                                // Looks up the delay by lineKey; a null key is passed as an empty
                                // string.
                                clbDstLineDelay = AccCountryLineManager.getAccLineRealDelay(line.lineKey ?: "")
                            }
                        // Writing the state recomposes every item that reads
                        // selectClbLineSimpleInfo, which moves the highlight to this row.
                        selectClbLineSimpleInfo.value = clbSelectLinesNewData
                    }
                },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalSpacer(12)
        // The source icon appears only in acceleration mode; otherwise only the spacers come
        // before the text.
        if (isAcc) {
            MnaGlideImage(
                modifier = Modifier.size(18.dp),
                model = selectClbLineSimpleInfo.value.clbIcon ?: "",
            )
        }
        HorizontalSpacer(4)
        Text(
            text =
                if (isAcc) {
                    // The source name is read from the shared selection, not from this row's line,
                    // so every row shows the same source.
                    AccLineParserHelper.getLineName(selectClbLineSimpleInfo.value.clbMultiLanguageName ?: "") ?: ""
                } else {
                    // Outside acceleration mode, the source is a fixed localized string resource.
                    context.getString(R.string.tv_diagnose_my_loc)
                },
            color = Color.White,
            fontSize = 12.sp,
        )
        HorizontalSpacer(4)
        Text(
            text = "----",
            color = Color(0x66FFFFFF),
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
        )
        HorizontalSpacer(4)
        MnaGlideImage(
            modifier = Modifier.size(18.dp),
            model = line.lineIcon ?: "",
        )
        HorizontalSpacer(4)
        // A null destination name, or a null result from getLineName, shows as empty text.
        Text(
            text = AccLineParserHelper.getLineName(line.dstLineName ?: "") ?: "",
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}
