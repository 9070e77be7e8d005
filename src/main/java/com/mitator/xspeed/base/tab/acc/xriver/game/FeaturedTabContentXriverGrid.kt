/*
 * Fills a lazy grid scope with one fixed-width cell per app in the tag's app list. Each cell has a
 * 50dp row holding a clickable icon, a rank marker with the name, a tag pill and the acceleration
 * button, followed by an optional divider. An instance is passed where a LazyGridScope builder is
 * expected, and invoke registers the cells. Tapping the icon sends LaunchGameDetailPage to
 * viewModel, using an empty id when appId is null. rowCount only decides which cells skip the
 * divider, and dpGridItemWidth fixes each cell's width.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.tab.games.compose.getRankRes
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.GameSideEffect
import unnamed.GameTagData as GameTagListData

/** 精选 Tab：LazyHorizontalGrid 内容（图标、名称、标签、加速按钮、分隔线）。 */
internal class FeaturedTabContentXriverGrid(
    private val gameTagListData: GameTagListData,
    private val rowCount: Int,
    private val dpGridItemWidth: Dp,
    private val viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>,
    private val accAppId: String,
    private val formattedDuration: String,
) : (LazyGridScope) -> Unit {
    /**
     * All cells are registered in a single items call, and their content is built only when the
     * grid composes them.
     */
    override fun invoke(gridScope: LazyGridScope) {
        // A null app list becomes empty, so the grid registers zero cells instead of failing.
        val gameItems = gameTagListData.appList.orEmpty()
        // A null key makes the grid key cells by position, and a null span gives each cell one
        // slot. The contentType lambda returns null for every index, so all cells share one type.
        gridScope.items(
            count = gameItems.size,
            key = null,
            span = null,
            contentType = { index ->
                gameItems[index]
                null
            },
            itemContent = { index ->
                val item = gameItems[index]
                val rankRes = getRankRes(index)
                val currentCol = index % rowCount
                val isLastInRow = currentCol == rowCount - 1 // 是否是每列的最后一个
                Column(
                    Modifier.width(dpGridItemWidth),
                ) {
                    // 游戏图标 + 名称 + 标签 + 加速按钮
                    Row(
                        Modifier
                            .height(50.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // 图标
                        MnaGlideImage(
                            modifier = Modifier
                                .size(50.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .clickable { viewModel.sendEvent(GamesViewEvent.LaunchGameDetailPage(item.appId ?: "", "")) },
                            model = item.iconUrl.orEmpty(),
                            width = 50.dp,
                            height = 50.dp,
                        )
                        HorizontalSpacer(10)
                        // 名称 + 标签
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // A positive value from getRankRes is used as a drawable id and
                                // shown as an 18dp icon. Otherwise the cell falls back to its
                                // 1-based position, so index 4 shows "5".
                                if (rankRes > 0) {
                                    Image(
                                        painter = painterResource(rankRes),
                                        contentDescription = "",
                                        modifier = Modifier.size(18.dp),
                                    )
                                    HorizontalSpacer(4)
                                } else {
                                    Text(
                                        text = (index + 1).toString(),
                                        color = Color(0xB3FFFFFF),
                                        fontSize = 12.sp,
                                    )
                                    // Both branches end with the same 4dp gap, so the name starts
                                    // at the same offset after the marker whichever one is shown.
                                    HorizontalSpacer(4)
                                }
                                // The name is cut to one ellipsized line, so long names cannot
                                // grow the fixed 50dp row.
                                Text(
                                    text = item.appName.orEmpty(),
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                            VerticalSpacer(6)
                            // The tag sits 6dp below the name in a rounded, translucent pill. A
                            // null extraText still draws the padded pill, only with empty text.
                            Text(
                                text = item.extraText.orEmpty(),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(9.dp))
                                    .background(Color(0x33B07AFF))
                                    .padding(horizontal = 6.dp, vertical = 1.dp),
                                color = Color(0xFFE3DBFF),
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                        // The button is told this item is the one being accelerated only when its
                        // appId equals accAppId, and a null appId never matches. Every cell
                        // receives the same formattedDuration.
                        HorizontalSpacer(10)
                        // 加速按钮
                        AccingButtonXriver(
                            viewModel,
                            item,
                            item.appId == accAppId,
                            formattedDuration
                        )
                    }
                    // 最后一个不需要下划线
                    if (!isLastInRow) {
                        // The divider is indented 60dp, which is the 50dp icon plus the 10dp gap,
                        // so it starts under the text. With rowCount 3, indices 2, 5 and 8 end
                        // their group and draw no divider. With 7 items, index 6 is the first slot
                        // of its group and still draws one.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 60.dp)
                                .padding(vertical = 12.dp),
                            color = Color(0xFF343148),
                            thickness = 1.dp,
                            startIndent = 0.dp,
                        )
                    }
                }
            },
        )
    }
}
