/*
 * Shows three network metrics from AccGameState (latency, quality and stability) as equal columns
 * in a centered row. AccGameQualityCard turns each raw number into display text and an optional
 * trend icon, and GameQualityInfo draws one column. A negative metric means "no data" and becomes
 * the placeholder "- -". GameQualityInfo checks for that exact string to pick a dimmer color and
 * lighter weight, so both functions must use the same placeholder text.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import unnamed.DensityUtils
import unnamed.GameDisplayInfo
import java.util.Locale

@Composable
fun AccGameQualityCard(uiState: AccGameState, language: Locale) {
    uiState.currentGameInfo

    // 网络延时
    val networkLag = uiState.networkLag
    // 网络品质
    val networkReduced = uiState.networkReduced
    // 网络稳定性
    val networkStability = uiState.networkStability

    //网络延时
    val currentLag = remember(networkLag) {
        // Keyed on the raw value, so the string is rebuilt only when latency changes. For example,
        // 10 becomes "10ms" and -1 becomes "- -".
        if (networkLag < 0) "- -" else {
            "${networkLag}ms"
        }
    }
    //网络品质
    val currentReduced = remember(networkReduced) {
        // Same rule as latency but with a percent suffix. For example, 20 becomes "20%".
        if (networkReduced < 0) "- -" else {
            "${networkReduced}%"
        }
    }
    //UI 图标
    val reducedIcon = if (networkReduced < 0) null else {
        // The icon is null when there is no data, so GameQualityInfo draws no trend image beside
        // the placeholder. This is not remembered because it is only a cheap branch.
        R.drawable.ic_acc_network_quality_decline
    }
    //网络稳定性
    val currentStability = remember(networkStability) {
        if (networkStability < 0) "- -" else {
            "${networkStability}%"
        }
    }
    //UI 图标
    val stabilityIcon = if (networkStability < 0) null else {
        R.drawable.ic_acc_network_quality_increase
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // SpaceBetween has no effect without a width on the Row, so the gaps between columns come
        // only from the explicit spacers.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            //网络延时
            GameQualityInfo(
                R.drawable.ic_acc_game_quality_lag,
                stringResource(R.string.acc_game_quality_lag),
                currentLag,
                null,
                Locale.CHINESE,
            )
            // Spacers separate the columns. They are left out after the last one, so the row has
            // no trailing gap.
            HorizontalSpacer(24)
            //网络品质
            GameQualityInfo(
                R.drawable.ic_acc_game_quality_reduced,
                stringResource(R.string.acc_game_quality_reduced),
                currentReduced,
                reducedIcon,
                language
            )
            HorizontalSpacer(24)
            //网络稳定性
            GameQualityInfo(
                R.drawable.ic_acc_game_quality_stability,
                stringResource(R.string.acc_game_quality_stability),
                currentStability,
                stabilityIcon,
                language
            )

        }
    }
}

@Preview
@Composable
private fun AccQualityPreview() {
    Box(contentAlignment = Alignment.TopStart) {
        // Non-negative sample values take the formatted path, so the preview shows "10ms", "20%"
        // and "30%" with both trend icons.
        val gameInfo = AccGameState.default().copy(
            currentGameInfo = GameDisplayInfo(),
            networkLag = 10,
            networkReduced = 20,
            networkStability = 30
        )
        AccGameQualityCard(
            uiState = gameInfo,
            language = Locale.CHINESE
        )
    }
}

@Composable
private fun GameQualityInfo(
    @DrawableRes drawable: Int,
    title: String,
    value: String,
    @DrawableRes icon: Int? = null,
    locale: Locale
) {
    // The screen width is divided by three and converted with toDp, so it is treated as a pixel
    // count. For example, 1080 px gives 360 px, which is 120.dp at density 3.
    val screenWidth = DensityUtils.getScreenWidth(LocalContext.current)
    //每个子部件的宽度
    val itemWidth = with(LocalDensity.current) { (screenWidth / 3).toDp() }
    // Caps each column at a third of the screen, so three columns plus spacers stay close to the
    // screen width. Long titles wrap instead of pushing the row wider.
    Column(
        modifier = Modifier.widthIn(max = itemWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {

            Image(
                painterResource(drawable),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically)
            )

            HorizontalSpacer(width = 2)
            // Centering only matters when the title wraps inside the capped column width.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFFA1AAB7),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
            )
        }
        VerticalSpacer(height = 2)
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Color and weight depend on whether the value equals the placeholder. Data is shown
            // bright and W600, and "- -" is shown dimmer and W400.
            Text(
                text = value,
                color = if (value == "- -") Color(0xFFC4E8E9) else Color(0xFFD4FEFF),
                fontSize = 20.sp,
                fontWeight = if (value == "- -") FontWeight.W400 else FontWeight.W600,
            )
            // The trend icon and its spacer are drawn only when the caller passed an icon, which
            // happens only for metrics that have data.
            if (icon != null) {
                HorizontalSpacer(width = 4)
                Image(painter = painterResource(icon), contentDescription = "")
            }
        }
    }
}
