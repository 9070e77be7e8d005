/*
 * Immutable holder of an x, y coordinate and its associated value.
 */
package unnamed

class PointValue(val x: Float, val y: Float, val value: Float)
