/*
 * Shared limits: one retry count and three byte sizes, for example 16 * 1024 = 16384.
 */
package unnamed

object NetworkLimits {
    const val MAX_LOG_SIZE = 10 * 1024 * 1024  // 10MB
    const val MAX_RETRY_COUNT = 3
    const val BUFFER_SIZE_SMALL = 16 * 1024    // 16KB
    const val BUFFER_SIZE_LARGE = 50 * 1024    // 50KB
}
