/*
 * Callback taking a single Int result, usable as a lambda through SAM conversion.
 */
package unnamed

fun interface IntCallback {
    fun onResult(value: Int)
}
