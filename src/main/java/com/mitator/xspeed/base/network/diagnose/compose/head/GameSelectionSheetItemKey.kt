/*
 * Lazy lists ask for keys by index; items at indexes out of range throw.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

// 按索引取出列表项，再交给 key 函数生成列表 Key
class GameSelectionSheetItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
