/*
 * Holds a global mutable level that starts at 0 and an enable flag that is false by default.
 */
package unnamed

object RuntimeFlags {
    var currentLevel: Int = 0

    var isEnabled: Boolean = false
}
