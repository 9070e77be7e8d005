/*
 * Gathers floats into a FloatArray of fixed initialCapacity. add writes at the builder's position
 * and advances it, and asArray copies the contents out through PrimitiveSpreadBuilder.toArray.
 */
package unnamed

import kotlin.jvm.internal.PrimitiveSpreadBuilder

class FloatBuffer(initialCapacity: Int) : PrimitiveSpreadBuilder<FloatArray>(initialCapacity) {
    private val buffer: FloatArray = FloatArray(initialCapacity)

    override fun FloatArray.getSize(): Int {
        return this.size
    }

    /**
     * There is no growth, so writing beyond initialCapacity throws ArrayIndexOutOfBoundsException.
     */
    fun add(value: Float) {
        val array = this.buffer
        val index = this.position

        this.position = index + 1
        array[index] = value
    }

    /**
     * Copies into a new array of size() length, not position.
     */
    val asArray: FloatArray
        get() = toArray(this.buffer, FloatArray(this.size()))
}
