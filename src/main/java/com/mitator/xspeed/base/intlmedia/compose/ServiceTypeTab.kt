/*
 * Renders a fixed-width segmented switch with one tab for each ServiceType entry, taking every
 * size, colour and brush from a ServiceTypeTabStyle. The outer row draws the shared border. Each
 * tab gets an equal share of the width, a selected or unselected background, and its own border
 * when unselected if the style asks for it. A tap on a tab that is not selected reports its type
 * through onServiceTypeChange; which tab is selected comes only from the serviceType parameter.
 * serviceTypeName maps each type to the brand name shown here and in the region entry.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import com.mitator.xspeed.base.intlmedia.entity.ServiceType

/**
 * 服务类型切换标签（Netflix / Spotify）
 * 选中项用样式的选中背景，点击未选中项回调 onServiceTypeChange。
 */
@Composable
fun ServiceTypeTab(
    serviceType: ServiceType,
    onServiceTypeChange: (ServiceType) -> Unit,
    modifier: Modifier = Modifier,
    style: ServiceTypeTabStyle = ServiceTypeTabStyle.purple()
) {
    // The outer clip, the outer border and every tab use this one shape, so the tab corners match
    // the outer outline.
    val shape = RoundedCornerShape(style.cornerRadius)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = style.horizontalPadding),
        contentAlignment = Alignment.Center
    ) {
        // Centred in the full-width box at the style's fixed width and height, so the switch does
        // not stretch with the screen.
        Row(
            modifier = Modifier
                .width(style.tabWidth)
                .height(style.tabHeight)
                .clip(shape)
                .border(style.borderWidth, style.getBorderBrush(), shape),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // values() returns entries in declaration order, which sets the left-to-right order of
            // the tabs. Each tab has weight 1f, so with two entries each one takes half of
            // tabWidth.
            ServiceType.values().forEach { type ->
                val selected = type == serviceType
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(shape)
                        .then(
                            if (selected) {
                                // The selected tab is filled with the style's brush, clipped to
                                // the shared shape.
                                Modifier.background(style.getSelectedBgBrush(), shape)
                            } else {
                                Modifier.background(style.unselectedBgColor, shape)
                            }
                        )
                        .then(
                            if (!selected && style.showUnselectedBorder) {
                                // Drawn only on unselected tabs and only when the style asks for
                                // it. It sits inside the outer border drawn on the row.
                                Modifier.border(style.borderWidth, style.getBorderBrush(), shape)
                            } else {
                                Modifier
                            }
                        )
                        .clickable {
                            // Tapping the tab already selected changes nothing.
                            if (!selected) {
                                onServiceTypeChange(type)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Both the text colour and the font weight follow the selection; the name is
                    // kept to one line.
                    Text(
                        text = serviceTypeName(type),
                        color = if (selected) style.selectedTextColor else style.unselectedTextColor,
                        fontSize = style.fontSize,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * The service's brand name, the same names AccStatusInfoCard shows for these services.
 */
internal fun serviceTypeName(type: ServiceType): String = when (type) {
    // This when has no else branch, so adding a ServiceType entry will not compile until it gets a
    // name here.
    ServiceType.NETFLIX -> "Netflix"
    ServiceType.SPOTIFY -> "Spotify"
}
