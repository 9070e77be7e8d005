/*
 * Wraps a list of Item values in a single read-only property.
 */
package unnamed

class ItemList(
    val items: List<Item>,
)
