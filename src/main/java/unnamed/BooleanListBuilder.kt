package unnamed

internal class BooleanListBuilder(initialCapacity: Int) : PrimitiveArrayBuilder<BooleanArray>(
    initialCapacity
) {
    private val array = BooleanArray(initialCapacity)

    override fun BooleanArray.arraySize(): Int = this.size

    fun toArray(): BooleanArray = copyToArray(array, BooleanArray(totalSize()))

    fun add(value: Boolean) {
        // position comes from the base class; going past initialCapacity throws
        // ArrayIndexOutOfBoundsException.
        array[position++] = value
    }



}
