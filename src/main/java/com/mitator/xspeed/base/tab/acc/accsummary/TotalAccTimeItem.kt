/*
 * Composable list item that shows an acceleration-finished heading and the total acceleration time
 * over a rocket image in the top-right corner. It runs in the caller's LazyItemScope.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.component.getDimenSpFromDimenRes

class TotalAccTimeItem(private val totalAccTimeDesc: String) {

    @Composable
    operator fun invoke(item: LazyItemScope) {

        with(item) {
            // Box children are stacked in order, so the image is drawn first and the text column
            // is painted over it. The full-width column makes the Box span the width.
            Box(
                contentAlignment = Alignment.Center,
            ) {
                // The image is pinned to the top end, and its 5 dp end padding falls inside the
                // fixed 115 by 84 dp bounds. The empty content description leaves nothing for
                // accessibility services to read.
                Image(
                    painter = painterResource(id = AppStrings.drawable.acc_summary_pc_rocket),
                    contentDescription = "",
                    modifier = Modifier
                        .width(115.dp)
                        .height(84.dp)
                        .align(Alignment.TopEnd)
                        .padding(end = 5.dp)
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // This heading's size comes from a dimension resource, unlike the fixed 12 sp
                    // line below.
                    Text(
                        text = stringResource(AppStrings.string.acc_summary_acc_finish),
                        color = Color.White,
                        fontSize = getDimenSpFromDimenRes(AppStrings.dimen.acc_summary_finish_txt_size),
                        fontWeight = FontWeight.Bold,
                    )
                    // The label and description are joined with a colon, so a description of "2h"
                    // shows the label followed by ": 2h".
                    Text(
                        text = stringResource(AppStrings.string.acc_summary_acc_time) + ": " + totalAccTimeDesc,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                    )
                }
            }
        }

    }

}
