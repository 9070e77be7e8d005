/*
 * Holds two long values with data-class equality, hashing, copy and toString.
 */
package unnamed

data class LongLongPair(val first: Long, val second: Long)
