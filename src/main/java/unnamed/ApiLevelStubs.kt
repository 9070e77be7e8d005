/*
 * Holds two empty static functions marked as available from Kotlin 1.2 onward.
 */
package unnamed

internal open class ApiLevelStubs {
    companion object {
        @SinceKotlin("1.2")
        @JvmStatic
        fun noOpSince12() {}

        @SinceKotlin("1.2")
        @JvmStatic
        fun otherNoOpSince12() {}
    }
}
