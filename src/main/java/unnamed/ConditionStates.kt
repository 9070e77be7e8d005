@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.internal.Symbol

/**
 * PublishedApi lets public inline functions refer to these internal values.
 */
@PublishedApi
internal const val STATE_NONE = 0

@PublishedApi
internal const val STATE_ACTIVE = 1

@PublishedApi
internal const val STATE_PAUSED = 2

// Marker object returned when a condition does not hold
@PublishedApi
internal val conditionFalse: Any = Symbol("CONDITION_FALSE")
