package unnamed

internal class LongArrayList(size: Int) : PrimitiveBuffer<LongArray>(size) {
    private val values: LongArray

    override fun LongArray.sizeOf(): Int {
        return size
    }

    fun add(value: Long) {
        // The slot is claimed from the buffer position before the value is stored.
        val position = currentPosition()
        updatePosition(position + 1)
        values[position] = value
    }

    fun toArray(): LongArray {
        // Copies the values into a fresh array of totalSize() length.
        return fillArray(values, LongArray(totalSize()))
    }

    init {
        values = LongArray(size)
    }
}
