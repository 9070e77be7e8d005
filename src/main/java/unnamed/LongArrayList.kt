/*
 * Builds a LongArray of fixed capacity on top of Kotlin's PrimitiveSpreadBuilder. add stores a
 * value at the inherited position and advances that position. toArray passes the backing array to
 * the base class to copy into a new array of size(). The capacity is set at construction, so
 * adding more than size values throws ArrayIndexOutOfBoundsException.
 */
package unnamed

import kotlin.jvm.internal.PrimitiveSpreadBuilder

internal class LongArrayList(size: Int) : PrimitiveSpreadBuilder<LongArray>(size) {
    private val values: LongArray

    override fun LongArray.getSize(): Int {
        return size
    }

    fun add(value: Long) {
        val position = this.position
        this.position = position + 1
        values[position] = value
    }

    fun toArray(): LongArray {
        return toArray(values, LongArray(size()))
    }

    init {
        values = LongArray(size)
    }
}
