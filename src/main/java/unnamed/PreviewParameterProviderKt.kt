/*
 * Both functions count a preview provider's values by iterating its values sequence to the end.
 */
package unnamed

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

fun PreviewParameterProvider<*>.countValues(): Int = values.count()

fun PreviewParameterProvider<*>.previewValueCount(): Int = countValues()
