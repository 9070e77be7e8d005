package unnamed

/**
 * Default fraction start.
 */
val startFraction = 0.4f

/**
 * Default fraction end.
 */
val endFraction = 0.4f
