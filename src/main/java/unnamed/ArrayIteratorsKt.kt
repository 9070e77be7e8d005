/*
 * Returns the array's standard iterator, visiting elements from index zero upward.
 */
package unnamed

fun <T> iterator(array: Array<T>): Iterator<T> = array.iterator()
