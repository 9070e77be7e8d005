/*
 * Shared integer result codes, with -1 for a general failure and -2 for a timeout.
 */
package unnamed

object ErrorCodes {
    const val ERROR_FAIL: Int = -1
    const val ERROR_TIMEOUT: Int = -2
}
