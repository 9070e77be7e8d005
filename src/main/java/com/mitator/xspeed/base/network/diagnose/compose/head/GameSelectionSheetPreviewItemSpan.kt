/*
 * Fits a span function that takes items to a lazy grid's index-based span lambda. For each index
 * it passes the span scope and the item to span. Indexes outside items throw.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GameSelectionSheetPreviewItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
