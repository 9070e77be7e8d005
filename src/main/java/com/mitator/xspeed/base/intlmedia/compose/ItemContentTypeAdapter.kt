/*
 * The index must lie within items, or the list lookup throws; contentType receives the item
 * itself, which may be null.
 */
package com.mitator.xspeed.base.intlmedia.compose

import kotlin.jvm.functions.Function1

/**
 * 按索引取出条目，返回其 contentType
 */
internal class ItemContentTypeAdapter(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
    ) :
    Function1<Int, Any?> {
    override fun invoke(index: Int) =
        contentType(index?.let { items[it] })
}
