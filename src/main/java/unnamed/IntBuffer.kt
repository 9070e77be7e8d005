/*
 * Collects ints into a fixed-size array through push, then copies them out through the inherited
 * toArray.
 */
package unnamed

import kotlin.jvm.internal.PrimitiveSpreadBuilder

class IntBuffer(size: Int) : PrimitiveSpreadBuilder<IntArray>(size) {
    private val buffer: IntArray = IntArray(size)
    /**
     * Here size is the receiver IntArray's length.
     */
    override fun IntArray.getSize(): Int = size
    /**
     * Each call fills the next slot, so at most size calls succeed. The next one throws
     * ArrayIndexOutOfBoundsException.
     */
    fun push(value: Int) {
        val position = this.position
        this.position = position + 1
        buffer[position] = value
    }

    fun toArray(): IntArray {
        return toArray(buffer, IntArray(size()));
    }
}
