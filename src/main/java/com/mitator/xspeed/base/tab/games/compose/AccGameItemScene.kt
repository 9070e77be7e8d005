/*
 * Draws one game row in a game list: a clickable rounded icon, a column with the game name and a
 * tag, and a caller-supplied button slot at the right end. Tapping the icon first goes through
 * ChinaMainlandStateManager, and only when that returns false does the row send a
 * LaunchGameDetailPage event with the game's appId to the given view model. A missing name, tag
 * text, icon URL or appId falls back to an empty string rather than hiding the element.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.userarea.ChinaMainlandStateManager

import unnamed.AppInfoData
import unnamed.GameSideEffect

/**
 * Sizes, corner radii, font sizes and colours are styling parameters with defaults. model is
 * nullable, and when it is null a tap that passes the login check sends nothing.
 */
@Composable
fun AccGameItemScene(
    modifier: Modifier,
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>? = AppListViewModel(),
    data: AppInfoData,
    iconSize: Dp = 32.dp,
    iconCorner: Dp = 8.dp,
    titleFontSize: TextUnit = 12.sp,
    extraTextColor: Color = Color(0xFF00B6BA),
    tagBackground: Color = Color(0x2600B6BA),
    tagCorner: Dp = 3.dp,
    extraTextFontSize: TextUnit = 10.sp,
    accBtnContent: @Composable () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon is loaded from iconUrl at iconSize by iconSize. Because clip comes before
            // clickable in the chain, the click indication is drawn inside the rounded shape.
            MnaGlideImage(
                modifier = Modifier
                    .size(iconSize)
                    .clip(RoundedCornerShape(iconCorner))
                    .clickable {
                        // Users in mainland China are sent to login instead
                        if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                            // This leaves only the click lambda, so that tap sends no detail-page
                            // event.
                            return@clickable
                        }
                        // The second argument is always an empty string here, and a null appId is
                        // sent as "".
                        model?.sendEvent(
                            GamesViewEvent.LaunchGameDetailPage(
                                data.appId ?: "",
                                ""
                            )
                        )
                    },
                data.iconUrl ?: "",
                iconSize,
                iconSize
            )

            // The text column after this spacer has weight 1f, so it takes all the width left
            // between the icon and the button slot. That keeps accBtnContent at the right edge,
            // and a long title is ellipsized instead.
            HorizontalSpacer(10)
            //游戏介绍区域
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier.weight(1f)
            ) {
                // The title is cut to one line with an ellipsis, and its white colour is fixed
                // rather than a parameter.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        text = data.appName ?: "",
                        color = Color.White,
                        fontSize = titleFontSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                VerticalSpacer(6)
                // Modifier order matters here: clip then background paints a rounded tinted pill,
                // and padding after background keeps the 6dp by 1dp inset inside the tint.
                Text(
                    text = data.extraText ?: "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(tagCorner))
                        .background(tagBackground)
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                    color = extraTextColor,
                    fontSize = extraTextFontSize
                )
            }

            HorizontalSpacer(10)
            // The button slot is drawn last at its own width and centred vertically by the Row.
            accBtnContent.invoke()
        }
    }
}
