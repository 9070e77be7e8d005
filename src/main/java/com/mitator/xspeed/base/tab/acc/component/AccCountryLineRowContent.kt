/*
 * Renders one 45dp row that pairs the selected route with a line. It shows the route's icon and
 * name, a dim dashed separator, the line's icon and name, then the line's delay pushed to the
 * right end. Missing icon URLs and names become empty strings before they reach the image loader
 * and AccLineParserHelper.getLineName.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.countryline.ClbInfo
import com.mitator.xspeed.base.countryline.ClbLine
import com.mitator.xspeed.base.ext.view.compose.AccLineDelay
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

/**
 * This is invoked as lazy item content, and its LazyItemScope argument is not used. selectClbInfo
 * may be null, in which case the left half shows an empty icon and name.
 */
internal class AccCountryLineRowContent(
    private val selectClbInfo: ClbInfo?,
    private val line: ClbLine,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(thisItem: LazyItemScope) {
        Row(
            modifier = Modifier.height(45.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HorizontalSpacer(width = 12)
            MnaGlideImage(
                modifier = Modifier.size(18.dp),
                model = selectClbInfo?.iconUrl ?: "",
            )
            HorizontalSpacer(width = 4)
            Text(
                text = AccLineParserHelper.getLineName(selectClbInfo?.name ?: ""),
                color = Color.White,
                fontSize = 12.sp,
            )
            HorizontalSpacer(width = 4)
            Text(
                text = "----",
                color = Color(0x66FFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
            )
            HorizontalSpacer(width = 4)
            MnaGlideImage(
                modifier = Modifier.size(18.dp),
                model = line.iconUrl ?: "",
            )
            HorizontalSpacer(width = 4)
            Text(
                text = AccLineParserHelper.getLineName(line.name ?: ""),
                color = Color.White,
                fontSize = 12.sp,
            )
            // The weighted spacer takes all the width left in the row, so AccLineDelay and the
            // 12dp end margin sit flush right however long the names are.
            Spacer(modifier = Modifier.weight(1f))
            // A line with no delay value is passed as 0.
            AccLineDelay(line.delay ?: 0)
            HorizontalSpacer(width = 12)
        }
    }

}
