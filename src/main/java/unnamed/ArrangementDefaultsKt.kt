/*
 * Supplies a vertical-arrangement spacing of zero, read as the raw value of a zero Dp.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp

internal fun Arrangement.Vertical.zeroSpacing(): Float =
    Dp(0f).value
internal fun Arrangement.Vertical.defaultSpacing() =
    zeroSpacing()
