/*
 * Joins two Compose modifiers, returning this unchanged when other is the empty Modifier.
 */
package unnamed

import androidx.compose.ui.CombinedModifier
import androidx.compose.ui.Modifier

fun Modifier.combine(other: Modifier): Modifier =
    if (other === Modifier) this else CombinedModifier(this, other)
