/*
 * Holds three compile-time Long timeout constants, each equal to 5000.
 */
package unnamed

object Timeouts {
    const val timeout1 = 5000L
    const val timeout2 = 5000L
    const val timeout3 = 5000L
}
