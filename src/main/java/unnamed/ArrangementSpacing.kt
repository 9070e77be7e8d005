/*
 * Spacing helpers that ignore the given arrangement and always return 0.dp; the default spacing
 * simply delegates to the zero helper.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object ArrangementSpacing {
    fun zeroSpacing(vertical: Arrangement.HorizontalOrVertical) = 0.dp
    fun defaultSpacing(vertical: Arrangement.HorizontalOrVertical) = zeroSpacing(vertical)
}
