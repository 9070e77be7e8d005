/*
 * Builds lazy grid content: one item per game, then a custom-domain button last. Clicking a game
 * stores its id in shared state, which also drives each item's selected flag, and reports the game
 * to the caller.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.GameDnsConfig

/**
 * 游戏选择网格
 */
private class GameSelectionGrid(
    private val gameList: List<GameDnsConfig>,
    private val tempSelectedGameId: MutableState<String>,
    private val onGameSelect: (GameDnsConfig) -> Unit,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val showCustomDomainDialog: MutableState<Boolean>
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        // 游戏项
        lazyGridScope.items(gameList) { game ->
            GameGridItem(
                game = game,
                selected = game.gameId == tempSelectedGameId.value,
                onClick = {
                    tempSelectedGameId.value = game.gameId
                    onGameSelect(game)
                    scope.launch {
                        // hide() suspends, so onDismiss runs only after it returns rather than
                        // while the sheet is still animating away.
                        sheetState.hide()
                        onDismiss()
                    }
                }
            )
        }

        // 自定义域名按钮
        lazyGridScope.item {
            // Added after the game items, so it is always the last grid cell; it only raises the
            // dialog flag for the caller to act on.
            AddCustomDomainButton(
                onClick = { showCustomDomainDialog.value = true }
            )
        }
    }
}
