/*
 * Draws a horizontal row of rounded banner cards into a LazyListScope, one card for each entry of
 * bannerList. Each card shows an image loaded from the entry's title. When the entry's icon is not
 * null, the card also gets a bottom strip holding an AccingButton. The class itself is a function
 * of LazyListScope, so it can be passed wherever a row's content lambda is expected. All sizes,
 * the view model, accAppId and formattedDuration are fixed when the instance is built.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.GameSideEffect
import unnamed.LabeledValue

/**
 * dpGridItemWidth and bannerItemHeight are plain floats, converted to dp for each card; every card
 * shares the same size.
 */
internal class BannerRowItems (
    private val bannerList: List<LabeledValue>,
    private val dpGridItemWidth: Float,
    private val bannerItemHeight: Float,
    private val viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>,
    private val accAppId: String,
    private val formattedDuration: String,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // With key = null, items are keyed by position. The count comes from bannerList.size, so
        // an empty list adds no items.
        lazyRow.items(key = null, count = bannerList.size) {
            val item = bannerList[it]
            Box(
                modifier = Modifier
                    .width(dpGridItemWidth.dp)
                    .height(bannerItemHeight.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // A null title is passed as an empty string. The video_loading drawable serves as
                // both the loading and the placeholder image.
                MnaGlideImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    model = item.title ?: "",
                    loadingRes = GamesResources.DrawableResources.video_loading,
                    placeholderRes = GamesResources.DrawableResources.video_loading,
                    scale = ContentScale.Crop
                )
                // Copying icon into a local val lets Kotlin smart-cast it to non-null inside the
                // if. Entries without an icon show only the image.
                val currentTask = item.icon
                if (currentTask != null) {
                    // The background and the scene that follows share the 59dp bottom-aligned
                    // slot. The scene is declared later, so it draws over the background.
                    Image(
                        painter = painterResource(GamesResources.DrawableResources.game_list_banner_btn_bg),
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(59.dp)
                            .align(Alignment.BottomCenter)
                    )
                    AccGameItemScene(
                        Modifier
                            .fillMaxWidth()
                            .height(59.dp)
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = 12.dp),
                        model = viewModel,
                        data = currentTask
                    ) {
                        // Only the card whose appId equals accAppId gets isAccing = true. A tap
                        // sends StartApp with packageName and appName, and null values are sent as
                        // empty strings.
                        AccingButton(
                            isAccing = currentTask.appId == accAppId,
                            timeFormat = formattedDuration,
                            accAnimation = { AccBtnScene(viewModel, currentTask) },
                            onTapFunc = {
                                viewModel.sendEvent(
                                    GamesViewEvent.StartApp(
                                        currentTask.packageName ?: "",
                                        currentTask.appName ?: ""
                                    )
                                )
                            }
                        )
                    }
                }

            }
        }
    }
}
