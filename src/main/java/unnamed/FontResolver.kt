/*
 * Wraps Compose FontFamily.Resolver.resolve so callers can pass only the font attributes they care
 * about. The omitted ones default to no family, normal weight and style, and all synthesis
 * allowed.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight

/**
 * Calls [FontFamily.Resolver.resolve], using defaults for the omitted arguments.
 */
internal fun FontFamily.Resolver.resolveWithDefaults(
    fontFamily: FontFamily? = null,
    fontWeight: FontWeight = FontWeight.Normal,
    fontStyle: FontStyle = FontStyle.Normal,
    fontSynthesis: FontSynthesis = FontSynthesis.All,
): State<Any> {
    // Every argument is passed by name, so each default maps onto the matching resolve parameter,
    // and the resolver's State comes back unchanged.
    return resolve(
        fontFamily = fontFamily,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontSynthesis = fontSynthesis
    )
}
