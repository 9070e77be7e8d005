package unnamed

class IntBuffer(size: Int) : ej2<IntArray>(size) {
    private val buffer: IntArray = IntArray(size)
    override fun IntArray.c(): Int = size
    fun push(value: Int) {
        val position = b()
        e(position + 1)
        // The array has a fixed size set at construction, so a position at or past that size
        // throws.
        buffer[position] = value
    }

    fun toArray(): IntArray {
        return g(buffer, IntArray(f()));
    }
}
