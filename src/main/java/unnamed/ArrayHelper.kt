package unnamed

/**
 * Safe array access.
 */
object ArrayHelper {

    /** The element at index, or defaultValue when the index is outside the array. */
    @JvmStatic
    fun <T> getOrDefault(array: Array<T>?, index: Int, defaultValue: T): T {
        if (array == null || index < 0 || index >= array.size) {
            return defaultValue
        }
        return array[index]
    }
}
