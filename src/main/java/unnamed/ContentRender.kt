package unnamed

import androidx.compose.runtime.Composable

/**
 * What a compose page draws: the host activity calls Content inside its composition.
 */
interface ContentRender {
    @Composable
    fun Content()
}
