/*
 * Callbacks for add, remove, clear and indexed replace of ListSource items.
 */
package unnamed

interface ListChangeListener {

    fun onAdd(item: ListSource)

    fun onClear()

    fun onRemove(item: ListSource)

    fun onReplace(index: Int, item: ListSource)


}
