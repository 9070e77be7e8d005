/*
 * Gives a MutableLongState boxed and primitive accessors; boxedValue forwards to longValue, and
 * the helpers read or write through either path.
 */
package unnamed

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

// Boxed value accessors of a MutableLongState, backed by its longValue
@get:AutoboxingStateValueProperty(preferredPropertyName = "longValue")
var MutableLongState.boxedValue: Long
    get() = longValue
    set(value) {
        longValue = value
    }

fun readValue(state: MutableLongState): Any = state.value

fun writeValue(state: MutableLongState, value: Any) {
    // A non-Number value throws ClassCastException, and a Double such as 2.9 is truncated to 2 by
    // toLong.
    state.value = (value as Number).toLong()
}

fun readLongValue(state: MutableLongState): Long = state.boxedValue

fun writeLongValue(state: MutableLongState, value: Long) {
    state.boxedValue = value
}
