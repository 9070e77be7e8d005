package unnamed

/**
 * A label with its colour.
 */
data class Tag(val text: String, val color: Int)
