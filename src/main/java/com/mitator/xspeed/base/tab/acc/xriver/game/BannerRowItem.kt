/*
 * Renders one lazy-list item: a horizontally scrolling row of banner cards followed by a fixed
 * vertical gap. Each card shows a cropped remote image loaded from the entry's title. Only when
 * the entry's icon is present does the card add a bottom strip with a background image and an
 * AccGameItemScene, whose trailing content is an AccingButtonXriver. The caller owns listState, so
 * the row's scroll position lasts as long as the caller keeps that state. accAppId and
 * formattedDuration decide what every card's button shows.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.tab.games.GamesResources.drawableResources
import com.mitator.xspeed.base.tab.games.compose.AccGameItemScene
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.mvi.BaseViewModel
import unnamed.GameSideEffect
import unnamed.LabeledValue

/**
 * 横向滚动的 Banner 列表项，底部展示游戏信息与加速按钮
 */
class BannerRowItem(
    private val listState: LazyListState,
    private val bannerList: List<LabeledValue>,
    private val dpGridItemWidth: Dp,
    private val bannerItemHeight: Dp,
    private val viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>,
    private val accAppId: String,
    private val formattedDuration: String,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item's content, and the horizontal row ends up nested in that item.
     */
    @Composable
    fun LazyItemScope.invoke() {
        // The snap fling behaviour is built from the same listState that drives the row, so a
        // fling settles on a card boundary rather than mid-card. With 10dp padding on each side
        // and 10dp gaps, three cards of width w give 3w + 40 dp of scrollable content.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 10.dp), // 内间距
            horizontalArrangement = Arrangement.spacedBy(10.dp), // item之间的间距
            flingBehavior = rememberSnapFlingBehavior(listState),
            content = {
                items(
                    items = bannerList,
                ) { item ->
                    Box(
                        modifier = Modifier
                            .width(dpGridItemWidth)
                            .height(bannerItemHeight)
                            .clip(RoundedCornerShape(8.dp)), // 确保外层容器圆角
                        contentAlignment = Alignment.TopStart
                    ) {
                        // 背景图片
                        MnaGlideImage(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(8.dp)),
                            model = item.title ?: "",
                            loadingRes = drawableResources.video_loading,
                            placeholderRes = drawableResources.video_loading,
                            scale = ContentScale.Crop
                        )
                        // Entries with a null icon render only the image, with no strip, game info
                        // or button. For the others, isAccelerating is true only when the icon's
                        // appId equals accAppId, so several banners sharing that id would each
                        // show as accelerating. All of them receive the same formattedDuration.
                        item.icon?.let {
                            // The strip and the scene below share the 59dp height and BottomCenter
                            // alignment, so the scene lies exactly over the strip and, being drawn
                            // later, on top of it. Only the scene adds the 12dp horizontal inset.
                            Image(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(59.dp)
                                    .align(Alignment.BottomCenter),
                                painter = painterResource(drawableResources.game_list_banner_btn_bg),
                                contentScale = ContentScale.Crop,
                                contentDescription = "",
                            )
                            // 使用Box将AccGameItemScene容器与Image完全对齐
                            AccGameItemScene(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(59.dp)
                                    .align(Alignment.BottomCenter)
                                    .padding(horizontal = 12.dp),
                                viewModel = viewModel,
                                data = it,
                                nameColor = Color(0xFFEDEEFF),
                                dividerColor = Color(0x33B07AFF),
                                dividerHeight = 9.dp,
                                nameFontSize = 10.sp,
                                content = {
                                    AccingButtonXriver(
                                        model = viewModel,
                                        data = it,
                                        isAccelerating = it.appId == accAppId,
                                        formattedDuration = formattedDuration
                                    )
                                }
                            )
                        }
                    }
                }
            }
        )
        // The 25 gap belongs to this same lazy item, so it scrolls together with the banner row.
        VerticalSpacer(height = 25)
    }
}
