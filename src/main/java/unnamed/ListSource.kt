/*
 * Contract exposing an item count and an untyped item list, with -1 as the NO_VALUE sentinel.
 */
package unnamed

interface ListSource {
    companion object {
        const val NO_VALUE = -1
    }

    val count: Int
    val items: List<Any>
}
