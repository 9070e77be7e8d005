/*
 * Turns an index into a content type by passing the item at that index to contentType.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

class GameSelectionSheetPreviewContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
