/*
 * Draws one horizontal row of bold 10sp text that describes a route chain: a local label, the
 * first delay, an icon with a parsed line name, the second delay, a bundled icon, and a label read
 * from SystemProps. All values except that last label come from constructor fields, so an instance
 * shows fixed data. Changed delays or a changed selection need a new instance. Both delay texts
 * are white when the item is selected and otherwise use getDelayTxtColor.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.getDelayTxtColor
import com.mitator.xspeed.base.intlmedia.R
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

import unnamed.SystemProps

/**
 * @Desc 线路项内容：本机、CLB 线路与国内线路及其延迟
 */
class ClbLineItemContentPlaceable(
    private val clbDelayValue: Int,
    private val isSelect: Boolean,
    private val clbIcon: String,
    private val clbMultiLanguageName: String,
    private val cnLineDelay: Int
) {
    @Composable
    operator fun invoke() {
        // Children are placed left to right in declaration order and centered vertically, so the
        // 18dp icons line up with the 10sp text.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.acc_media_line_me),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )
            Text(
                text = " – ",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )
            // The delay is printed as is with an ms suffix, so 35 shows as "35ms". No range check
            // is applied, so zero or negative values print unchanged.
            Text(
                text = "${clbDelayValue}ms",
                color = if (isSelect) {
                    Color.White
                } else {
                    getDelayTxtColor(clbDelayValue)
                },
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )
            Text(
                text = " – ",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )

            MnaGlideImage(
                Modifier.size(18.dp),
                clbIcon
            )
            HorizontalSpacer(2)
            // The raw multi-language name is parsed on every recomposition because the result is
            // not remembered.
            val name = AccLineParserHelper.getLineName(clbMultiLanguageName)
            // softWrap false with Visible overflow keeps the name on one line, so a long name
            // draws past its bounds instead of being cut off.
            Text(
                text = name,
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(700),
                overflow = TextOverflow.Visible,
                softWrap = false,
                maxLines = 1
            )
            Text(
                text = " – ",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )
            // Uses the same formatting and color rule as the first delay, but for cnLineDelay.
            Text(
                text = "${cnLineDelay}ms",
                color = if (isSelect) {
                    Color.White
                } else {
                    getDelayTxtColor(cnLineDelay)
                },
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )
            Text(
                text = " – ",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )
            Image(
                painter =
                painterResource(id = com.mitator.xspeed.base.intlmedia.R.drawable.line_cn_icon),
                contentDescription = "",
                modifier = Modifier.size(18.dp)
            )
            HorizontalSpacer(2)
            // This label is read from SystemProps.lookup at composition time rather than passed
            // through the constructor.
            Text(
                text = SystemProps.lookup.get(),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(700)
            )
        }
    }
}
