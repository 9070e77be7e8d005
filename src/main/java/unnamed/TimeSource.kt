/*
 * Declares an abstract source whose subclasses supply currentValue as a Long reading.
 */
package unnamed

abstract class TimeSource {
    abstract val currentValue: Long
}
