package unnamed

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity

/**
 * Initial default values for nested fling callbacks
 */
suspend inline fun NestedScrollConnection.preFlingDefault(available: Velocity) = Velocity.Zero

/**
 * Initial default values for nested scroll callbacks
 *
 * @param available the amount of scrollable delta provided by the user interaction
 * @param source source of the scroll, either by 1:1 touch interaction or fling
 */
inline fun NestedScrollConnection.preScrollDefault(available: Offset, source: NestedScrollSource) = Offset.Zero

/**
 * Initial default values for nested fling callbacks
 */
suspend inline fun NestedScrollConnection.postFlingDefault(consumed: Velocity, available: Velocity) = Velocity.Zero

/**
 * Initial default values for nested scroll callbacks
 * @param source source of the scroll, either by 1:1 touch interaction or fling
 */
inline fun NestedScrollConnection.postScrollDefault(consumed: Offset, available: Offset, source: NestedScrollSource) = Offset.Zero
