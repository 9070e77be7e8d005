/*
 * Read-write value property on MutableIntState that forwards both get and set to intValue, with
 * annotations preferring intValue directly.
 */
package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

var MutableIntState.value: Int
    @AutoboxingStateValueProperty(preferredPropertyName = "intValue")
    get() = intValue
    @AutoboxingStateValueProperty(preferredPropertyName = "intValue")
    set(value) { intValue = value }
