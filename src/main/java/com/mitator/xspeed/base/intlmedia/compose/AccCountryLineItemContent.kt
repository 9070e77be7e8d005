/*
 * Renders one row of a lazy list that pairs the selected line with one entry from sortedLineItems.
 * From left to right the row shows the selected line's icon and name, a dimmed dash separator,
 * then the entry's own icon and name or, for a CN entry, a bundled icon and a system-provided
 * label, and finally the entry's delay pushed to the right edge. The list is shown in the order it
 * was given, because nothing here sorts it.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.ext.view.compose.AccLineDelay
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

import unnamed.AccCountryLineInfo
import unnamed.SystemProps

internal class AccCountryLineItemContent(
    private val sortedLineItems: List<LineItem>,
    private val selectClbInfo: AccCountryLineInfo?,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be in 0 until sortedLineItems.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val item = sortedLineItems[index]
        // The qualified this is needed because, inside this extension function, plain this is the
        // LazyItemScope receiver.
        val clb = this@AccCountryLineItemContent.selectClbInfo
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.height(45.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            HorizontalSpacer(12)
            MnaGlideImage(
                modifier = Modifier.size(18.dp),
                model = clb?.getIconUrl() ?: "",
            )
            HorizontalSpacer(4)
            // Every row shows the same selected-line name, looked up from the selection's line
            // code.
            val clbName = AccLineParserHelper.getLineName(clb?.getLineCode() ?: "")
            Text(
                text = clbName,
                color = Color.White,
                fontSize = 12.sp,
            )
            HorizontalSpacer(4)
            Text(
                text = "----",
                color = Color.White.copy(0.4f),
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
            )
            HorizontalSpacer(4)
            // A CN entry ignores its own lineIcon and lineName. It shows the drawable and the
            // SystemProps label instead.
            if (item.isCnLine) {
                Image(
                    painter = painterResource(id = com.mitator.xspeed.base.intlmedia.R.drawable.line_cn_icon),
                    contentDescription = "",
                    modifier = Modifier.size(18.dp),
                )
                HorizontalSpacer(4)
                val cnURL = SystemProps.Lookup.getCnLabel()
                Text(
                    text = cnURL,
                    color = Color.White,
                    fontSize = 12.sp,
                )
            } else {
                MnaGlideImage(
                    modifier = Modifier.size(18.dp),
                    model = item.lineIcon,
                )
                HorizontalSpacer(4)
                Text(
                    text = item.lineName,
                    color = Color.White,
                    fontSize = 12.sp,
                )
            }
            // A weighted spacer takes all remaining width, so the delay sits against the right
            // padding whatever the name lengths are.
            Spacer(modifier = Modifier.weight(1f))
            // This is the entry's own delay, not the selection's.
            AccLineDelay(item.lineDelay)
            HorizontalSpacer(12)
        }
    }
}
