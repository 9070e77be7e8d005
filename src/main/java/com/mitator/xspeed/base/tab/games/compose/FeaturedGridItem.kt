/*
 * Renders one featured section as a lazy-list item. It looks up the section by index and shows its
 * title in a padded column. If the section has apps, it adds a horizontal grid of up to three
 * rows, whose height shrinks when there are fewer apps. The grid cells come from
 * FeaturedTabGridContent, which receives the item width, accAppId, the formatted duration and the
 * view model.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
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
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import unnamed.GameSideEffect

import unnamed.GameTagData as FeaturedSection

/**
 * 精选分组条目：标题 + 横向游戏网格
 */
class FeaturedGridItem(
    private val items: List<FeaturedSection>,
    private val dpGridItemWidth: Float,
    private val accAppId: String,
    private val formattedDuration: String,
    private val viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>

) {
    /**
     * Runs once per list position; index must lie within items, otherwise items[index] throws.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null title renders as empty text, so the section still takes up its title row.
            Text(
                text = item.title ?: "",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        VerticalSpacer(12)

        if (!item.appList.isNullOrEmpty()) {
            // The row count is capped at three: five apps give 3 rows, two apps give 2 rows.
            val row = if (item.appList!!.size >= 3) 3 else item.appList!!.size
            // 不足 3 行时按行数等比缩小网格高度（整数除法）
            val gridHeight = if (item.appList!!.size >= 3) {
                200f
            } else {
                (item.appList!!.size * 200 / 3).toFloat()
            }
            // With two apps the grid is 2*200/3 = 133dp tall, and one app gives 66dp. Three or
            // more apps share 200dp across three rows, and further apps add columns that scroll
            // sideways.
            LazyHorizontalGrid(
                rows = GridCells.Fixed(row),
                modifier = Modifier.fillMaxWidth().height(gridHeight.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                content = FeaturedTabGridContent(item, dpGridItemWidth.dp, accAppId, formattedDuration, viewModel)
            )
            // The bottom gap appears only with the grid, so a section without apps ends after the
            // 12dp spacer.
            VerticalSpacer(24)
        }
    }
}
