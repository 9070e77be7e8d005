package unnamed

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy

/**
 * Returns the blocking font loading strategy.
 */
internal fun Font.getBlockingLoadingStrategy(): Int = FontLoadingStrategy.Blocking.value
