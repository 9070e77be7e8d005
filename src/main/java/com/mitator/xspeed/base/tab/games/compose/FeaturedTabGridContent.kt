/*
 * Renders one featured tag's app list as rows of a lazy grid, serving as the content function
 * handed to a grid builder. Each row shows the icon, a rank image or number, the name, an
 * extra-text chip and an acceleration button. The icon and button get click handlers built from
 * the shared view model and that row's game. The accelerating app id and duration are fixed per
 * instance, so a change in acceleration shows only when a new instance supplies the grid content.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.AppInfoData
import unnamed.GameSideEffect
import unnamed.GameTagData as GameTagList

/**
 * Implements (LazyGridScope) -> Unit, which Kotlin treats as the same type as LazyGridScope.() ->
 * Unit, so an instance can be passed directly as grid content.
 */
internal class FeaturedTabGridContent(
    private val gameTagListData: GameTagList,
    private val dpGridItemWidth: Dp,
    private val accAppId: String,
    private val formattedDuration: String,
    private val viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyHorizontalGrid: LazyGridScope) {
        // appList must be non-null here, because !! throws otherwise; an empty list adds no items.
        val items: List<AppInfoData> = gameTagListData.appList!!
        lazyHorizontalGrid.itemsIndexed(items) { index, game ->
            val rankRes = getRankRes(index)
            // The 50.dp height matches the icon size, so each cell is exactly one icon tall.
            Column(
                modifier = Modifier
                    .width(dpGridItemWidth)
                    .height(50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A null iconUrl becomes an empty model string, so the image still takes its
                    // 50.dp slot and keeps rows aligned.
                    MnaGlideImage(
                        modifier = Modifier
                            .size(50.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                onClick = FeaturedItemDetailClick(viewModel, game)
                            ),
                        model = game.iconUrl ?: "",
                        width = 50.dp,
                        height = 50.dp
                    )
                    HorizontalSpacer(10)
                    // weight(1f) gives this column only the width left after the icon, spacers and
                    // button, so a long name is ellipsized instead of pushing the button out of
                    // the row.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // When no rank image applies, the rank is shown as index + 1, so the
                            // item at index 3 shows "4".
                            if (rankRes > 0) {
                                Image(
                                    painter = painterResource(rankRes),
                                    contentDescription = "",
                                    modifier = Modifier.size(18.dp)
                                )
                                HorizontalSpacer(4)
                            } else {
                                Text(
                                    text = (index + 1).toString(),
                                    color = Color(0xB3FFFFFF),
                                    fontSize = 12.sp
                                )
                                HorizontalSpacer(4)
                            }
                            // Limited to one line so the name never grows the fixed-height cell.
                            Text(
                                text = game.appName ?: "",
                                color = Color.White,
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        VerticalSpacer(6)
                        // A null extraText becomes an empty string, which still draws the padded,
                        // tinted chip.
                        Text(
                            text = game.extraText ?: "",
                            modifier = Modifier
                                .clip(RoundedCornerShape(3.dp)) // 圆角裁剪
                                .background(
                                    color = Color(0x2600B6BA) // 背景色
                                )
                                .padding(
                                    horizontal = 6.dp, // 左右内边距（水平）
                                    vertical = 1.dp // 上下内边距（垂直）
                                ),
                            color = Color(0xFF00B6BA),
                            fontSize = 10.sp
                        )
                    }
                    HorizontalSpacer(10)
                    // Only the row whose appId equals accAppId is shown as accelerating, and all
                    // rows share the same formatted duration; a null appId never matches the
                    // non-null accAppId.
                    AccingButton(
                        isAccing = game.appId == accAppId,
                        timeFormat = formattedDuration,
                        accAnimation = FeaturedAccBtnSceneContent(viewModel, game),
                        onTapFunc = FeaturedItemStartAppClick(viewModel, game)
                    )
                }
            }
        }
    }
}
