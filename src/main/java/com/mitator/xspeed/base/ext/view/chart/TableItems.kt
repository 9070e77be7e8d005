/*
 * Holds the table's rows in order and notifies each registered listener of every change. Add and
 * replace notify after updating the list, while clear and remove notify before it, so listeners
 * can still look up the affected rows.
 */
package com.mitator.xspeed.base.ext.view.chart

import unnamed.ListChangeListener
import unnamed.ListSource

class TableItems {
    val tableItems = arrayListOf<ListSource>()
    val changedListeners = hashSetOf<ListChangeListener>()

    fun add(tableItem: ListSource) {
        tableItems += tableItem
        changedListeners.forEach { it.onAdd(tableItem) }
    }

    fun clear() {
        changedListeners.forEach { it.onClear() }
        tableItems.clear()
    }

    fun remove(tableItem: ListSource) {
        changedListeners.forEach { it.onRemove(tableItem) }
        tableItems -= tableItem
    }

    fun replace(index: Int, tableItem: ListSource) {
        tableItems[index] = tableItem
        changedListeners.forEach { it.onReplace(index, tableItem) }
    }
}
