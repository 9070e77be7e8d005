package unnamed

import androidx.compose.runtime.LongState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

/**
 * Boxes longValue; the annotation steers callers to longValue, which avoids boxing.
 */
@get:AutoboxingStateValueProperty(preferredPropertyName = "longValue")
val LongState.boxedValue: Long?
    get() = longValue

// Reads the value through the generic State interface, returning it boxed.
fun LongState.getValue(): Any? {
    val state: State<Long> = this
    return state.value
}

/**
 * The !! cannot throw, since boxedValue is never null.
 */
fun LongState.getLongValue(): Long = boxedValue!!
