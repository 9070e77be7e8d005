/*
 * Adds two MutableFloatState properties. float reads and writes floatValue directly, while value
 * takes any Number and stores it as a Float.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

var MutableFloatState.float: Float
    @AutoboxingStateValueProperty(preferredPropertyName = FLOAT_VALUE)
    get() = this.floatValue
    @AutoboxingStateValueProperty(preferredPropertyName = FLOAT_VALUE)
    set(value) {
        this.floatValue = value
    }


@Suppress("UNUSED")
private const val FLOAT_VALUE = "floatValue"

var MutableFloatState.value: Any?
    get() = this.value
    set(value) {
        // A non-Number value fails the cast with ClassCastException. An Int such as 3 is stored as
        // 3.0f.
        this.value = (value as Number).toFloat()
    }
