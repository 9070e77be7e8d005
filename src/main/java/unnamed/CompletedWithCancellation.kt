/*
 * Pairs a result with the handler to run for a cancellation cause.
 */
package unnamed

data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> kotlin.Unit
)
