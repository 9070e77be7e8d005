/*
 * Exposes a FloatState's floatValue under the name value, with the annotation preferring
 * floatValue.
 */
package unnamed

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

val FloatState.value: Float
    @AutoboxingStateValueProperty(preferredPropertyName = "floatValue")
    get() = floatValue
