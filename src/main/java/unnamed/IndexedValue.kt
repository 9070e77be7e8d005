package unnamed

/**
 * Data class representing a value with its index.
 */
public data class IndexedValue<out T>(val index: Int, val value: T)
