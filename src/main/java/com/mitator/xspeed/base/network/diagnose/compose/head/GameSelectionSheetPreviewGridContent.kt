package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import unnamed.GameServerCatalog

// Grid content of the game selection sheet preview: the first six games, then one trailing cell.
internal val gameSelectionSheetPreviewGridContent: LazyGridScope.() -> Unit = {
    items(GameServerCatalog.servers.take(6)) { game ->
        GameGridItem(game, selected = false, onClick = {})
    }
    item {
    }
}
