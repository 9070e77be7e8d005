/*
 * Returns null for any item, so every item gets the same content type.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

object GameSelectionSheetPreviewNoContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
