/*
 * Fills a boolean array of the initial capacity, advancing the inherited position on each add;
 * toArray copies the values through the base class into a new array sized by size().
 */
package unnamed

import kotlin.jvm.internal.PrimitiveSpreadBuilder

internal class BooleanListBuilder(initialCapacity: Int) : PrimitiveSpreadBuilder<BooleanArray>(
    initialCapacity
) {
    private val array = BooleanArray(initialCapacity)

    override fun BooleanArray.getSize(): Int = this.size

    fun toArray(): BooleanArray = toArray(array, BooleanArray(size()))

    fun add(value: Boolean) {
        array[position++] = value
    }



}
