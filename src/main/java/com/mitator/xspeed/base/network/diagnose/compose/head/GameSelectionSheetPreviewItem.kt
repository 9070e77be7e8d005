/*
 * Draws one tile of a lazy grid by index: it takes the game at that index from items and passes it
 * to GameGridItem with a click that does nothing.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import unnamed.GameDnsConfig

class GameSelectionSheetPreviewItem(private val items: List<GameDnsConfig>) :
    @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val game = items[index]
        GameGridItem(
            game = game,
            selected = game.gameId == "pubgm",
            onClick = GameSelectionSheetPreviewEmptyAction,
        )
    }
}
