/*
 * Adapts a span function that needs the item into the (scope, index) form a lazy grid expects for
 * item spans.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import unnamed.AppInfoData

class FeaturedItemSpanFunction(
    private val span: (LazyGridItemSpanScope, Int, AppInfoData) -> GridItemSpan,
    private val items: List<AppInfoData>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(p1 : LazyGridItemSpanScope, p2 : Int) : GridItemSpan {
        // Index 2 calls span(scope, 2, items[2]), and an out-of-range index throws.
        return span(p1,p2, items[p2])

    }


}
