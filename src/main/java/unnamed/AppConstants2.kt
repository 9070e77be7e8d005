/*
 * Holds a single string constant, PREFIX, for shared use.
 */
package unnamed

object AppConstants2 {
    const val PREFIX: String = "mp"
}
