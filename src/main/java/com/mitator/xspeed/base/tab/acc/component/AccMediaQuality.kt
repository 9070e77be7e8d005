/*
 * Renders a row of three equal-width network quality cards for latency, reduction and stability.
 * The Int-based AccMediaQualityGroup turns raw numbers into display text and builds one
 * AccMediaQualityItemConfig per metric. It then passes them to the config-based overload, which
 * lays the cards out in an 83dp-tall row. Each card goes through the config overload of
 * AccMediaQualityItem, which unpacks the fields into the parameter-based AccMediaQualityItem. That
 * function draws the icon, the name, the value and an optional trend icon. A negative input marks
 * an error, so the card shows "- -" and, for reduction and stability, no trend icon.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.acc.AccLineInfo
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.getDimenSpFromDimenRes

/**
 * 网络质量
 *
 * @param lagConfig 延迟
 * @param reducedConfig 降低
 * @param stabilityConfig 稳定度
 */
@Composable
fun AccMediaQualityGroup(
    lagConfig: AccMediaQualityItemConfig,
    reducedConfig: AccMediaQualityItemConfig,
    stabilityConfig: AccMediaQualityItemConfig,
) {
    // The fixed 83dp height bounds the Row, so fillMaxHeight on every card resolves to 83dp and
    // all three cards get the same height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(83.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1.0F) is a RowScope modifier, so it is added per item inside the Row. It
            // splits the width left after the two spacers into three equal parts.
            val itemModifier = Modifier.fillMaxHeight()
            AccMediaQualityItem(
                modifier = itemModifier.weight(1.0F),
                config = lagConfig,
            )
            HorizontalSpacer(width = 10)
            AccMediaQualityItem(
                modifier = itemModifier.weight(1.0F),
                config = reducedConfig,
            )
            HorizontalSpacer(width = 10)
            AccMediaQualityItem(
                modifier = itemModifier.weight(1.0F),
                config = stabilityConfig,
            )
        }
    }
}

/**
 * 网络质量
 *
 * @param lag ping值 ms<br>
 * 当ping值出现错误时，传入负数，显示： - -
 * @param reduced 网络降低百分比 %<br>
 * 当降低百分比出现错误时，传入负数，显示： - -
 * @param stability 稳定度百分比 %<br>
 * 当稳定度百分比出现错误时，传入负数，显示： - -
 * @param lagIcon 延迟图标
 * @param reducedIcon 降低图标
 * @param stabilityIcon 稳定度图标
 * @param declineIcon 降低图标
 * @param increaseIcon 增加图标
 * @param nameColor name字体颜色，默认: 0xFFA1AAB7
 * @param valueColor value字体颜色， 默认: 0xFFC4E8E9
 * @param backgroundColor 背景色， 默认: 0xCC252D38
 * @param cornerRadius 圆角，默认: 6.dp
 */
