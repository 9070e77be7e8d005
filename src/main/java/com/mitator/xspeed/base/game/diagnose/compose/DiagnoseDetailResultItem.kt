/*
 * Renders one diagnosis result as a centered column: the value with an optional unit on top, and a
 * label from a string resource below. When showTips is true, a small tips icon follows the label.
 * Tapping the column then sets a remembered flag that opens a popup above the item. The popup
 * shows popUpContent in a dark rounded box with a down-pointing triangle under it. Tapping the
 * box, tapping outside or pressing back clears the flag again.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.mitator.xspeed.base.game.diagnose.R
import com.mitator.xspeed.component.HorizontalSpacer

//诊断结果item
@Composable
fun DiagnoseDetailResultItem(
    modifier: Modifier = Modifier,
    resultValue: String,
    color: Color = Color(0xFFFFFFFF),
    resultUnit: String,
    textRes: Int,//结果提示语字符串资源
    showTips: Boolean = false,
    popUpContent: AnnotatedString? = null,
) {
    val context = LocalContext.current
    // Popup visibility flag, remembered across recompositions; it starts false, so the popup
    // appears only after a tap.
    var showPopup by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .clickable {
            if (showTips) {
                showPopup = true
            }
        },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Bottom alignment lines up the 14sp unit with the baseline area of the larger 18sp value.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = resultValue,
                color = color,
                fontSize = 18.sp
            )
            // An empty unit is skipped entirely, so a resultUnit of "" shows only the value.
            if (!TextUtils.isEmpty(resultUnit)) {
                Text(
                    text = resultUnit,
                    color = Color(0xB3C5D1E3),
                    fontSize = 14.sp
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = context.getString(textRes),
                color = Color(0x99C5D1E3),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
            // The icon has no click handler of its own; taps on it reach the column's clickable.
            if (showTips) {
                HorizontalSpacer(4)
                Image(
                    painter = painterResource(id = R.drawable.high_delay_standard_tips),
                    "",
                    modifier = Modifier.size(10.dp)
                )
            }
        }

        // Both conditions are needed: with showTips true but popUpContent null, a tap sets the
        // flag yet nothing is drawn.
        if (showPopup && (popUpContent != null) ) {
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(0, -100),
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                ),
                onDismissRequest = { showPopup = false }
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .clip(shape = RoundedCornerShape(4.dp))
                            .background((Color(0xFF2B313D)))
                            .clickable { showPopup = false },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier.padding(
                                start = 8.dp,
                                top = 4.dp,
                                end = 8.dp,
                                bottom = 6.dp
                            ),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = popUpContent,
                                textAlign = TextAlign.Center,
                            )
                        }

                    }

                    // The triangle is drawn under the box and centered by the parent column,
                    // pointing down toward the item.
                    Image(
                        painter = painterResource(R.drawable.high_delay_popup_down_triangle),
                        ""
                    )
                }
            }
        }
    }
}
