/*
 * Lambda-implementable comparator for two same-size entries located by offset within byte arrays.
 */
package unnamed

fun interface ByteRangeComparator {
    fun compare(
        entrySize: Int,
        o1Array: ByteArray,
        o1Index: Int,
        o2Array: ByteArray,
        o2Index: Int,
    ): Int
}
