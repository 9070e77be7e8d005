package unnamed

class FloatBuffer(initialCapacity: Int) : ArrayBuffer<FloatArray>(initialCapacity) {
    private val buffer: FloatArray = FloatArray(initialCapacity)

    override fun sizeOf(array: FloatArray): Int {
        return array.size
    }

    fun add(value: Float) {
        val array = this.buffer
        val index = this.size()

        this.ensureCapacity(index + 1)
        array[index] = value
    }

    /**
     * Copies into a new array of capacity() length, not size().
     */
    val asArray: FloatArray
        get() = copyOf(this.buffer, FloatArray(this.capacity()))
}
