/*
 * Adapts a (scope, index, item) span function to the grid's (scope, index) form by reading
 * items[index] first.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** 精选 Tab：Grid 项 span，以下标及对应项调用 [span]。 */
class FeaturedTabContentXriverSpan(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index past the end of items throws from the list lookup.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, index, items[index])
}
