/*
 * Renders one category of a lazy list as a single item: a white title, then, when the category has
 * apps, a horizontal grid of at most three rows whose cells are built by
 * FeaturedTabContentXriverGrid. The list index picks the category from items. The view model,
 * accelerated app id and formatted duration pass through unchanged to every grid cell.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.GameTagData as AppCategory
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import unnamed.GameSideEffect

/**
 * Implements the composable function type itself, so an instance can be handed to a lazy list as
 * its item content.
 */
class ItemContentLambda(private val items:List<AppCategory>, private val dpGridItemWidth: Float, private val viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>, private val accAppId: String, private val formattedDuration: String) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
      // An index outside items throws here, so the caller's item count must match items.size.
      val category = items[index]
        // 分类标题
        Column (
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // A null title is shown as an empty Text rather than being left out.
            Text(
                text = category.title ?: "",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
            )
        }

        VerticalSpacer(12)

        // 游戏列表
        val gameList = category.appList
        // A null or empty app list skips both the grid and its trailing 24 dp spacer.
        if (!gameList.isNullOrEmpty()) {
            // 每列最多显示3个游戏，横向排列
            val rowCount = if (gameList.size >= 3) 3 else gameList.size
            // Three or more apps get the full 224 dp; fewer are scaled by integer division to keep
            // about 74 dp per row, e.g. 2 apps give 2 * 224 / 3 = 149 dp and 1 app gives 74 dp.
            val gameListHeight =
                if (gameList.size >= 3) 224 else gameList.size * 224 / 3

            LazyHorizontalGrid(
                rows = GridCells.Fixed(rowCount),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(gameListHeight.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                reverseLayout = false,
                horizontalArrangement = Arrangement.spacedBy(20.dp), // 列间距
                verticalArrangement = Arrangement.spacedBy(0.dp), // 行间距
                content = FeaturedTabContentXriverGrid(category,rowCount, dpGridItemWidth.dp, viewModel, accAppId, formattedDuration)
            )
            VerticalSpacer(24)
        }
    }
}