@Composable
fun AccMediaQualityGroup(
    lag: Int,
    reduced: Int,
    stability: Int,
    @DrawableRes lagIcon: Int = AccLineInfo.AccDrawableRes.ic_acc_game_network_lag,
    @DrawableRes reducedIcon: Int = AccLineInfo.AccDrawableRes.ic_acc_game_quality_reduced,
    @DrawableRes stabilityIcon: Int = AccLineInfo.AccDrawableRes.ic_acc_game_quality_stability,
    @DrawableRes declineIcon: Int = AccLineInfo.AccDrawableRes.ic_acc_network_quality_decline,
    @DrawableRes increaseIcon: Int = AccLineInfo.AccDrawableRes.ic_acc_network_quality_increase,
    nameColor: Color = Color(0xFFA1AAB7),
    valueColor: Color = Color(0xFFC4E8E9),
    backgroundColor: Color = Color(0xCC252D38),
    cornerRadius: Dp = 6.dp,
) {
    // Each text is remembered with its own input as key, so it is rebuilt only when that number
    // changes. For example, lag 30 gives "30ms" and lag -1 gives "- -".
    val lagTxt = remember(lag) { if (lag < 0) "- -" else lag.toString() + "ms" }
    val reducedTxt =
        remember(reduced) { if (reduced < 0) "- -" else reduced.toString() + "%" }
    // For example, stability 85 gives "85%". Zero is not an error and gives "0%".
    val stabilityTxt =
        remember(stability) { if (stability < 0) "- -" else stability.toString() + "%" }

    // The lag card passes no increaseIcon or endPadding, so no trend icon is requested for it
    // here.
    val lagConfig = AccMediaQualityItemConfig(
        icon = lagIcon,
        name = stringResource(id = AccLineInfo.AccStringRes.acc_game_network_lag),
        nameColor = nameColor,
        value = lagTxt,
        valueColor = valueColor,
        backgroundColor = backgroundColor,
        cornerRadius = cornerRadius,
    )
    // The decline icon goes into the increaseIcon slot, because that slot is simply the trailing
    // trend image. It is dropped when reduced is negative, so an error value shows no trend.
    // endPadding 6.dp is set only on this card.
    val reducedConfig = AccMediaQualityItemConfig(
        icon = reducedIcon,
        name = stringResource(id = AccLineInfo.AccStringRes.acc_media_quality_reduced),
        nameColor = nameColor,
        value = reducedTxt,
        valueColor = valueColor,
        increaseIcon = if (reduced < 0) null else declineIcon,
        backgroundColor = backgroundColor,
        cornerRadius = cornerRadius,
        endPadding = 6.dp,
    )
    // Stability shows the increase icon unless the value is negative.
    val stabilityConfig = AccMediaQualityItemConfig(
        icon = stabilityIcon,
        name = stringResource(id = AccLineInfo.AccStringRes.acc_game_quality_stability),
        nameColor = nameColor,
        value = stabilityTxt,
        valueColor = valueColor,
        increaseIcon = if (stability < 0) null else increaseIcon,
        backgroundColor = backgroundColor,
        cornerRadius = cornerRadius,
    )
    // Only the three configs differ between the overloads, so all layout lives in the config
    // version.
    AccMediaQualityGroup(
        lagConfig = lagConfig,
        reducedConfig = reducedConfig,
        stabilityConfig = stabilityConfig,
    )
}

/**
 * Sample values trace as "30ms", "15%" with the decline icon and "85%" with the increase icon,
 * drawn on a dark padded background.
 */
@Preview
@Composable
private fun AccMediaQualityGroupPreview() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF273343))
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AccMediaQualityGroup(
            lag = 30,
            reduced = 15,
            stability = 85,
        )
    }
}


/**
 * Forwards every config field unchanged, so the config and parameter forms render identically.
 */
@Composable
fun AccMediaQualityItem(
    modifier: Modifier = Modifier,
    config: AccMediaQualityItemConfig,
) = AccMediaQualityItem(
    modifier = modifier,
    icon = config.icon,
    name = config.name,
    nameColor = config.nameColor,
    value = config.value,
    valueColor = config.valueColor,
    increaseIcon = config.increaseIcon,
    backgroundColor = config.backgroundColor,
    cornerRadius = config.cornerRadius,
    endPadding = config.endPadding,
)

/**
 * Draws one card with the name row at the top and the value row at the bottom.
 */
@Composable
fun AccMediaQualityItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    name: String,
    nameColor: Color = Color(0xFFA1AAB7),
    value: String,
    valueColor: Color = Color(0xFFC4E8E9),
    @DrawableRes increaseIcon: Int? = null,
    backgroundColor: Color = Color(0xCC252D38),
    cornerRadius: Dp = 6.dp,
    endPadding: Dp = 10.dp,
) {
    // The order of modifiers matters. clip comes before background so the fill gets rounded
    // corners, and padding comes after background so the inset stays inside the colored area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            .padding(start = 10.dp, top = 12.dp, end = endPadding, bottom = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // A fixed 28dp height keeps the name row the same size on every card, whatever the text
        // size resource returns.
        Row(
            modifier = Modifier
                .height(28.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = ""
            )
            HorizontalSpacer(width = 2)
            Text(
                text = name,
                fontSize = getDimenSpFromDimenRes(resId = AccLineInfo.AccDimenSpRes.media_quality_title_txt_size),
                color = nameColor,
                lineHeight = 14.sp,
            )
        }
        // This weighted spacer takes all spare height in a bounded Column. It pushes the value row
        // to the bottom edge, so Arrangement.Center has no visible effect there.
        Spacer(modifier = Modifier.weight(1F))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = value,
                fontSize = 20.sp,
                color = valueColor
            )
            // With a trend icon, a weighted spacer pushes the icon to the end of the row. Without
            // one, the value sits alone at the start.
            if (increaseIcon != null) {
                Spacer(modifier = Modifier.weight(1F))
                Image(painter = painterResource(id = increaseIcon), contentDescription = "")
            }
        }
    }
}
