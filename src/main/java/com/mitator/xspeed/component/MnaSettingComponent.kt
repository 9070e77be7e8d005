/*
 * Compose building blocks for a settings list: a rounded, tinted column that groups rows, and a
 * fixed-height row that shows any mix of icon, title, switch, subtitle and arrow. Callers place
 * MnaSettingItem calls inside a MnaSettingGroup lambda, so the rows stack in call order. The title
 * takes all spare width, which pushes the trailing widgets to the right edge. The preview builds
 * one group holding an arrow-and-subtitle row and a switch row.
 */
package com.mitator.xspeed.component

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.core.AppResources

@Preview
@Composable
fun MnaSettingComponentPreview() {
    // The white backdrop lets the preview show how the group's own background and rounded corners
    // stand apart from their surroundings.
    Box(modifier = Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
        MnaSettingGroup {
            MnaSettingItem(
                title = "应用内显示账户和手机号消息",
                showArrow = true,
                subtitle = "130****0000"
            )
            MnaSettingItem(
                title = "应用内显示账户和手机号消息",
                showSwitch = true,
                switchChecked = true
            )
        }
    }
}

@Composable
fun MnaSettingGroup(shape: Shape = RoundedCornerShape(8.dp), content: @Composable ColumnScope.() -> Unit) {
    // Modifier order matters here. The 16dp side padding comes before fillMaxWidth, so the group
    // is the parent width minus 32dp. The 4dp vertical padding comes before clip, so the gap
    // between groups stays untinted. Clip comes before background, so the tint follows the rounded
    // shape.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(shape)
            .background(colorResource(AppResources.Colors.about_us_group_bg_color)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }

}

/**
 * Each row is 48dp tall, with 16dp margins at the start and end; every other element is optional.
 */
@Composable
fun MnaSettingItem(
    modifier: Modifier = Modifier,
    title: String? = null,
    @DrawableRes icon: Int? = null,
    subtitle: String = "",
    showArrow: Boolean = false,
    showSwitch: Boolean = false,
    switchChecked: Boolean = true,
    switchColor: Color = Color(0xFF00B9B9),
    onSwitchChange: (() -> Unit)? = null
) {
    Row(
        modifier = modifier.height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(16)
        // A null icon skips both the image and its 10dp gap, so the title starts right at the 16dp
        // margin.
        if (icon != null) {
            Image(painter = painterResource(icon), contentDescription = "")
            HorizontalSpacer(10)
        }

        // A weight of 1f lets the title fill the leftover width; without a title, the spacer takes
        // the same slot so the trailing items stay right-aligned.
        if (title != null) {
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = Color(0xffffffff),
                fontSize = 14.sp
            )
        } else {
            Spacer(modifier = Modifier.weight(1f))
        }
        if (showSwitch) {
            // The lambda drops the new checked value and only calls onSwitchChange. The caller
            // must keep the state itself and pass it back through switchChecked.
            IOSSwitch(
                checked = switchChecked, onCheckedChange = {
                    onSwitchChange?.invoke()
                }, colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = switchColor,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color(0x4D787880)
                )
            )
        }
        // Because subtitle is a non-null String defaulting to "", this check hides the text and
        // its 10dp gap unless a caller supplies one.
        if (!TextUtils.isEmpty(subtitle)) {
            Text(
                text = subtitle,
                color = Color(0x99D9E0E7),
                fontSize = 12.sp
            )
            HorizontalSpacer(10)
        }
        if (showArrow) {
            Image(
                painter = painterResource(AppResources.DrawableResources.ic_entry_arrow),
                contentDescription = ""
            )
        }
        HorizontalSpacer(16)
    }
}
