/*
 * Single-method listener that is handed a ListSource through onEvent.
 */
package unnamed

interface TableItemClickListener {
    fun onEvent(listSource: ListSource)
}
