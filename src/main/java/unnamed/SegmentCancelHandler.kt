/*
 * Cancellation callback that receives an internal coroutines Segment and an index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlinx.coroutines.internal.Segment

interface SegmentCancelHandler {
    fun invokeOnCancellation(segment: Segment<*>, index: Int)
}
