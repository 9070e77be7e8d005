/*
 * Adapts an item-based span function to the lazy grid's index-based span callback by passing the
 * scope and items[index], then casting the result, which throws if span returns anything other
 * than a GridItemSpan.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.functions.Function2

internal class ItemSpanAdapter(
    private val span: Function2<Any?, Any?, Any?>,
    private val items: List<Any?>
    ) :
    Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span(scope, items[index]) as GridItemSpan
}
