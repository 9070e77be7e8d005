/*
 * Walks a DoubleArray from index zero as a primitive DoubleIterator.
 */
package unnamed

import java.util.NoSuchElementException

private class DoubleArrayIterator(private val array: DoubleArray) : DoubleIterator() {
    private var index = 0
    override fun hasNext() = index < array.size
    override fun nextDouble(): Double {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the post-increment so that a failed read leaves the index, and therefore
            // hasNext, unchanged.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
